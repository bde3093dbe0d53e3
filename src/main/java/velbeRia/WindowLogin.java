/*
 * Shows a modal dialog with name and password fields placed by hand. The Login button checks that
 * both fields are filled, appends the values URL-encoded as query parameters to the main window's
 * pathToGame, passes the result to setBrowserURL and closes the dialog. Because the dialog is
 * modal, loadLoginWindow does not return until it is closed.
 */
package velbeRia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This builds and shows the modal login window over the main window. Logging in loads the game's
 * login page, with the user's name and password, into the main window's browser panel.
 */
public class WindowLogin
{
	JFrame frame;
	WindowMain mainWindowObject;
	JDialog loginDialog;
	/**
	 * The fields are made once per WindowLogin, so opening the dialog again from the same object
	 * keeps what was typed.
	 */
	JTextField usernameField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	
	public WindowLogin(JFrame parentFrame, WindowMain mainWindow)
	{
		frame = parentFrame;
		mainWindowObject = mainWindow;
	}
	
	public void loadLoginWindow()
	{
		loginDialog = new JDialog(frame, "Login", true);
		loginDialog.setLayout(null); // remove layout manager (required for setBounds)
		
		JLabel usernameLabel = new JLabel("Username:");
		usernameLabel.setBounds(10, 10, 80, 24);
		loginDialog.add(usernameLabel);
		usernameField.setBounds(90, 10, 180, 24);
		loginDialog.add(usernameField);
		
		JLabel passwordLabel = new JLabel("Password:");
		passwordLabel.setBounds(10, 40, 80, 24);
		loginDialog.add(passwordLabel);
		passwordField.setBounds(90, 40, 180, 24);
		loginDialog.add(passwordField);
		
		JButton loginButton = new JButton("Login");
		loginButton.setBounds(80, 75, 90, 26);
		loginButton.addActionListener(e -> login());
		loginDialog.add(loginButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setBounds(180, 75, 90, 26);
		// Cancel closes the dialog without changing the browser.
		cancelButton.addActionListener(e -> loginDialog.dispose());
		loginDialog.add(cancelButton);
		
		loginDialog.setSize(290, 145);
		loginDialog.setLocationRelativeTo(frame);
		loginDialog.setVisible(true);
	}
	
	void login()
	{
		String username = usernameField.getText();
		String password = new String(passwordField.getPassword());
		
		// Only a field with nothing in it is refused; a single space passes.
		if(username.isEmpty() || password.isEmpty())
		{
			JOptionPane.showMessageDialog(loginDialog, "Both the username and the password are needed to log in.");
			return;
		}
		
		// UTF-8 encoding escapes reserved characters, so a password such as s&cret is sent as
		// s%26cret and cannot start a new parameter. Spaces become +.
		mainWindowObject.setBrowserURL(mainWindowObject.pathToGame + "?username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
		// Reached only after a valid entry. A refused one leaves the dialog open for another try.
		loginDialog.dispose();
	}
}
