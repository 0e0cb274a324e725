/*
 * Base for timer-driven shapes drawn as layers of CenteredBitmap. Subclasses load layers with
 * createBitmaps, update fits each layer to the screen rectangle through updateBitmap, and draw
 * paints them in list order, so later layers cover earlier ones.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Vector;

import shared.CenteredBitmap;

//--------------------------------------------
// abstract shape with bitmaps
//--------------------------------------------
public abstract class BitmapShape extends TimerShape {

   /**
    * Layers in load order; the whole list is emptied when any resource fails to load, so
    * subclasses check its size before indexing.
    */
   protected Vector<CenteredBitmap> bitmaps;

   protected BitmapShape(String aName, int aParam, PointF g) {
      super(aName, aParam, g);
      bitmaps = new Vector<CenteredBitmap>();
   }

   protected BitmapShape(Shape fromShape) {
      this(fromShape.getName(),fromShape.param, fromShape.getGridPoint());
   }

   public void clear() {
      for (int i=0; i<bitmaps.size(); i++) bitmaps.get(i).clear();
      bitmaps.clear();
   }

   protected static void updateBitmap(CenteredBitmap bitmap, Rect r) {
      if (bitmap != null)  {
         float oldW = bitmap.getBitmap().getWidth();
         float oldH = bitmap.getBitmap().getHeight();
         // A zero width or height would give an infinite scale, so such a bitmap is collapsed to
         // scale 0 at the origin.
         if (oldW*oldH == 0) {
            bitmap.setScale(0,0);
            bitmap.setCenterPosition(new Point(0,0));
         } else {
            // Each axis is scaled on its own to fill r; e.g. a 200x100 bitmap in a 100x100 rect
            // gets scale 0.5 by 1.0, centered at the rect's middle.
            bitmap.setScale(r.width() / oldW, r.height() / oldH);
            bitmap.setCenterPosition(new Point((r.left+r.right)/2, (r.top+r.bottom)/2));
         }
      }
   }

   @Override public void draw(Canvas c) {
      super.draw(c);
      for (int i=0; i<bitmaps.size(); i++) bitmaps.get(i).draw(c);
   }

   protected boolean createBitmaps(Context c, int[] rids) {
      boolean ok = true;
      for (int i=0; i<rids.length; i++) {
         CenteredBitmap bitmap = new CenteredBitmap();
         // Once a load fails, ok stays false, later bitmaps are not added, and the list is cleared
         // below.
         ok &= bitmap.create(c, rids[i]);
         if (ok) bitmaps.add(bitmap);
      }
      if (!ok) clear();
      return ok;
   }

   @Override protected void update() {
      // update screen rectangle first

      super.update();
      // scale and center all loaded bitmaps
      for (int i=0; i<bitmaps.size(); i++) updateBitmap(bitmaps.get(i), screenRect);
   }


}
