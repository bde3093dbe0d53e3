/*
 * Drives the real main window from end to end. Before each test, the window is loaded on the event
 * thread, the save folder is pointed at a fresh temporary folder, and the test waits for the help
 * page. After each test, every window is closed and the preferences file is restored byte for
 * byte. Tests find controls by position in the title bar, send mouse events through the event
 * queue, find dialogs and messages among the windows showing, and wait by polling. They need a
 * display and, in the working directory, the skins and images folders and the preferences file.
 */
package velbeRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import prefSystem.PrefSystem;

/**
 * Each job of the main window, run through the listeners that loadMainWindow adds to its buttons,
 * on a window loaded anew for each test. The buttons are found by their x in the title bar.
 */
public class WindowMainTest
{
	/**
	 * The tests that save read this file back, so it must be the file the program saves to.
	 */
	static final Path PREFERENCES = Paths.get("preferences/prefs.xml");
	
	@Rule
	public TemporaryFolder saveFolder = new TemporaryFolder();
	
	/**
	 * JUnit makes a new instance for each test, so each test gets its own window.
	 */
	WindowMain window = new WindowMain();
	byte[] savedPreferences;
	
	@Before
	public void loadMainWindow() throws Exception
	{
		// Read before the window loads, so closeWindows can undo any save a test makes.
		savedPreferences = Files.readAllBytes(PREFERENCES);
		SwingUtilities.invokeAndWait(window::loadMainWindow);
		// Set in memory only. The file keeps its own folder until a test saves.
		window.thePrefs.setPreference("saveFolder", saveFolder.getRoot().getPath());
		// Tests start only once the help page's text is in the document.
		waitFor(() -> pageText().contains("Help"));
	}
	
	@After
	public void closeWindows() throws Exception
	{
		// Also closes dialogs and messages left open by a failing test, so they cannot catch the
		// next test's lookups.
		for(Window shown : Window.getWindows())
		{
			shown.dispose();
		}
		Files.write(PREFERENCES, savedPreferences);
	}
	
	@Test
	public void startShowsTheSkinnedWindowWithTheHelpPage() throws Exception
	{
		assertEquals(new Dimension(913, 729), window.frame.getSize());
		assertEquals("skins/polished-wood/titleBar_background.png", description(named("Title Bar")));
		assertSame(window.moz, named("Game Screen"));
		assertTrue(page().getPage().toString().endsWith("/data/taskHelp.html"));
	}
	
	@Test
	public void draggingTheFrameMovesIt() throws Exception
	{
		Point start = window.frame.getLocation();
		Robot pointer = new Robot();
		pointer.mouseMove(start.x + 800, start.y + 60); // the title bar, right of the website button
		pointer.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		pointer.mouseMove(start.x + 810, start.y + 65);
		pointer.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// A drag of 10 by 5 must move the frame by exactly that much.
		waitFor(() -> window.frame.getLocation().equals(new Point(start.x + 10, start.y + 5)));
	}
	
	@Test
	public void hoverShowsTheOnImage() throws Exception
	{
		mouse(button(80), MouseEvent.MOUSE_ENTERED, 10);
		// Lets the queued events run before the icon is read.
		settle();
		assertEquals("images/login_on.png", description(button(80)));
		mouse(button(80), MouseEvent.MOUSE_EXITED, 10);
		settle();
		assertEquals("images/login_off.png", description(button(80)));
	}
	
	@Test
	public void loginLoadsTheGameForTheUserOnlyWithBothFields() throws Exception
	{
		List<String> requests = new Vector<>();
		// Port 0 picks a free port. The handler records each request's URI and answers 200 with no
		// body, which the -1 length means.
		HttpServer game = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		game.createContext("/", exchange ->
		{
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
		});
		game.start();
		// the game is reached through the proxy settings, as the README starts it
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + game.getAddress().getPort());
		
		try
		{
			// With an empty password, the refusal message is checked and Cancel then closes the
			// dialog.
			JDialog login = loginWindow("alice", "");
			assertEquals("Both the username and the password are needed to log in.", closeMessage());
			click(login, 5); // Cancel
			waitFor(() -> !login.isShowing());
			
			// The & in the password checks that it is encoded rather than splitting the query.
			JDialog secondLogin = loginWindow("alice", "s&cret");
			waitFor(() -> !secondLogin.isShowing());
			String gameURL = window.pathToGame + "?username=alice&password=s%26cret";
			// Exactly one request arrives, so the refused first try sent nothing.
			assertEquals(List.of(gameURL), requests);
			waitFor(() -> gameURL.equals("" + page().getPage()));
		}
		finally
		{
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			game.stop(0);
		}
	}
	
	@Test
	public void takePicSavesTheBrowserPanelForEachReleaseOnTheButton() throws Exception
	{
		// y 64 is the first row below the 64-pixel button.
		mouse(button(160), MouseEvent.MOUSE_RELEASED, 64); // dragged off below the button
		settle();
		assertNull(showingDialog());
		
		mouse(button(160), MouseEvent.MOUSE_RELEASED, 10);
		String message = closeMessage();
		mouse(button(160), MouseEvent.MOUSE_RELEASED, 10);
		closeMessage();
		
		File[] pictures = saveFolder.getRoot().listFiles();
		assertEquals(2, pictures.length);
		// listFiles order is not guaranteed, so either file may be the one the first message
		// names.
		assertTrue(message, message.endsWith(pictures[0].getPath()) || message.endsWith(pictures[1].getPath()));
		BufferedImage picture = ImageIO.read(pictures[0]);
		// The panel's full size. The recording test expects it cut to an even 912 x 614.
		assertEquals(new Dimension(913, 615), new Dimension(picture.getWidth(), picture.getHeight()));
	}
	
	@Test
	public void takePicTellsWhyItCouldNotSave() throws Exception
	{
		// A plain file given as the folder makes both mkdirs and the write fail.
		window.thePrefs.setPreference("saveFolder", saveFolder.newFile().getPath());
		mouse(button(160), MouseEvent.MOUSE_RELEASED, 10);
		assertTrue(closeMessage().startsWith("The picture could not be saved: "));
	}
	
	@Test
	public void grabScreenSavesTheWholeScreen() throws Exception
	{
		mouse(button(240), MouseEvent.MOUSE_RELEASED, 10);
		String message = closeMessage();
		
		File picture = saveFolder.getRoot().listFiles()[0];
		assertTrue(message.endsWith(picture.getPath()) && picture.getName().startsWith("screen_"));
		BufferedImage screen = ImageIO.read(picture);
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), new Dimension(screen.getWidth(), screen.getHeight()));
	}
	
	@Test
	public void recordSavesAnMp4OfTheBrowserPanelAndTogglesTheIcon() throws Exception
	{
		JLabel record = button(320);
		// Entering first means the icons compared are the hover versions.
		mouse(record, MouseEvent.MOUSE_ENTERED, 10);
		mouse(record, MouseEvent.MOUSE_RELEASED, 10);
		// At five frames a second, this gives about seven or eight frames before the stop.
		Thread.sleep(1500);
		settle();
		assertSame(window.stopRecordButtonImageOnIcon, record.getIcon());
		mouse(record, MouseEvent.MOUSE_RELEASED, 10);
		String message = closeMessage();
		settle();
		assertSame(window.recordButtonImageOnIcon, record.getIcon());
		
		File movie = saveFolder.getRoot().listFiles()[0];
		assertTrue(message.endsWith(movie.getPath()));
		AWTFrameGrab frames = AWTFrameGrab.createAWTFrameGrab(NIOUtils.readableChannel(movie));
		BufferedImage frame = frames.getFrame();
		assertEquals(new Dimension(912, 614), new Dimension(frame.getWidth(), frame.getHeight()));
		assertTrue((frame.getRGB(600, 400) & 0xff) > 200); // the page's white, not the screen behind
		// A second frame shows that more than one was encoded.
		assertNotNull(frames.getFrame());
	}
	
	@Test
	public void skinsShowsAndSavesTheChosenSkin() throws Exception
	{
		// The folder is empty. Only the icon paths are checked, through the descriptions an
		// ImageIcon built from a path keeps.
		Path skin = Files.createDirectories(Paths.get("skins/test-skin"));
		
		try
		{
			mouse(button(400), MouseEvent.MOUSE_RELEASED, 10);
			// The popup counts as shown once it is on the menu selection path.
			waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
			JPopupMenu skins = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			assertEquals(button(400).getLocationOnScreen().y + 64, skins.getLocationOnScreen().y);
			
			for(Component item : skins.getComponents())
			{
				if(((JMenuItem) item).getText().equals("test-skin"))
				{
					// invokeAndWait makes sure changeSkin has finished before the checks run.
					SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
				}
			}
			
			assertEquals("skins/test-skin/titleBar_background.png", description(named("Title Bar")));
			assertEquals("skins/test-skin/footerBar_background.png", description(named("Footer Bar")));
			// Read back from the file, which shows that changeSkin saved it.
			assertEquals("test-skin", savedPreference("skin"));
		}
		finally
		{
			Files.delete(skin);
		}
	}
	
	@Test
	public void refreshReadsTheSamePageAgain() throws Exception
	{
		Path pageFile = saveFolder.newFile("page.html").toPath();
		Files.writeString(pageFile, "<html><body>first</body></html>");
		SwingUtilities.invokeAndWait(() -> window.setBrowserURL(pageFile.toUri().toString()));
		waitFor(() -> pageText().contains("first"));
		
		Files.writeString(pageFile, "<html><body>second</body></html>");
		// The URL is the same, so only a fresh read can show the new text.
		mouse(button(480), MouseEvent.MOUSE_RELEASED, 10);
		waitFor(() -> pageText().contains("second"));
	}
	
	@Test
	public void preferencesSavesOnlyWhenNoFieldIsEmpty() throws Exception
	{
		mouse(button(560), MouseEvent.MOUSE_RELEASED, 10);
		JDialog preferences = dialog();
		// Component 3 is the second field, saveFolder, following the label and field order.
		JTextField folderField = (JTextField) preferences.getContentPane().getComponent(3);
		assertEquals(saveFolder.getRoot().getPath(), folderField.getText());
		
		folderField.setText("");
		click(preferences, 4); // Save
		assertEquals("Every preference needs a value.", closeMessage());
		// A refused save must leave the file unchanged byte for byte.
		assertArrayEquals(savedPreferences, Files.readAllBytes(PREFERENCES));
		
		File newFolder = new File(saveFolder.getRoot(), "new");
		folderField.setText(newFolder.getPath());
		click(preferences, 4);
		waitFor(() -> !preferences.isShowing());
		assertEquals(newFolder.getPath(), savedPreference("saveFolder"));
		
		// the next picture lands in the new folder
		mouse(button(160), MouseEvent.MOUSE_RELEASED, 10);
		closeMessage();
		// One picture in the new folder shows that the folder is read again for each picture.
		assertEquals(1, newFolder.list().length);
	}
	
	@Test
	public void updatesSaysTheyAreUnderConstruction() throws Exception
	{
		mouse(button(640), MouseEvent.MOUSE_RELEASED, 10);
		assertTrue(closeMessage().startsWith("Automatic updates are currently still under construction!"));
	}
	
	@Test
	public void websiteHandsTheURLToTheDesktopsOpener() throws Exception
	{
		// only the opener in src/test/bin, which the build puts on the PATH, and no real browser
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		// Read back as what the opener was given. It is deleted first so that a file from an
		// earlier run cannot pass the test.
		File opened = new File("target/xdg-open.txt");
		opened.delete();
		
		mouse(button(720), MouseEvent.MOUSE_RELEASED, 10);
		waitFor(() -> opened.length() > 0);
		assertEquals(window.websiteURL, Files.readString(opened.toPath()).trim());
	}
	
	@Test
	public void minimizeIconifiesTheFrame() throws Exception
	{
		mouse(button(816), MouseEvent.MOUSE_RELEASED, 10);
		settle();
		assertEquals(JFrame.ICONIFIED, window.frame.getState());
	}
	
	@Test
	public void exitEndsTheProgram() throws Exception
	{
		// the exit is turned into an exception, so that it does not end the tests
		System.setSecurityManager(new SecurityManager()
		{
			// Allowing every other check keeps the program and JUnit working while the manager is
			// set.
			public void checkPermission(Permission permission)
			{
			}
			
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		
		try
		{
			// Dispatched directly rather than through mouse, so the exception thrown on exit
			// reaches this catch on the test thread.
			button(864).dispatchEvent(new MouseEvent(button(864), MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false));
			fail("the program did not exit");
		}
		catch(SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}
	
	JEditorPane page()
	{
		// Follows the MozillaPanel layout the tests run against: its first child is a scroll pane
		// around the JEditorPane.
		return (JEditorPane) ((JScrollPane) window.moz.getComponent(0)).getViewport().getView();
	}
	
	/**
	 * The page's text is read under the document's lock, as it may be loading.
	 */
	String pageText()
	{
		Document document = page().getDocument();
		// An array so that the lambda can set the result.
		String[] text = {""};
		// render runs the lambda while holding the document's read lock.
		document.render(() ->
		{
			try
			{
				text[0] = document.getText(0, document.getLength());
			}
			catch(BadLocationException e)
			{
			}
		});
		return text[0];
	}
	
	JLabel button(int x)
	{
		// A point 10 pixels into the label that starts at x and 20 pixels down the title bar. For
		// example, button(160) is the take pic button.
		return (JLabel) window.frame.getContentPane().getComponentAt(x + 10, 20);
	}
	
	Component named(String name)
	{
		for(Component component : window.frame.getContentPane().getComponents())
		{
			if(name.equals(component.getName()))
			{
				return component;
			}
		}
		return null;
	}
	
	static String description(Component label)
	{
		// Works only for icons built from a path, whose description is that path.
		return ((ImageIcon) ((JLabel) label).getIcon()).getDescription();
	}
	
	static String savedPreference(String name)
	{
		// A new PrefSystem reads what is on disk, not the window's copy in memory.
		PrefSystem saved = new PrefSystem();
		saved.loadPreferences(PREFERENCES.toFile());
		return saved.getPreference(name).getString();
	}
	
	/**
	 * The login window's fields are its components 1 and 3, and its Login button component 4.
	 */
	JDialog loginWindow(String username, String password) throws Exception
	{
		mouse(button(80), MouseEvent.MOUSE_RELEASED, 10);
		JDialog login = dialog();
		((JTextField) login.getContentPane().getComponent(1)).setText(username);
		((JTextField) login.getContentPane().getComponent(3)).setText(password);
		click(login, 4);
		return login;
	}
	
	/**
	 * Events are sent on the event thread without waiting, as a modal window they open would block.
	 */
	static void mouse(Component target, int id, int y)
	{
		// x 10 and the given y are relative to the target. The y decides whether the picture
		// buttons act.
		SwingUtilities.invokeLater(() -> target.dispatchEvent(new MouseEvent(target, id, 0, 0, 10, y, 1, false)));
	}
	
	static void click(JDialog dialog, int buttonIndex)
	{
		// doClick is queued for the same reason as the mouse events.
		SwingUtilities.invokeLater(((JButton) dialog.getContentPane().getComponent(buttonIndex))::doClick);
	}
	
	static void settle() throws Exception
	{
		// Once this empty task has run, everything queued before it has run too.
		SwingUtilities.invokeAndWait(() -> {});
	}
	
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Up to 100 tries 100 ms apart, about ten seconds in all, then one last check that fails
		// the test if the condition is still false.
		for(int tries = 0; tries < 100 && !condition.call(); tries++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}
	
	/**
	 * This is the newest dialog showing, or null.
	 */
	static JDialog showingDialog()
	{
		JDialog newest = null;
		for(Window shown : Window.getWindows())
		{
			if(shown instanceof JDialog && shown.isShowing())
			{
				// The last matching dialog in the list is kept.
				newest = (JDialog) shown;
			}
		}
		return newest;
	}
	
	static JDialog dialog() throws Exception
	{
		waitFor(() -> showingDialog() != null);
		return showingDialog();
	}
	
	/**
	 * This closes the message showing and returns its text.
	 */
	static String closeMessage() throws Exception
	{
		waitFor(() -> message() != null);
		JOptionPane message = message();
		// Disposing the window closes the message without choosing an option, and the call that
		// showed it then returns.
		SwingUtilities.getWindowAncestor(message).dispose();
		return (String) message.getMessage();
	}
	
	static JOptionPane message()
	{
		JDialog dialog = showingDialog();
		// A message dialog holds the option pane as its first component. A login or preferences
		// dialog starts with a label, so it gives null.
		Component[] content = dialog == null ? new Component[0] : dialog.getContentPane().getComponents();
		return content.length > 0 && content[0] instanceof JOptionPane ? (JOptionPane) content[0] : null;
	}
}
