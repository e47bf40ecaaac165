/*
 * Starts the game by building the GameScreen canvas and showing it, then runs a thread that
 * requests a repaint about every frameDelay milliseconds until destroyApp clears gameThread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {
	
	GameScreen canvas;
	volatile Thread gameThread;
	static long frameStart;
	static short frameDelay = 100;
	static GameMIDlet instance;
	

	public GameMIDlet() {
        this.canvas = new GameScreen();
        instance = this;
        gameThread = new Thread(this);
        gameThread.start();
        Display.getDisplay(this).setCurrent(this.canvas);
	}

    public void startApp() {}
    // The host pauses the MIDlet when its window is hidden: the game pauses as when its canvas is.
    public void pauseApp() { this.canvas.hideNotify(); }
    public void destroyApp(boolean b) { gameThread = null; }
    public static void exitGame() {
    	instance.destroyApp(true);
    	instance.notifyDestroyed();
    	instance = null;
    }
    public void run()
    {
      while (gameThread != null)
      {
        try
        {
          // repaint only queues a paint request, so this measures the time taken by the request.
          // If that time is under 80 ms, the thread sleeps the rest of frameDelay (30 ms taken
          // gives a 70 ms sleep); otherwise it sleeps frameDelay / 5.
          frameStart = System.currentTimeMillis();
          this.canvas.repaint();
          frameStart = System.currentTimeMillis() - frameStart;
          if (frameStart < 80)
            Thread.sleep(frameDelay - frameStart);
          else
            Thread.sleep(frameDelay / 5);
        }
        catch (Exception localException) {}
      }
    }
}
