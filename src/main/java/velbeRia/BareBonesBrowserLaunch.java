/*
 * Opens a URL in a browser, trying Java's Desktop first and then the xdg-open command.
 */
package velbeRia;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * This opens a URL in the user's web browser.
 */
public class BareBonesBrowserLaunch
{
	/**
	 * Where the platform's desktop cannot browse, or fails to, the desktop's opener command is
	 * tried.
	 */
	public void openURL(String url)
	{
		try
		{
			Desktop.getDesktop().browse(new URI(url));
		}
		catch(Exception desktopError)
		{
			try
			{
				// start returns once the process is launched, so an opener that runs but cannot
				// open the page brings no message.
				new ProcessBuilder("xdg-open", url).start();
			}
			catch(Exception openerError)
			{
				JOptionPane.showMessageDialog(null, "The web browser could not be started: " + desktopError + "\n" + openerError);
			}
		}
	}
}
