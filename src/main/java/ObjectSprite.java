/*
 * Models one scrolling item whose look and collision box are chosen by its kind byte. The
 * constructor places it below the screen in wrap mode 1, so once it moves past an edge it
 * reappears at the opposite one. paint draws the kind's frame from the static sheet, stores that
 * frame's width in the static frameWidth and then calls update, which moves the sprite and refits
 * box from that width. The randomize methods reassign kind, variant and x, and loadSheet must run
 * before construction so initBox sees frameHeight 30.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ObjectSprite extends MovingSprite
{
  GameCanvas canvas;
  public byte kind;
  Rect box;
  /**
   * Stays 0 until loadSheet succeeds; initBox and every box height read it.
   */
  static int frameHeight;
  /**
   * Shared by all objects: paint sets it just before its own update call, so the box widths in
   * update match the object just drawn.
   */
  static int frameWidth;
  static Image sheet;
  /**
   * Kinds 4 and 5 have no constant; initBox gives them a 16-wide box and paint draws nothing for
   * them.
   */
  protected final byte KIND_LOG = 1;
  protected final byte KIND_VALVE = 2;
  protected final byte KIND_SANTA_SLEIGH = 3;
  protected final byte KIND_BEAR = 6;
  protected final byte KIND_DIAMOND = 7;
  protected final byte KIND_STAR = 8;
  protected final byte KIND_SPIKY_LOG = 9;
  protected final byte KIND_GIFT = 10;
  protected final byte KIND_SANTA_FLIT= 11;
  protected final byte KIND_FROSTED_VALVE = 12;
  protected final byte KIND_FROZEN_BEAR = 13;
  public boolean dead = false;
  public byte variant = 0;
  protected boolean pickedUp;
  int timer;

  public ObjectSprite(int x, GameCanvas canvas, byte kind)
  {
    // Starts at y screenHeight+30 with no speed and width 0; in wrap mode, once height is 30, an
    // object whose y falls below -30 reappears at screenHeight+43, and an x past screenWidth wraps
    // to 0.
    super (null, 0, 0, 0, x, GameCanvas.screenHeight+30, 0, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight+43, 1);

    this.kind = kind;
    height = 30;
    this.canvas = canvas;

    initBox();
  }

  public static void loadSheet()
  {
    try
    {
      sheet = Image.createImage("/objects-strip-final.png");
      // Set only after the image loads, so a failed load leaves frameHeight 0 and every box 0
      // high.
      frameHeight=30;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void paint(Graphics g)
  {
    // A kind outside these cases draws nothing and leaves frameWidth as the last painted object
    // set it.
    switch(kind)
    {
      case KIND_LOG:
        frameWidth = 24;
        canvas.drawClipped(g, x, y, sheet, 0,0,24,frameHeight);
        break;
      case KIND_VALVE:
		// A picked-up valve is no longer drawn but still moves and keeps its box.
		if(pickedUp == false)
		{
			frameWidth = 22;
			canvas.drawClipped(g, x, y, sheet, 24,0,22,frameHeight);
		}
        break;
      case KIND_SANTA_SLEIGH:
        frameWidth = 24;
        canvas.drawClipped(g, x, y, sheet,28,30,24,frameHeight);
        break;
      case KIND_BEAR:
        frameWidth = 27;
        canvas.drawClipped(g, x, y, sheet,0,30,27,frameHeight);
        break;
      case KIND_DIAMOND:
      {

          // Variants other than 0 and 1 draw nothing and leave frameWidth unchanged.
          switch(variant)
          {
            case 0:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet,22,60,22,frameHeight);
              break;
            case 1:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet,43,60,22,frameHeight);
              break;
            default:
              break;
          }

          break;
       }
      case KIND_STAR:
      {
          switch(variant)
          {
            case 0:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet,90,30,22,frameHeight);
              break;
            case 1:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet,0,60,21,frameHeight);
              break;
            default:
              break;
          }
          break;
       }

      case KIND_SPIKY_LOG:
        frameWidth = 28;
        canvas.drawClipped(g, x, y, sheet, 46,0,28,frameHeight);
        break;
      case KIND_GIFT:
      {
         switch(variant)
          {
            case 0:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet, 74,0,22,frameHeight);
              break;
            case 1:
              frameWidth = 22;
              canvas.drawClipped(g, x, y, sheet, 96,0,22,frameHeight);
              break;
            default:
              break;
          }

          break;
       }
      case KIND_SANTA_FLIT:
		// Once update's timer sets pickedUp, the flit is no longer drawn.
		if(pickedUp == false)
		{
			frameWidth = 15;
			canvas.drawClipped(g, x, y, sheet, 51,30,15,frameHeight);
		}
        break;
      case KIND_FROSTED_VALVE:
        frameWidth = 24;
        canvas.drawClipped(g, x, y, sheet, 66,30,24,frameHeight);
        break;
      case KIND_FROZEN_BEAR:
        frameWidth = 28;
        canvas.drawClipped(g, x, y, sheet, 65,60,28,frameHeight);
        break;
      default:
    }

    // Movement and box refitting happen only through paint, once per call.
    update();
  }

  /**
   * Builds a new box at the current position sized by kind; a kind outside these cases leaves box
   * as it was, null on a new object.
   */
  public void initBox()
  {
    switch(kind)
    {
      case KIND_LOG:
        box = new Rect(x, y, 24, frameHeight);
        break;
      case KIND_VALVE:
        box = new Rect(x, y, 24, frameHeight);
        break;
      case KIND_SANTA_SLEIGH:
        box = new Rect(x, y, 16, frameHeight);
        break;
      case 4:
        box = new Rect(x, y, 16, frameHeight);
        break;
      case 5:
        box = new Rect(x, y, 16, frameHeight);
        break;
      case KIND_BEAR:
        box = new Rect(x, y, 28, frameHeight);
        break;
      case KIND_DIAMOND:
        box = new Rect(x, y, 26, frameHeight);
        break;
      case KIND_STAR:
        box = new Rect(x, y, 21, frameHeight);
        break;
      case KIND_SPIKY_LOG:
        box = new Rect(x, y, 29, frameHeight);
        break;
      case KIND_GIFT:
        box = new Rect(x, y, 40, frameHeight);
        break;
      case KIND_SANTA_FLIT:
        box = new Rect(x, y, 12, frameHeight);
        break;
      case KIND_FROSTED_VALVE:
        box = new Rect(x, y, 24, frameHeight);
        break;
      case KIND_FROZEN_BEAR:
        box = new Rect(x, y, 27, frameHeight);
        break;
      default:
    }
  }

  public int update()
  {
    super.update();

   // An object above the top edge has dead cleared.
   if(y < 0)
      dead = false;

    // Each kind's box is inset from the drawn frame, for example a spiky log 28 wide gets x+6 and
    // width 28-13=15, height 30-20=10.
    if(kind == KIND_LOG)
      setBox(x+5, y+15, frameWidth-13, frameHeight-20);
    else if (kind == KIND_SPIKY_LOG)
      setBox(x+6, y+16, frameWidth-13, frameHeight-20);
    else if (kind == KIND_BEAR)
      setBox(x+5, y+5, frameWidth-12, frameHeight-22);
    else if (kind == KIND_SANTA_SLEIGH)
      setBox(x, y+9, frameWidth, frameHeight/2);
	else if (kind == KIND_VALVE) 
      setBox(x, y, frameWidth, frameHeight);
    else if (kind == KIND_STAR)
      setBox(x, y+10, frameWidth, frameHeight-10);
    else if (kind == KIND_DIAMOND)
      setBox(x, y+10, frameWidth, frameHeight-10);
    else if (kind == KIND_GIFT)
      setBox(x, y+10, frameWidth, frameHeight-10);
	else if (kind == KIND_SANTA_FLIT) 
	{
	  // A flit is hidden after 15 updates, and the timer then restarts from 0.
	  timer++;
	  if(timer >= 15)
		{
			pickedUp = true;
			timer = 0;
		}
	}
    // Frosted valves, frozen bears and kinds 4 and 5 get no refit, so their box keeps the place
    // and size from initBox.
    return 1;
  }

  
  
  /**
   * Maps results 1, 2 and 3 to log, bear and spiky log, keeping the kind otherwise; box is not
   * rebuilt, but update refits it for these kinds.
   */
  public int randomizeKindA()
  {
    switch(GameCanvas.randomRange(1,3))
    {
      case 1:
        kind = KIND_LOG;
        break;
      case 2:
        kind = KIND_BEAR;
        break;
      case 3:
        kind = KIND_SPIKY_LOG;
        break;
      default:
        break;
    }

    return 1;
  }

   /**
    * Moves the object to x 130, 110 or 142 and clears dead; y and speed are unchanged.
    */
   public int randomizeSleighX()
  {
    switch(GameCanvas.randomRange(1,3))
    {
      case 1:
        x = 130;
        dead = false;
        break;
      case 2:
        x = 110;
        dead = false;
        break;
      case 3:
        x = 142;
        dead = false;
        break;
      default:
        break;
    }

    return 1;
  }

  /**
   * Diamond, star and gift reset variant to 0; a valve keeps its variant, and pickedUp is
   * untouched.
   */
  public int randomizeKindB()
  {
    switch(GameCanvas.randomRange(1,4))
    {
	  case 1:
        kind = KIND_VALVE;
        break;
      case 2:
        kind = KIND_DIAMOND;
        variant = 0;
        break;
      case 3:
        kind = KIND_STAR;
        variant = 0;
        break;
	  case 4:
        kind = KIND_GIFT;
        variant = 0;
        break;
      default:
        break;
    }

    return 1;
  }
  
  public int randomizeXA()
  {
    switch(GameCanvas.randomRange(1,2))
    {
      case 1:
        x = 102;
        dead = false;
        break;
      case 2:
        x = 142;
        dead = false;
        break;
      default:
        break;
    }

    return 1;
  }
  
  /**
   * Only dy changes; the position follows on the next update.
   */
  public int setSpeedY(byte dy)
  {
    this.dy = dy;
    return 1;
  }

  public int randomizeLogOrBear()
  {
    switch(GameCanvas.randomRange(1,2))
    {
      case 1:
        kind = KIND_LOG;
        break;
      case 2:
        kind = KIND_BEAR;
        break;
      default:
        break;
    }

    return 1;
  }

  /**
   * Writes into the existing box, so initBox must already have created one for this object.
   */
  public void setBox(int x, int y, int w, int h)
  {
    box.x = x;
    box.y = y;
    box.w = w;
    box.h = h;
  }


}
