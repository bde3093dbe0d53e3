package velbeRia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import prefSystem.PrefSystem;

/**
 * This builds and shows the undecorated main window: a skinned title bar of image buttons, an
 * embedded browser panel and a footer, with the window moved by dragging anywhere on the frame.
 */
public class WindowMain
{
	// Information
		String programNumericVersion = "1.20"; // used to display current version as a number
		String programVersion = "BETA"; // defines whether this is the beta or live release
		/**
		 * This is concatenated once, at construction, so later changes to the version fields do
		 * not reach it.
		 */
		String programTitle = "VFKBuddy " + programNumericVersion + " " + programVersion + " " + "by Sample Dev";
		String websiteURL = "http://project-home.example";
		
		// Webpage URLs
		String pathToGame = "http://www.virtualfamilykingdom.com/login.php"; // defines the main URL for the game
	
		// Images
		String logoImage = "images/vfk_buddy_logo.png"; // defines the top main logo image
		String titleBarImage = "skins/polished-wood/titleBar_background.png"; // defines the background image of the title bar
		String footerBarImage = "skins/polished-wood/footerBar_background.png"; // defines the background image of the footer bar
		
			// Login button
			String loginButtonImage = "images/login_off.png"; // defines the image used for the login button
			String loginButtonImageOn = "images/login_on.png"; // defines the image used for the login button (while the mouse is over the button)
	
		
			// Take Pic button
			String takePicButtonImage = "images/take_pic_off.png"; // defines the image used for the take pic button
			String takePicButtonImageOn = "images/take_pic_on.png"; // defines the image used for the take pic button (while the mouse is over the button)
			
			// Grab Screen button
			String grabScreenButtonImage = "images/screen_grab_off.png"; // defines the image used for the grab screen button
			String grabScreenButtonImageOn = "images/screen_grab_on.png"; // defines the image used for the grab screen button (while the mouse is over the button)
	
			// Record button
			String recordButtonImage = "images/record_button_off.png"; // defines the image used for the record button
			/**
			 * These four icons are kept as fields because the record button's listeners compare
			 * icons with equals, which for ImageIcon matches only the same instance. Swapping any
			 * of them for a fresh new ImageIcon would stop the hover and toggle checks from
			 * matching.
			 */
			ImageIcon recordButtonImageIcon = new ImageIcon(recordButtonImage);
			String recordButtonImageOn = "images/record_button_on.png"; // defines the image used for the record button (while the mouse is over the button)
			ImageIcon recordButtonImageOnIcon = new ImageIcon(recordButtonImageOn);
			String stopRecordButtonImage = "images/stop_record_button_off.png"; // defines the image used for the stop record button
			ImageIcon stopRecordButtonImageIcon = new ImageIcon(stopRecordButtonImage);
			String stopRecordButtonImageOn = "images/stop_record_button_on.png"; // defines the image used for the stop record button (while the mouse is over the button)
			ImageIcon stopRecordButtonImageOnIcon = new ImageIcon(stopRecordButtonImageOn);
			
			// Skins button
			String skinsButtonImage = "images/skins_button_off.png"; // defines the image used for the skins button
			String skinsButtonImageOn = "images/skins_button_on.png"; // defines the image used for the skins button (while the mouse is over the button)
	
			// Refresh button
			String refreshButtonImage = "images/refresh_button_off.png"; // defines the image used for the refresh button
			String refreshButtonImageOn = "images/refresh_button_on.png"; // defines the image used for the refresh button (while the mouse is over the button)
	
			// Updates button
			String updatesButtonImage = "images/updates_button_off.png"; // defines the image used for the updates button
			String updatesButtonImageOn = "images/updates_button_on.png"; // defines the image used for the updates button (while the mouse is over the button)
	
			// Preferences button
			String preferencesButtonImage = "images/preferences_button_off.png"; // defines the image used for the preferences button
			String preferencesButtonImageOn = "images/preferences_button_on.png"; // defines the image used for the preferences button (while the mouse is over the button)
	
			// Website button
			String websiteButtonImage = "images/website_button_off.png"; // defines the image used for the website button
			String websiteButtonImageOn = "images/website_button_on.png"; // defines the image used for the website button (while the mouse is over the button)
			
			// Help button
			String helpButtonImage = "images/help_button_off.png"; // defines the image used for the help button
			String helpButtonImageOn = "images/help_button_on.png"; // defines the image used for the help button (while the mouse is over the button)
			
			// minimize button
			String minimizeButtonImage = "images/min_button_off.png"; // defines the image used for the minimize button
			String minimizeButtonImageOn = "images/min_button_on.png"; // defines the image used for the minimize button (while the mouse is over the button)
			
			// exit button
			String exitButtonImage = "images/exit_button_off.png"; // defines the image used for the exit button
			String exitButtonImageOn = "images/exit_button_on.png"; // defines the image used for the exit button (while the mouse is over the button)
	
		
	final JFrame frame = new JFrame();
	boolean mouseMoving = false;
	Point origin = new Point();
	
	MozillaPanelCustom moz; // defines the custom version of MozillaPanel
	JLabel titleBarBackgroundLabel;
	JLabel footerBarBackgroundLabel;
	
	PrefSystem thePrefs = new PrefSystem();
	
	WindowMain mainWindowObject;
	
	/**
	 * The actions built in loadMainWindow keep the instance they were given, so replacing it after
	 * loading does not reach them.
	 */
	public void setPreferences(PrefSystem prefs)
	{
		thePrefs = prefs;
	}
	
	/**
	 * moz is created only in loadMainWindow, so this must not be called before that.
	 */
	public void setBrowserURL(String newURL)
	{
		moz.load(newURL);
	}
	
	/**
	 * This reads the preferences, then builds every component with absolute bounds inside the
	 * fixed 913 x 729 frame and shows it.
	 */
	public void loadMainWindow()
	{
		System.out.println("Reading preferences...");
		
		thePrefs.loadPreferences(new File("preferences/prefs.xml"));
		
		try
		{
			this.wait();
		}
		catch(Exception e)
		{
		}
		
		// change images based upon preferences
		titleBarImage = "skins/" + thePrefs.getPreference("skin").getString() + "/titleBar_background.png";
		footerBarImage = "skins/" + thePrefs.getPreference("skin").getString() + "/footerBar_background.png";
		
		System.out.println("Finished reading preferences... loading main window");
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, pack takes this size directly, giving a 913 x 729 window.
		frame.setPreferredSize(new Dimension(913, 729));
		// This must run before pack, because once the frame is displayable the call throws
		// IllegalComponentStateException.
		frame.setUndecorated(true); // remove decorations (i.e. default window borders and titlebar)
		frame.setLayout(null); // remove layout manager (required for setBounds)
		
		// make the main window moveable by recording mouse movement
		frame.addMouseListener(new MouseListener()
		{

			public void mouseExited(MouseEvent e)
			{
			}

			public void mouseClicked(MouseEvent e)
			{
			}

			public void mouseEntered(MouseEvent e)
			{
			}

			public void mouseReleased(MouseEvent e)
			{
				// mouseMoving is set only by a drag, so a plain click does not trigger the redraw.
				if(mouseMoving)
				{
					// hide and show the content pane to redraw it after a drag
					frame.getContentPane().setVisible(false);
					frame.getContentPane().setVisible(true);
				}
				
				mouseMoving = false;
				
			}

			public void mousePressed(MouseEvent e)
			{
				// This is the press point in frame coordinates, kept as the anchor for dragging.
				origin.x = e.getX();
				origin.y = e.getY();
			}
		});
		
		frame.addMouseMotionListener(new MouseMotionListener()
		{
			public void mouseMoved(MouseEvent e)
			{
			}

			public void mouseDragged(MouseEvent e)
			{
				mouseMoving =  true;
				
				Point p = frame.getLocationOnScreen();
				// Each drag event moves the frame by the pointer's offset from the press point.
				// Pressed at (100, 20) and dragged to (110, 25), the frame moves by (10, 5). The
				// frame then sits under the pointer again, so the next delta starts from the same
				// origin.
				frame.setLocation(p.x + e.getX() - origin.x, p.y + e.getY() - origin.y);
			}
		});
		
		frame.repaint();

		
		// load mozilla panel properties
		moz = new MozillaPanelCustom();
			
		// The browser fills y 81 to 695, between the title bar (y 0 to 79) and the footer (y 697
		// to 728).
		moz.setBounds(new Rectangle(0, 81, 913, 615));
		
		moz.setName("Game Screen");
		
		moz.remove(moz.getToolbar());
		moz.remove(moz.getStatusbar());
		moz.repaint();
		
		
		String currentDirectory = System.getProperty("user.dir");
		
		// The help page is resolved against the working directory, as are all relative image paths
		// here, so the program has to be started from the folder that holds data, images and
		// skins.
		moz.load("file:///" + currentDirectory + "/data/taskHelp.html");
		
		JLabel logoLabel = new JLabel(new ImageIcon(logoImage));
		logoLabel.setBounds(0, 8, 64, 64);
		frame.getContentPane().add(logoLabel);
		
		
		JLabel loginButton = new JLabel(new ImageIcon(loginButtonImage));
		// The toolbar buttons are spaced 80 px apart, and each is 64 px wide, leaving 16 px gaps:
		// 80, 160, up to 720 for the website button.
		loginButton.setBounds(0 + 80, 8, 64, 64);
		loginButton.addMouseListener(new MouseListener()
		{	
			public void mouseExited(MouseEvent e)
			{
				loginButton.setIcon(new ImageIcon(loginButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				loginButton.setIcon(new ImageIcon(loginButtonImageOn));
			}
			public void mouseReleased(MouseEvent e)
			{
				// A new login window is built on every release. mainWindowObject is read now, when
				// the mouse is released, not when the listener was created.
				WindowLogin theLoginWindow = new WindowLogin(frame, mainWindowObject);
				theLoginWindow.loadLoginWindow();
				
				loginButton.setIcon(new ImageIcon(loginButtonImage));
			}
			public void mousePressed(MouseEvent e)
			{
				// do nothing
			}
			
		});
		frame.getContentPane().add(loginButton);
		
		
		JLabel takePicButton = new JLabel(new ImageIcon(takePicButtonImage));
		takePicButton.setBounds(80 + 80, 8, 64, 64);
		
		ButtonTakePicAction theTakePicAction = new ButtonTakePicAction();
		theTakePicAction.setFrame(frame);
		theTakePicAction.setBrowser(moz);
		// setBounds above has already made the height 64, so 64 is passed here. Moved before
		// setBounds, this would pass 0.
		theTakePicAction.setButtonHeight(takePicButton.getHeight());
		// The action holds the current thePrefs instance.
		theTakePicAction.setPrefSystem(thePrefs);
		
		takePicButton.addMouseListener(theTakePicAction);
		
		takePicButton.addMouseListener(new MouseListener()
		{	
			public void mouseExited(MouseEvent e)
			{
				takePicButton.setIcon(new ImageIcon(takePicButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				takePicButton.setIcon(new ImageIcon(takePicButtonImageOn));
			}
			
			// do nothing for the rest, the actual action listener is detached from this and
			// placed inside ButtonTakePicAction
			public void mouseReleased(MouseEvent e)
			{
				
			}
			public void mousePressed(MouseEvent e)
			{
				
			}
		});
		frame.getContentPane().add(takePicButton);
		
		
		JLabel grabScreenButton = new JLabel(new ImageIcon(grabScreenButtonImage));
		grabScreenButton.setBounds(160 + 80, 8, 64, 64);
		
		ButtonGrabScreenAction theGrabScreenAction = new ButtonGrabScreenAction();
		theGrabScreenAction.setFrame(frame);
		theGrabScreenAction.setButtonHeight(grabScreenButton.getHeight());
		theGrabScreenAction.setPrefSystem(thePrefs);
		
		grabScreenButton.addMouseListener(theGrabScreenAction);
		
		grabScreenButton.addMouseListener(new MouseListener()
		{	
			public void mouseExited(MouseEvent e)
			{
				grabScreenButton.setIcon(new ImageIcon(grabScreenButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				grabScreenButton.setIcon(new ImageIcon(grabScreenButtonImageOn));
			}
			
			// do nothing for the rest, the actual action listener is detached from this and
			// placed inside ButtonGrabScreenAction
			public void mouseReleased(MouseEvent e)
			{
				
			}
			public void mousePressed(MouseEvent e)
			{
				
			}
		});
		frame.getContentPane().add(grabScreenButton);
		
		
		// set up actions for the record button
		JLabel recordButton = new JLabel(recordButtonImageIcon);
		recordButton.setBounds(240 + 80, 8, 64, 64);
		
		RecordScreenAction theRecordScreenAction = new RecordScreenAction();
		theRecordScreenAction.setFrame(frame);
		theRecordScreenAction.setBrowser(moz);
		theRecordScreenAction.setButtonHeight(recordButton.getHeight());
		theRecordScreenAction.setPrefSystem(thePrefs);
		
		recordButton.addMouseListener(theRecordScreenAction);
		
		recordButton.addMouseListener(new MouseListener()
		{	
			public void mouseExited(MouseEvent e)
			{
				// An icon that matches none of the four shared instances is left as it is, so the
				// button stays put until it shows one of them again.
				if(recordButton.getIcon().equals(recordButtonImageOnIcon))
				{
					recordButton.setIcon(recordButtonImageIcon);
				}
				else if(recordButton.getIcon().equals(stopRecordButtonImageOnIcon))
				{
					recordButton.setIcon(stopRecordButtonImageIcon);
				}
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				if(recordButton.getIcon().equals(recordButtonImageIcon))
				{
					recordButton.setIcon(recordButtonImageOnIcon);
				}
				else if(recordButton.getIcon().equals(stopRecordButtonImageIcon))
				{
					recordButton.setIcon(stopRecordButtonImageOnIcon);
				}
			}
			
			// only the icon is toggled here, recording itself is handled by RecordScreenAction
			public void mouseReleased(MouseEvent e)
			{
				// Only a hovered icon flips, so a release without a prior hover changes nothing.
				// Record on hover becomes stop on hover, and stop on hover becomes record on hover,
				// since the pointer is still over the button for the next release.
				if(recordButton.getIcon().equals(recordButtonImageOnIcon))
				{
					recordButton.setIcon(stopRecordButtonImageOnIcon);
				}
				else if(recordButton.getIcon().equals(stopRecordButtonImageOnIcon))
				{
					recordButton.setIcon(recordButtonImageOnIcon);
				}
				
			}
			public void mousePressed(MouseEvent e)
			{
				
			}
		});
		
		recordButton.setName("Record Button");
		
		frame.getContentPane().add(recordButton);
		
		
		JLabel skinsButton = new JLabel(new ImageIcon(skinsButtonImage));
		skinsButton.setBounds(320 + 80, 8, 64, 64);
		
		ButtonSkinsAction theSkinsAction = new ButtonSkinsAction();
		theSkinsAction.setFrame(frame);
		theSkinsAction.setPreferences(thePrefs);
		theSkinsAction.setButtonHeight(skinsButton.getHeight());
		
		skinsButton.addMouseListener(theSkinsAction);
		
		// handle various mouse over events
		skinsButton.addMouseListener(new MouseListener()
		{	
			public void mouseExited(MouseEvent e)
			{
				skinsButton.setIcon(new ImageIcon(skinsButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				skinsButton.setIcon(new ImageIcon(skinsButtonImageOn));
			}
			
			// do nothing for the rest, the actual action listener is detached from this and
			// placed inside ButtonSkinsAction.java
			public void mouseReleased(MouseEvent e)
			{
				
			}
			public void mousePressed(MouseEvent e)
			{
				
			}
		});
		
		frame.getContentPane().add(skinsButton);
		
		
		JLabel refreshButton = new JLabel(new ImageIcon(refreshButtonImage));
		refreshButton.setBounds(400 + 80, 8, 64, 64);
		
		ButtonRefreshAction theRefreshAction = new ButtonRefreshAction();
		theRefreshAction.setBrowser(moz);
		
		refreshButton.addMouseListener(theRefreshAction);
		
		refreshButton.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				refreshButton.setIcon(new ImageIcon(refreshButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				refreshButton.setIcon(new ImageIcon(refreshButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				refreshButton.setIcon(new ImageIcon(refreshButtonImage));
			}

			public void mousePressed(MouseEvent e)
			{
			}
			
			
		});
		frame.getContentPane().add(refreshButton);
		
		
		JLabel preferencesButton = new JLabel(new ImageIcon(preferencesButtonImage));
		preferencesButton.setBounds(480 + 80, 8, 64, 64);
		
		preferencesButton.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				preferencesButton.setIcon(new ImageIcon(preferencesButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				preferencesButton.setIcon(new ImageIcon(preferencesButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				// load preferences window
				WindowPreferences thePrefsWindow = new WindowPreferences(frame);
				
				thePrefsWindow.setPreferences(thePrefs);
				
				thePrefsWindow.setMainWindowObject(mainWindowObject);
				
				thePrefsWindow.loadPreferencesWindow();
				
				preferencesButton.setIcon(new ImageIcon(preferencesButtonImage));
			}

			public void mousePressed(MouseEvent e)
			{
				
			}
			
		});
		frame.getContentPane().add(preferencesButton);
		
		
		JLabel updatesButton = new JLabel(new ImageIcon(updatesButtonImage));
		updatesButton.setBounds(560 + 80, 8, 64, 64);
		
		updatesButton.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				updatesButton.setIcon(new ImageIcon(updatesButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				updatesButton.setIcon(new ImageIcon(updatesButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				// A null parent shows the dialog centred on the screen rather than over the main
				// window.
				JOptionPane.showMessageDialog(null, "Automatic updates are currently still under construction!\n\nKeep checking the website for updates!");
				
				updatesButton.setIcon(new ImageIcon(updatesButtonImage));
			}

			public void mousePressed(MouseEvent e)
			{
				
			}
			
		});
		frame.getContentPane().add(updatesButton);
		
		
		JLabel websiteButton = new JLabel(new ImageIcon(websiteButtonImage));
		websiteButton.setBounds(640 + 80, 8, 64, 64);
		
		websiteButton.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				websiteButton.setIcon(new ImageIcon(websiteButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				websiteButton.setIcon(new ImageIcon(websiteButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				BareBonesBrowserLaunch theBrowserLauncher = new BareBonesBrowserLaunch();
				theBrowserLauncher.openURL(websiteURL);
				
				websiteButton.setIcon(new ImageIcon(websiteButtonImage));
			}

			public void mousePressed(MouseEvent e)
			{
				
			}
			
		});
		frame.getContentPane().add(websiteButton);
		
		
		JLabel statusLabel = new JLabel("This program is still currently in development; this is the " + programNumericVersion + " " + programVersion + " release");
		// This is added before the footer label, so it is drawn on top of it. With a null layout,
		// components added earlier paint above later ones.
		statusLabel.setBounds(250, 704, 500, 16);
		frame.getContentPane().add(statusLabel);
		
		
		JLabel minimizeLabel = new JLabel(new ImageIcon(minimizeButtonImage));
		minimizeLabel.setBounds(816, 8, 32, 32);
		
		minimizeLabel.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				minimizeLabel.setIcon(new ImageIcon(minimizeButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				minimizeLabel.setIcon(new ImageIcon(minimizeButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				frame.setState(JFrame.ICONIFIED); // minimize the main window
			}

			public void mousePressed(MouseEvent e)
			{
				
			}
			
		});
		frame.getContentPane().add(minimizeLabel);
		
		
		JLabel exitLabel = new JLabel(new ImageIcon(exitButtonImage));
		// The exit button ends at x 896, inside the 913 px frame. Closing is done here because the
		// undecorated frame has no title bar buttons.
		exitLabel.setBounds(864, 8, 32, 32);
		
		exitLabel.addMouseListener(new MouseListener()
		{
			public void mouseExited(MouseEvent e)
			{
				exitLabel.setIcon(new ImageIcon(exitButtonImage));
			}
			public void mouseClicked(MouseEvent e)
			{
				// do nothing
			}
			public void mouseEntered(MouseEvent e)
			{
				exitLabel.setIcon(new ImageIcon(exitButtonImageOn));
			}
			
			public void mouseReleased(MouseEvent e)
			{
				System.exit(0); // exit the program
			}

			public void mousePressed(MouseEvent e)
			{
				
			}
			
		});
		frame.getContentPane().add(exitLabel);
		
		
		// background labels draw their icon stretched to the label's size
		
		
		// The background labels are added after all buttons, so the buttons paint above them.
		titleBarBackgroundLabel = new JLabel(new ImageIcon(titleBarImage))
		{
			@Override
			public void paintComponent(Graphics g)
			{
		        super.paintComponent(g);
		        // The cast needs the icon to be an ImageIcon. The image is scaled to the label's
		        // bounds, for example 913 x 80 for the title bar, whatever its own size.
		        g.drawImage(((ImageIcon) getIcon()).getImage(), 0,0,getWidth(),getHeight(),null);
		    }
		};
		
		titleBarBackgroundLabel.setBounds(0, 0, 913, 80);
		titleBarBackgroundLabel.setName("Title Bar");
		
		frame.getContentPane().add(titleBarBackgroundLabel);
		
		footerBarBackgroundLabel = new JLabel(new ImageIcon(footerBarImage))
		{
			@Override
			public void paintComponent(Graphics g)
			{
		        super.paintComponent(g);
		        g.drawImage(((ImageIcon) getIcon()).getImage(), 0,0,getWidth(),getHeight(),null);
		    }
		};
		
		footerBarBackgroundLabel.setBounds(0, 697, 913, 32);
		footerBarBackgroundLabel.setName("Footer Bar");
		
		frame.getContentPane().add(footerBarBackgroundLabel);
		
		// main game panel
		frame.getContentPane().add(moz);
		
		
		frame.pack();
		frame.setVisible(true);
		frame.setName("Main Window");
		
		frame.setTitle(programTitle); // change title of main window
		
		// Listeners that open other windows read this field at event time. Until this line runs it
		// is null.
		mainWindowObject = this; // so login window can be loaded without needing to get passed!
	}
}
