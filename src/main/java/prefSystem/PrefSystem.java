/*
 * Keeps the program's settings in one Properties table. loadPreferences fills the table from an
 * XML file and remembers that file, getPreference and setPreference work only on the table in
 * memory, and savePreferences writes the whole table back to the remembered file. loadPreferences
 * must therefore run before savePreferences.
 */
package prefSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This holds the program's preferences, read from and saved to an XML file in the format of
 * java.util.Properties.
 */
public class PrefSystem
{
	Properties preferences = new Properties();
	File preferencesFile; // the file the preferences were read from, and are saved to
	
	/**
	 * A file that cannot be read leaves the preferences as they were.
	 */
	public void loadPreferences(File file)
	{
		// Set before the read, so a file that fails to load is still the one savePreferences later
		// writes.
		preferencesFile = file;
		
		try(InputStream in = new FileInputStream(file))
		{
			preferences.loadFromXML(in);
		}
		catch(IOException e)
		{
			System.out.println("Could not read the preferences from " + file + ": " + e);
		}
	}
	
	public Preference getPreference(String name)
	{
		// A name missing from the table gives a Preference holding null.
		return new Preference(preferences.getProperty(name));
	}
	
	public void setPreference(String name, String value)
	{
		preferences.setProperty(name, value);
	}
	
	/**
	 * This writes the preferences back to the file they were loaded from.
	 */
	public void savePreferences() throws IOException
	{
		try(OutputStream out = new FileOutputStream(preferencesFile))
		{
			preferences.storeToXML(out, null);
		}
	}
}
