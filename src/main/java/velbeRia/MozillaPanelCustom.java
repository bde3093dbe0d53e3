package velbeRia;

import org.mozilla.browser.MozillaPanel;

/**
 * This is the custom version of MozillaPanel that the main window embeds as its game screen.
 */
public class MozillaPanelCustom extends MozillaPanel
{
}
