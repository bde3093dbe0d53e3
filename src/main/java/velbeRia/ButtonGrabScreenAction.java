/*
 * Reuses ButtonTakePicAction's release check, file naming and messages, and changes only the file
 * prefix and the area captured.
 */
package velbeRia;

import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * This saves a PNG picture of the whole screen into the save folder when the mouse is released
 * over the grab screen button.
 */
public class ButtonGrabScreenAction extends ButtonTakePicAction
{
	public ButtonGrabScreenAction()
	{
		pictureKind = "screen";
	}
	
	Rectangle captureArea()
	{
		return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
	}
}
