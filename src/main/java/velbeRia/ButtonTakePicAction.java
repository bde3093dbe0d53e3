/*
 * Base listener for the capture buttons. A release over the button calls buttonAction, which
 * captures captureArea with a Robot, writes a PNG to a fresh file from newSaveFile and reports the
 * outcome in a dialog over the frame. Subclasses change pictureKind, captureArea or buttonAction
 * itself. The setters must supply the frame, the browser panel, the button height and the
 * preferences before the first release.
 */
package velbeRia;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prefSystem.PrefSystem;

/**
 * This saves a PNG picture of the browser panel, as it shows on the screen, into the save folder
 * when the mouse is released over the take pic button.
 */
public class ButtonTakePicAction extends MouseAdapter
{
	JFrame frame;
	MozillaPanelCustom moz;
	int buttonHeight;
	PrefSystem thePrefs;
	String pictureKind = "picture"; // begins the name of each picture file
	
	public void setFrame(JFrame newFrame)
	{
		frame = newFrame;
	}
	
	public void setBrowser(MozillaPanelCustom browser)
	{
		moz = browser;
	}
	
	public void setButtonHeight(int height)
	{
		buttonHeight = height;
	}
	
	public void setPrefSystem(PrefSystem prefs)
	{
		thePrefs = prefs;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		// a release dragged off the button does nothing
		if(e.getY() >= 0 && e.getY() < buttonHeight)
		{
			buttonAction();
		}
	}
	
	void buttonAction()
	{
		try
		{
			File pictureFile = newSaveFile(pictureKind, "png");
			// Any failure, from the capture to the write, ends in the single catch below.
			ImageIO.write(new Robot().createScreenCapture(captureArea()), "png", pictureFile);
			showMessage("The picture was saved to " + pictureFile.getPath());
		}
		catch(Exception ex)
		{
			showMessage("The picture could not be saved: " + ex);
		}
	}
	
	/**
	 * This is the area of the screen that the picture shows.
	 */
	Rectangle captureArea()
	{
		// The panel's bounds on the screen, so a window covering the panel is captured as well.
		return new Rectangle(moz.getLocationOnScreen(), moz.getSize());
	}
	
	/**
	 * The folder is read from the preferences at each call, so a changed folder applies at once.
	 */
	File newSaveFile(String kind, String extension)
	{
		File folder = new File(thePrefs.getPreference("saveFolder").getString());
		// The result of mkdirs is not checked. If the folder cannot be made, the write fails and
		// the failure is reported.
		folder.mkdirs();
		
		// The timestamp fields run from the year down to the millisecond, so names sort in time
		// order.
		return new File(folder, kind + "_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date()) + "." + extension);
	}
	
	void showMessage(String message)
	{
		JOptionPane.showMessageDialog(frame, message);
	}
}
