/*
 * Entry point that leaves all start-up to WindowMain.loadMainWindow.
 */
package velbeRia;

/**
 * This starts the program by loading its main window.
 */
public class Main
{
	public static void main(String[] args)
	{
		new WindowMain().loadMainWindow();
	}
}
