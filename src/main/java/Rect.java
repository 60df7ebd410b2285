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

      // Check b's corner points against this bounding box
      if (containsPoint(this, b.x, b.y)) return true;
      if (containsPoint(this, b.x + b.w, b.y)) return true;
      if ( containsPoint(this, b.x, b.y + b.h) ) return true;
      if ( containsPoint(this, b.x + b.w, b.y + b.h) ) return true;

      return false;
   }

    /**
    gets whether r contains coordinate point (px, py)
    */
   boolean containsPoint(Rect r, int px, int py)
   {
      if(px >= r.x && px <= r.x+r.w && py >= r.y && py <= r.y+r.h)
      {
         return true;
      }
      else
         return false;
   }
}
