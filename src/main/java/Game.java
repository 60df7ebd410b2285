import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// This class initializes the game and controls the start, pause, and exit of the program 
// Performs tasks that define how the MIDlet starts and is closed
public class Game extends MIDlet 
{
  // Display of the MIDlet and the game canvas
  public Display display;
  public GameCanvas canvas = null;

  // Game class constructor
  // Set variables and initialize GameCanvas
  public Game()
  { 
    display = Display.getDisplay(this);
    canvas = new GameCanvas(this);
  }

  // Program launch
  protected void startApp()
  {
    display.setCurrent(canvas);
  }

  // Program pause 
  protected void pauseApp()
  {
    
  }
  
  // Program exit
  protected void destroyApp(boolean unconditional)
  {
    try
    {
      canvas = null;
      display = null;
    }
    catch (Exception e)
    {  
      // destroyApp sets canvas to null first, so this handler would dereference a null canvas if
      // the block threw after that assignment.
      canvas.showError("Exception in destroyApp"+e.toString(), true);
    }
  }
    
  // Quit Function
  public boolean quit()
  {
    boolean val = true; 
    try
    {
      // destroyApp runs before notifyDestroyed because the platform does not call destroyApp
      // itself once notifyDestroyed is called.
      destroyApp(true);
      notifyDestroyed();
    }
    catch(Exception e)
    {
      canvas.showError("Exception in exiting the MIDlet"+e.toString(), true);
      val = false;
    }
    return val;
  }
}
