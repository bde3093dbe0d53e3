/*
 * Reloads the browser panel given to setBrowser, which must be called before the first release.
 */
package velbeRia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On release over the refresh button this reloads the browser's current page.
 */
public class ButtonRefreshAction extends MouseAdapter
{
	MozillaPanelCustom moz;
	
	public void setBrowser(MozillaPanelCustom browser)
	{
		moz = browser;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		// Unlike the picture buttons, any release counts here, even one dragged off the button.
		moz.reload();
	}
}
