/*
 * Draws and animates the hero's three-frame attack swing and checks it against the canvas's two
 * elves. paint draws the body and the current swing piece from a shared sheet, and while animating
 * is set each paint call also runs update once, so the swing advances one frame per repaint.
 * update moves the sprite through MovingSprite, steps frame forwards or back, picks the piece's
 * sheet rectangle and offset for the canvas's randomRoll, and at frame 3 tests hitBox against elfA
 * and then elfB. loadSheet must have filled the static sheet before the first paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero extends MovingSprite
{
   /**
    * While true, each paint call also runs update; update clears it when the return pass of a
    * swing reaches frame 1.
    */
   boolean animating;
   static Image sheet;
   /**
    * Screen position and sheet source rectangle of the swing piece; update fills them and paint
    * draws them for frames 1 to 3.
    */
   int spriteX, spriteY, spriteSrcX, spriteSrcY, spriteW, spriteH;

   GameCanvas canvas;
   /**
    * Field initializers run after the super constructor, so this box starts at the hero position
    * (39, 135) with width and height 0, because spriteW and spriteH are still 0 at that point.
    */
   Rect hitBox = new Rect(x,y,spriteW,spriteH);

   /**
    * True on the outward pass of a swing; update clears it at frame 3 so the frames then count
    * back down.
    */
   boolean swingingOut;

   // Constructor
   public Hero(GameCanvas canvas)
   {
        // No image, so width and height stay 0; the hero starts at (39, 135) with bounds mode 0
        // and maxX and maxY 0, so any speed moves it for one update and is then zeroed, unless the
        // next position is exactly (0, 0).
        super(null, 0, 0, 0, 39, 135, 0, 0, 0, 0, 0, 0);
      frame = 0;
      this.canvas = canvas;
   }
   
   /**
    * Loads the sheet shared by every Hero; on failure only the stack trace is printed and sheet
    * keeps its previous value, so this must run before any paint.
    */
   static public void loadSheet()
   {
      try
      {
         sheet = Image.createImage("/boysprites.png");
      }
      catch (Exception e)
      {
		
         e.printStackTrace();
      }
   }

   // Called when frame redraw is called

   public void paint(Graphics g)
   {
	  
	  try
	  {
		// All three randomRoll styles draw alike: the body from sheet rectangle (0,13,19,36) at
		// x,y plus the piece that update placed for frames 1 to 3; a randomRoll outside 1 to 3
		// draws nothing.
		switch(canvas.randomRoll)
		{
			case 1:
			   switch(frame)
			   {
				  case 1:

				  case 2:
				  case 3:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36); 
					  canvas.drawClipped(g, spriteX,spriteY, Hero.sheet, spriteSrcX, spriteSrcY, spriteW, spriteH);
					  break;
				  // Frame 0, the idle state after a swing, shows the resting piece 11 pixels left
				  // of and 6 below the hero.
				  default:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36);
					  canvas.drawClipped(g, x-11, y+6, Hero.sheet, 23,30,27,18);
					  break;
			   }
			   
			   break;
			case 2:
			   switch(frame)
			   {
				  case 1:
				  case 2:
				  case 3:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36);
					  canvas.drawClipped(g, spriteX,spriteY, Hero.sheet, spriteSrcX,spriteSrcY,spriteW,spriteH);
					  break;
				  default:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36);
					  canvas.drawClipped(g, x-11, y+6, Hero.sheet, 23,30,27,18);
					  break;
			   }

			   break;
			case 3:
			   switch(frame)
			   {
				  case 1:
				  case 2:
				  case 3:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36);
					  canvas.drawClipped(g, spriteX,spriteY, Hero.sheet, spriteSrcX,spriteSrcY,spriteW,spriteH);
					  break;
				  default:
					  canvas.drawClipped(g, x,y, Hero.sheet, 0,13,19,36);
					  canvas.drawClipped(g, x-11, y+6,Hero.sheet,23,30,27,18);
					  break;
			   }

			   break;
		}
		
	
		
		// Advancing here ties the swing speed to the repaint rate, one frame per paint.
		if(animating)
		  update();
	  	}
	  	catch(Exception e)
		{
			System.out.println("inside draw hero " + e.toString());
		}
   	}


   /**
    * Returns 1 when the step completes and 0 if an exception is caught, after printing a message.
    */
   public int update()
   {

        int result = 0;
        
        try
        {
            super.update();

            // Resetting x and y each step keeps the box on the hero; width and height keep
            // whatever the last frame 3 set.
            hitBox.x = x;
            hitBox.y  = y;

            // The attack plays forwards to frame 3, swingingOut is then cleared, and it plays back
            // down to frame 1, where it ends.
            if(swingingOut)
                frame++;
            else
                frame--;

            // Worked pass from frame 0 with swingingOut true: frames go 1, 2, 3 (swingingOut
            // cleared there), then 2, 1; on that second frame 1 animating is cleared, frame
            // returns to 0 and canvas.shotCount is reset to 0, so one swing takes five updates.
            switch(canvas.randomRoll)
            {
                case 1:
                   switch(frame)
                   {
                      case 1:
                         spriteX = x-11;
                         spriteY = y+6;
                         spriteSrcX = 23;
                         spriteSrcY = 30;
                         spriteW = 27;
                         spriteH = 18;

                         // Only the return pass ends the swing; on the outward pass frame 1 just
                         // sets the pose.
                         if(swingingOut == false)
                         {
                            animating = false;
                            frame = 0;
                            canvas.shotCount = 0;
                         }
                         break;
                      case 2:
                         spriteX = x-12;
                         spriteY = y+13;
                         spriteSrcX = 21;
                         spriteSrcY = 9;
                         spriteW = 29;
                         spriteH = 22;
                         break;
                      case 3:
                         spriteX = x;
                         spriteY = y+15;
                         spriteSrcX = 19;
                         spriteSrcY = 0;
                         spriteW = 31;
                         spriteH = 9;
                         swingingOut = false;

                            // For style 1 the box grows around the piece: with spriteW 31 and
                            // spriteH 9 it becomes (x-5, y-5, 36, 19).
                            hitBox.x = x - 5;
                            hitBox.y = y - 5;
                            hitBox.w = spriteW + 5;
                            hitBox.h = spriteH + 10;

                            // a hittable elf (waiting or later) is set to stateDiving
                            if(hitBox.intersects(canvas.elfA.hitbox) && canvas.elfA.state >= canvas.elfA.stateWaiting)
                            {
								// Only elfA's branch sets canvas.unusedFlag; because elfB is
								// tested in an else, one swing makes at most one elf dive even
								// when both overlap.
								canvas.elfA.state = canvas.elfA.stateDiving;
								canvas.playSound(4);
								canvas.unusedFlag = true;
								canvas.repaint();
                            }
                            else if(hitBox.intersects(canvas.elfB.hitbox) && canvas.elfB.state >= canvas.elfB.stateWaiting)
                            {
								canvas.elfB.state = canvas.elfB.stateDiving;
								canvas.playSound(4);
								canvas.repaint();
                            }
                         break;
                      default:
                         break;
                   }
                   break;
                case 2:
                   switch(frame)
                   {
                      case 1:
                         spriteX = x-7;
                         spriteY = y+10;
                         spriteSrcX = 23;
                         spriteSrcY = 32;
                         spriteW = 24;
                         spriteH = 18;

                         if(swingingOut == false)
                        {
                        animating = false;
                        frame = 0;
                        canvas.shotCount = 0;
                        }
                         break;
                      case 2:
                         spriteX = x;
                         spriteY = y - 9;
                         spriteSrcX = 50;
                         spriteSrcY = 0;
                         spriteW = 23;
                         spriteH = 34;
                         break;
                      case 3:
                         spriteX = x;
                         spriteY = y - 12;
                         spriteSrcX = 73;
                         spriteSrcY = 0;
                         spriteW = 19;
                         spriteH = 29;
                         swingingOut = false;
                         
                            // Style 2 keeps the box at the hero's x and y and sizes it 24 by 29
                            // from the 19 by 29 piece.
                            hitBox.w = spriteW + 5;
                            hitBox.h = spriteH;
                            if(hitBox.intersects(canvas.elfA.hitbox) && canvas.elfA.state >= canvas.elfA.stateWaiting)
                            {
							canvas.elfA.state = canvas.elfA.stateDiving;
							canvas.unusedFlag = true;
							canvas.playSound(4);
							canvas.repaint();
                            }
                            else if(hitBox.intersects(canvas.elfB.hitbox) && canvas.elfB.state >= canvas.elfB.stateWaiting)
                            {
								canvas.playSound(4);
								canvas.elfB.state = canvas.elfB.stateDiving;
								canvas.repaint();
                            }
                         break;
                      default:
                         break;
                   }

                   break;
                case 3:
                   switch(frame)
                   {
                      case 1:
                         spriteX = x-7;
                         spriteY = y+10;
                         spriteSrcX = 23;
                         spriteSrcY = 32;
                         spriteW = 24;
                         spriteH = 28;
                         
                         if(swingingOut == false)
                        {
                        	animating = false;
                        	frame = 0;
                        	canvas.shotCount = 0;
                        }
                         break;
                      case 2:
                         spriteX = x-12;
                         spriteY = y+13;
                         spriteSrcX = 21;
                         spriteSrcY = 9;
                         spriteW = 29;
                         spriteH = 22;
                         break;
                      case 3:
                         spriteX = x+2;
                         spriteY = y+6;
                         spriteSrcX = 74;
                         spriteSrcY = 29;
                         spriteW = 24;
                         spriteH = 19;
                         swingingOut = false;
                         
                            // Style 3 likewise keeps x and y and sizes the box 29 by 19 from the
                            // 24 by 19 piece.
                            hitBox.w = spriteW + 5;
                            hitBox.h = spriteH;
                            if(hitBox.intersects(canvas.elfA.hitbox) && canvas.elfA.state >= canvas.elfA.stateWaiting)
                            {

								canvas.playSound(4);
								canvas.elfA.state = canvas.elfA.stateDiving;
								canvas.unusedFlag = true;
								canvas.repaint();
                            }
                            else if(hitBox.intersects(canvas.elfB.hitbox) && canvas.elfB.state >= canvas.elfB.stateWaiting)
                            {
 
                            
                            	canvas.playSound(4);
                            	canvas.elfB.state = canvas.elfB.stateDiving;
                            	canvas.repaint();
                            }
                         break;
                      default:
                         break;
                  }
                   break;
            }
         
            result = 1;
        }
        catch(Exception e)
        {
            System.out.println("inside update hero");
        }
        return result;
   }
}
