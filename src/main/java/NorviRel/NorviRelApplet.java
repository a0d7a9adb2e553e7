/*
 * Runs the game as an applet or, through main, in a window of its own. init builds a 400x400
 * off-screen image and gives it and its Graphics to the panel. start launches a thread that runs
 * one panel step on the AWT event thread about every 50 ms. stop ends that loop by clearing the
 * thread field, which run checks on each pass.
 */
package NorviRel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NorviRelApplet extends Applet implements Runnable
{
  Image ImageBuffer;
  Graphics GraphicsBuffer;
  NorviRelPanel GamePanel;
  Thread GameThread;
  BorderLayout borderLayout1 = new BorderLayout();

  public void init()
  {
    ImageBuffer = createImage(400, 400); //The off-screen image the panel draws into
    GraphicsBuffer = ImageBuffer.getGraphics();
    GamePanel = new NorviRelPanel(ImageBuffer, GraphicsBuffer);
    setLayout(borderLayout1);
    add(GamePanel, BorderLayout.CENTER);
    validate();
  }

  public void start()
  {
    GameThread = new Thread(this);
    GameThread.start();
  }

  public void stop()
  {
    GameThread = null;
  }

  public void run()
  {
    Thread ThisThread = Thread.currentThread();
    // Ends once stop clears GameThread, or once a later start replaces it, so an older thread
    // exits
    while (GameThread == ThisThread)
    {
      try
      {
        EventQueue.invokeAndWait(GamePanel::run); //One step of the game, never in the middle of a button or key handler
        Thread.sleep(50);
      }
      catch (Exception e)
      {
        // A failed step or interrupted sleep is only printed, and the loop goes on
        e.printStackTrace();
      }
    }
  }

  //Run standalone: do the applet host's part
  public static void main(String[] args)
  {
    NorviRelApplet Applet = new NorviRelApplet();
    Frame GameFrame = new Frame("NorviRel");
    GameFrame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    Applet.setPreferredSize(new Dimension(400, 400));
    GameFrame.add(Applet, BorderLayout.CENTER);
    GameFrame.pack();
    GameFrame.setVisible(true);
    // Comes after pack, because createImage returns null until the applet is displayable
    Applet.init();
    Applet.start();
  }
}
