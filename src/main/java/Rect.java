/**
 * Axis-aligned box with edges included: a point exactly on x+w or y+h counts as inside.
 */
public class Rect
{
    int x;
    int y;
    int w;
    int h;

    public Rect(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h =  h;
    }

// This algorithm tests whether or not two Rect objects overlap. If either object
// is contained completely within the other, this will be detected as well.
    boolean intersects(Rect b)
    {
      // Only corners are tested, so two boxes crossing in a plus shape with no corner inside the
      // other are not reported.
      if (containsPoint(b, x, y)) return true;
      if (containsPoint(b, x + w, y)) return true;
      if (containsPoint(b, x, y + h)) return true;
      if (containsPoint(b, x + w, y + h)) return true;

      int bX = b.x;
      int bY = b.y;
      int bW = b.w;
      int bH = b.h;


      // Check b's corner points against this bounding box
      if (containsPoint(this, bX, bY)) return true;
      if (containsPoint(this, bX + bW, bY)) return true;
      if ( containsPoint(this, bX, bY + bH) ) return true;
      if ( containsPoint(this, bX + bW, bY + bH) ) return true;

      return false;
   }

    /**
    gets whether r contains coordinate point (px, py)
    */
   boolean containsPoint(Rect r, int px, int py)
   {
      int rX = r.x;
      int rY = r.y;
      int rW = r.w;
      int rH = r.h;

      if(px >= rX && px <= rX+rW && py >= rY && py <= rY+rH)
      {
         return true;
      }
      else
         return false;
   }
}
