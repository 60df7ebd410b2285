import javax.microedition.lcdui.Image;

/**
 * Base sprite moving by (dx, dy) each update within a box of width maxX and height maxY starting
 * at (minX, minY).
 */
public class MovingSprite 
{
   protected Image image;
   protected int frame, startX, startSpeed, speedCounter, x, y, width, height, spriteTypeId;
   protected int dx, dy, minX, minY, maxX, maxY, boundsMode;
   protected int lastFrame = -1;
   protected boolean stopped = false;
   protected int result = 0;
   
   int nextX = 0;
   int nextY = 0;

   // Constructor
   public MovingSprite(Image image, int frame, int startX, int speed, int x, int y, int dx, int dy, int spriteTypeId, int maxX, int maxY, int boundsMode) {
      this.image = image;

      setPosition(x, y);

      if (image != null)
      {
        this.width = image.getWidth();
        this.height = image.getHeight();
      }
	  
      setSpeed(dx, dy);
      this.frame = frame;

      this.startX = startX;
      this.speedCounter = speed;

      this.startSpeed = speed;
      this.spriteTypeId = spriteTypeId;
      this.minX = 0;
      this.minY = 0;
      this.maxX = maxX;
      this.maxY = maxY;
      this.boundsMode = boundsMode;
   }

   public void setPosition(int x, int y) 
   {
      this.x = x;
      this.y = y;
   }

   public void setSpeed(int dx, int dy) 
   {
      this.dx = dx;
      this.dy = dy;
   }

    // Use the speed to update the sprite position
   // Check bounds as necessary
   public int update() 
   {
      result = 0;

      nextX = x;
      nextY = y;
      nextX += dx;
      nextY += dy;
      
      // mode 1: wrap around to the opposite edge
      if (boundsMode == 1) 
      {
		// check for wrapping off the left/right and top/bottom bounds
         if (nextX + width < minX) 
          nextX = minX + maxX;
         else if (nextX > minX + maxX) 
          nextX = minX - width;
         
         // Wrap needs the sprite fully out of view; with minY 0 and maxY 283, a 30-high sprite at
         // y 284 returns to y -30.
         if (nextY + height < minY) 
          nextY = minY + maxY;
         else if (nextY > minY + maxY) 
          nextY = minY - height;
      } 
      // mode 2: bounce, adjust x,y based upon speed and if 
      // we crossed the upper/lower/left/right boundaries
      else if (boundsMode == 2) 
      {
         boolean bounced = false;
         // Speeds are flipped on copies and set once, so a corner hit reverses both axes together.
         int ndx=dx, ndy=dy;
         
         // bouncing off left/right boundaries?
         if (nextX < minX) 
         {
            bounced = true;
            nextX = minX;
            ndx = -ndx;
         } 
         else if ((nextX + width) > (minX + maxX))
         {
            bounced = true;
            nextX = minX + maxX - width;
            ndx = -ndx;
         }
         // bouncing off upper/lower boundaries?
         if (nextY < minY) 
         {
            bounced = true;
            nextY = minY;
            ndy = -ndy;
         } 
         else if ((nextY + height) > (minY + maxY)) 
         {
            bounced = true;
            nextY = minY + maxY - height;
            ndy = -ndy;
         }
         // if bounced, then update dx and dy
         if (bounced) {
            setSpeed(ndx, ndy);
         }
      } 
      else // no wrapping or bouncing: stop at the edges
      {
         // check the left/right boundaries
         if (nextX < minX || nextX > minX+maxX-width) 
         {
         	// In the stop mode the position still moves to nextX for this step; only later steps
         	// stop.
         	setSpeed(0, 0);
         }
         // check the top/bottom boundaries
         if (nextY < minY || nextY > minY+maxY-height) 
         {
        	setSpeed(0, 0);
         }
      }

      // set new x, y position of Sprite
      setPosition(nextX, nextY);
      // speedCounter counts down one per update unless stopped.
      if (!stopped)
          speedCounter--;
      return result;
   }


}
