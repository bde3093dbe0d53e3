/*
 * Stand-in for MozillaPanel, the embedded Mozilla browser of MozSwing, which no package registry
 * serves. It is a plain Swing panel: a toolbar and a status bar around a non-editable JEditorPane
 * that shows the page. Only the members that the program calls are here.
 */
package org.mozilla.browser;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.Document;

public class MozillaPanel extends JPanel
{
	JToolBar toolbar = new JToolBar();
	JLabel statusbar = new JLabel(" ");
	JEditorPane page = new JEditorPane();
	String url;
	
	public MozillaPanel()
	{
		super(new BorderLayout());
		page.setEditable(false);
		add(toolbar, BorderLayout.NORTH);
		add(new JScrollPane(page), BorderLayout.CENTER);
		add(statusbar, BorderLayout.SOUTH);
	}
	
	public JToolBar getToolbar()
	{
		return toolbar;
	}
	
	public JLabel getStatusbar()
	{
		return statusbar;
	}
	
	/**
	 * This shows the page at the URL, or a line saying why it could not be loaded.
	 */
	public void load(String newURL)
	{
		url = newURL;
		
		// From a plain document with no stream description the pane reads the page again even at
		// the same URL, and opens it before setPage returns, so that a failure is caught here.
		page.setContentType("text/plain");
		page.getDocument().putProperty(Document.StreamDescriptionProperty, null);
		
		try
		{
			page.setPage(newURL);
		}
		catch(IOException e)
		{
			page.setText("The page " + newURL + " could not be loaded: " + e);
		}
	}
	
	public void reload()
	{
		load(url);
	}
}
