/*
 * Turns the inherited capture button into a toggle. The first accepted release starts a thread
 * that grabs captureArea five times a second and feeds the frames to a jcodec MP4 encoder. The
 * next release clears the flag, waits for that thread to finish the file and reports the result. A
 * non-null recordThread marks a recording in progress, and the volatile flag and recordError carry
 * state between the two threads.
 */
package velbeRia;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;

import org.jcodec.api.awt.AWTSequenceEncoder;

/**
 * Each release over the record button starts or stops a recording of the browser panel, as it
 * shows on the screen, into an MP4 file in the save folder.
 */
public class RecordScreenAction extends ButtonTakePicAction
{
	static final int FRAMES_PER_SECOND = 5;
	
	Thread recordThread;
	volatile boolean recording;
	File movieFile;
	Exception recordError;
	
	void buttonAction()
	{
		if(recordThread == null)
		{
			startRecording();
		}
		else
		{
			stopRecording();
		}
	}
	
	void startRecording()
	{
		try
		{
			// the encoder needs an even width and height, so an odd last column or row is left out
			Rectangle area = captureArea();
			// For example, 913 x 615 becomes 912 x 614.
			area.width -= area.width % 2;
			area.height -= area.height % 2;
			
			movieFile = newSaveFile("recording", "mp4");
			AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(movieFile, FRAMES_PER_SECOND);
			Robot robot = new Robot();
			
			recordError = null;
			recording = true;
			recordThread = new Thread(() ->
			{
				try
				{
					while(recording)
					{
						long frameStart = System.currentTimeMillis();
						encoder.encodeImage(robot.createScreenCapture(area));
						// Sleeps for the rest of each 200 ms slot. A capture that takes longer
						// than the slot gets no sleep, so the frame rate just drops.
						Thread.sleep(Math.max(0, frameStart + 1000 / FRAMES_PER_SECOND - System.currentTimeMillis()));
					}
					encoder.finish();
				}
				catch(Exception ex)
				{
					// Kept for stopRecording to show. The thread ends here, and no message appears
					// until the button is pressed again.
					recordError = ex;
				}
			});
			// recordThread is set only after the encoder and robot were made, so a failed start
			// leaves it null and the next press tries to start again.
			recordThread.start();
		}
		catch(Exception ex)
		{
			showMessage("The recording could not be started: " + ex);
		}
	}
	
	void stopRecording()
	{
		recording = false;
		
		try
		{
			// join returns after encoder.finish has run, so the file is complete before the
			// message appears.
			recordThread.join();
		}
		catch(InterruptedException ex)
		{
		}
		recordThread = null;
		
		if(recordError == null)
		{
			showMessage("The recording was saved to " + movieFile.getPath());
		}
		else
		{
			showMessage("The recording could not be saved: " + recordError);
		}
	}
}
