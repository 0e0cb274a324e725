/*
 * Draws four cogwheels, one in each corner of the cell, turning in alternating directions as the
 * timer advances. param selects which cogwheel images are used.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;

//--------------------------------------------
// set of cogwheels
//--------------------------------------------
public class CogwheelSet extends BitmapShape {

   /**
    * Resource ids of the four selected cogwheels, filled by create.
    */
   private int[] drawRIds;

   public CogwheelSet(Context c, int param, int x, int y) {
      super(Common.SHAPE_COGWHEELSET,param,new PointF(x,y));
      drawRIds = new int[4];
      create(c);
   }

   public CogwheelSet(Context c, Shape s) {
      super(s);
      drawRIds = new int[4];
      create(c);
   }

   private void create(Context c) {
      // Takes four consecutive entries starting at param and wrapping; e.g. with six ids and param
      // 4 the indices are 4, 5, 0, 1.
      for (int i=0; i<drawRIds.length; i++)
         drawRIds[i] = Resourcer.COGWHEEL_RIDS[ (param+i) % Resourcer.COGWHEEL_RIDS.length];
      createBitmaps(c, drawRIds);
   }

   @Override protected void update() {
      // scale all bitmaps first, then place them in the corners
      if (grid != null) screenRect.set(grid.getScreenRect(getGridPoint()));
      // updateBitmap also centers each wheel in the rect; the positions set below then move them
      // out to the corners.
      for (int i=0; i<bitmaps.size(); i++) updateBitmap(bitmaps.get(i), Common.scaleRect(screenRect, 0.83f));
      // Corner centers sit 30% in from each edge, so for a rect running from 0 to 100 the centers
      // land at 30 and 70.
      float x1 = screenRect.left + screenRect.width() * 0.30f;
      float x2 = screenRect.right + screenRect.width() * -0.30f;
      float y1 = screenRect.top + screenRect.height() * 0.30f;
      float y2 = screenRect.bottom + screenRect.height() * -0.30f;
      // Requires all four bitmaps to be loaded; after a failed load the list is empty.
      if (bitmaps.size() > 3) {
         bitmaps.get(0).setCenterPosition(new PointF(x1,y1));
         bitmaps.get(1).setCenterPosition(new PointF(x2,y1));
         bitmaps.get(2).setCenterPosition(new PointF(x2,y2));
         bitmaps.get(3).setCenterPosition(new PointF(x1,y2));
      }
      changed = true;
   }

   @Override protected void onTimer() {
      // The angle grows by two degrees per timer second, and the wheels are rotated again only
      // when the first wheel's angle differs from it.
      int a = ((int) timerSec)*2;
      if (!bitmaps.isEmpty() && bitmaps.firstElement().getRotationAngle() != a) {
         for (int i=0; i<bitmaps.size(); i++) {
            // Even-indexed wheels turn forward and odd-indexed wheels turn backward, each offset
            // by its index in degrees.
            if (i%2==0) bitmaps.get(i).setRotationAngle(a+i);
            else bitmaps.get(i).setRotationAngle(-a+i);
         }
         changed = true;
      }
   }

}
