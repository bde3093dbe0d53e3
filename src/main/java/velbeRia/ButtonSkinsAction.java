/*
 * Lists the folders under skins/ in a popup below the pressed button. When one is picked, its name
 * is stored as the skin preference, the preferences file is saved, and the icons of the content
 * pane's labels named Title Bar and Footer Bar are swapped to that skin's images. The frame, the
 * preferences and the button height must be set through the setters before the first release.
 */
package velbeRia;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import prefSystem.PrefSystem;

/**
 * On release over the skins button this shows a menu of the folders in skins/ just under the
 * button. The chosen skin is saved in the preferences and shown at once.
 */
public class ButtonSkinsAction extends MouseAdapter
{
	JFrame frame;
	PrefSystem thePrefs;
	int buttonHeight;
	
	public void setFrame(JFrame newFrame)
	{
		frame = newFrame;
	}
	
	public void setPreferences(PrefSystem prefs)
	{
		thePrefs = prefs;
	}
	
	public void setButtonHeight(int height)
	{
		buttonHeight = height;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		JPopupMenu skinsMenu = new JPopupMenu();
		
		// The path is relative to the working directory. Only folders are listed, and an empty
		// skins folder gives an empty menu.
		File[] skinFolders = new File("skins").listFiles(File::isDirectory);
		// File order compares path names, so the skins appear alphabetically.
		Arrays.sort(skinFolders);
		
		for(File skinFolder : skinFolders)
		{
			JMenuItem skinItem = new JMenuItem(skinFolder.getName());
			skinItem.addActionListener(event -> changeSkin(skinFolder.getName()));
			skinsMenu.add(skinItem);
		}
		
		// A y of buttonHeight puts the menu's top edge on the button's bottom edge. With 64 it
		// sits 64 pixels below the button's top, as the test checks.
		skinsMenu.show(e.getComponent(), 0, buttonHeight);
	}
	
	void changeSkin(String skin)
	{
		thePrefs.setPreference("skin", skin);
		
		try
		{
			thePrefs.savePreferences();
		}
		catch(IOException ex)
		{
			// A failed save is only reported. The new skin is still shown, but only for this run.
			JOptionPane.showMessageDialog(frame, "The skin could not be saved: " + ex);
		}
		
		// the same paths that loadMainWindow builds for the two background labels
		for(Component component : frame.getContentPane().getComponents())
		{
			// Labels are matched by component name, and each match is cast to JLabel.
			if("Title Bar".equals(component.getName()))
			{
				((JLabel) component).setIcon(new ImageIcon("skins/" + skin + "/titleBar_background.png"));
			}
			else if("Footer Bar".equals(component.getName()))
			{
				((JLabel) component).setIcon(new ImageIcon("skins/" + skin + "/footerBar_background.png"));
			}
		}
	}
}
