/*
 * Base for gauges built from layered bitmaps: layer 0, background layers chosen by value, and a
 * needle in the last slot. update sizes every layer to 125% of the cell and moves the needle's
 * pivot up. onTimer reads getValue and turns the needle, and draw paints layer 0, one background
 * and the needle.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import shared.Common;

//--------------------------------------------
// abstract indicator (with moving needle)
//--------------------------------------------
public abstract class Indicator extends BitmapShape {

   // 0 - nimbus, 1-4 - background, pointer - pointer
   protected int value;

   public Indicator(Context c,String aName, int aParam, PointF aPoint, int[] rids) {
      super(aName,aParam,aPoint);

      value = 0;
      createBitmaps(c,rids);
   }

   public Indicator(Context c,Shape fromShape, int[] rids) {
      super(fromShape);

      value = 0;
      createBitmaps(c,rids);
   }

   @Override protected void update() {
      if (grid != null) screenRect.set(grid.getScreenRect(getGridPoint()));
      for (int i=0; i<bitmaps.size(); i++) updateBitmap(bitmaps.get(i), Common.scaleRect(screenRect, 1.25f));

      if (bitmaps.size() > 1) {
         // After scaling, layer 0 is centered in the cell; the needle is placed 82% of the way
         // down from the top to that center, so a top of 0 and a center y of 100 give 82.
         Point p = bitmaps.firstElement().getCenterPosition();
         float dy = (p.y - screenRect.top) * 82f / 100f;
         bitmaps.lastElement().setCenterPosition(new PointF(p.x, screenRect.top + dy));
         changed = true;
      }
   }

   //here we cannot draw the inner array sequentially
   @Override public void draw(Canvas c) {
      // Needs more than four layers; with fewer, including an empty list after a failed load,
      // nothing is drawn.
      if (bitmaps.size() <= 4) return;

      bitmaps.get(0).draw(c);
      // draw one of the base images, chosen by value
      int p = 1;
      // Values up to 33 use layer 1, values from 34 to 66 use layer 2, and values above 66 use
      // layer 3.
      if (value > 66) p = 3;
      else if (value > 33) p = 2;
      bitmaps.get(p).draw(c);
      // draw last bitmap, arrow
      bitmaps.lastElement().draw(c);
   }

   @Override protected void onTimer() {
      if (bitmaps.size() <= 1) return;

      value = getValue(timerSec);
      // Angle = value*3-150, so 0 gives -150, 50 gives 0 and 100 gives 150 degrees.
      int a = value*3 - 150;
      // A redraw is requested only when the angle actually moves.
      if (bitmaps.lastElement().getRotationAngle() != a) {
         bitmaps.lastElement().setRotationAngle(a);
         changed = true;
      }
   }



   protected abstract int getValue(long sec);

}
