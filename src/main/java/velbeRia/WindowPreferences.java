/*
 * Shows a modal dialog with one labelled text field for each name in preferenceNames, filled from
 * the PrefSystem given to setPreferences. Save refuses while any field is empty. Otherwise it
 * copies every field into the preferences, writes the file, passes the PrefSystem to the main
 * window and closes. Both setters must be called before loadPreferencesWindow.
 */
package velbeRia;

import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import prefSystem.PrefSystem;

/**
 * This builds and shows the modal preferences window over the main window, with a field for each
 * preference. Saving writes the preferences file and hands the preferences to the main window.
 */
public class WindowPreferences
{
	/**
	 * The order fixes the row order and the component indexes. Each row adds a label and then a
	 * field, so the fields sit at indexes 1 and 3 and the buttons at 4 and 5. The buttons and the
	 * dialog height are fixed: a third row would start at y 70 and overlap the buttons at y 75.
	 */
	static final String[] preferenceNames = {"skin", "saveFolder"};
	
	JFrame frame;
	PrefSystem thePrefs;
	WindowMain mainWindowObject;
	JDialog preferencesDialog;
	JTextField[] preferenceFields = new JTextField[preferenceNames.length];
	
	public WindowPreferences(JFrame parentFrame)
	{
		frame = parentFrame;
	}
	
	public void setPreferences(PrefSystem prefs)
	{
		thePrefs = prefs;
	}
	
	public void setMainWindowObject(WindowMain mainWindow)
	{
		mainWindowObject = mainWindow;
	}
	
	public void loadPreferencesWindow()
	{
		preferencesDialog = new JDialog(frame, "Preferences", true);
		preferencesDialog.setLayout(null); // remove layout manager (required for setBounds)
		
		// one row, 30 px high, for each preference
		for(int i = 0; i < preferenceNames.length; i++)
		{
			JLabel preferenceLabel = new JLabel(preferenceNames[i] + ":");
			preferenceLabel.setBounds(10, 10 + 30 * i, 90, 24);
			preferencesDialog.add(preferenceLabel);
			
			// A preference missing from the file gives null, which JTextField shows as empty text,
			// so Save would then refuse.
			preferenceFields[i] = new JTextField(thePrefs.getPreference(preferenceNames[i]).getString());
			preferenceFields[i].setBounds(100, 10 + 30 * i, 200, 24);
			preferencesDialog.add(preferenceFields[i]);
		}
		
		JButton saveButton = new JButton("Save");
		saveButton.setBounds(110, 75, 90, 26);
		saveButton.addActionListener(e -> savePreferences());
		preferencesDialog.add(saveButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setBounds(210, 75, 90, 26);
		cancelButton.addActionListener(e -> preferencesDialog.dispose());
		preferencesDialog.add(cancelButton);
		
		preferencesDialog.setSize(320, 145);
		preferencesDialog.setLocationRelativeTo(frame);
		preferencesDialog.setVisible(true);
	}
	
	void savePreferences()
	{
		// Every field is checked before any is copied, so a refused save changes nothing in
		// memory.
		for(JTextField preferenceField : preferenceFields)
		{
			if(preferenceField.getText().isEmpty())
			{
				JOptionPane.showMessageDialog(preferencesDialog, "Every preference needs a value.");
				return;
			}
		}
		
		for(int i = 0; i < preferenceNames.length; i++)
		{
			thePrefs.setPreference(preferenceNames[i], preferenceFields[i].getText());
		}
		
		try
		{
			thePrefs.savePreferences();
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(preferencesDialog, "The preferences could not be saved: " + ex);
			// After a failed write, the new values stay in memory and the dialog stays open.
			return;
		}
		
		mainWindowObject.setPreferences(thePrefs);
		preferencesDialog.dispose();
	}
}
