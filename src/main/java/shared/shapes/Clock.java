/*
 * Draws an analog clock from four layered bitmaps, turning the hands from the local time on each
 * timer tick.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import shared.Common;

//--------------------------------------------
// clock
//--------------------------------------------
public class Clock extends BitmapShape {
   // 0 - nimbus
   // 1 - hour hand
   // 2 - minutes hand
   // 3 - seconds hand

   public Clock(Context c, Shape fromShape) {
      // The name is always SHAPE_CLOCK here rather than the source shape's name.
      super(Common.SHAPE_CLOCK, fromShape.param, fromShape.getGridPoint());
      createBitmaps(c, Resourcer.CLOCK_RIDS);
   }

   public Clock(Context c,int param, int x, int y) {
      super(Common.SHAPE_CLOCK, param, new PointF(x,y));
      createBitmaps(c, Resourcer.CLOCK_RIDS);
   }

   @Override protected void update() {
      // Sets the screen rectangle itself instead of calling super.update, then enlarges only layer
      // 0 by 25%.
      if (grid != null) screenRect.set(grid.getScreenRect(getGridPoint()));
      // update with a scaled nimbus
      if (bitmaps.size() > 3) {
         updateBitmap(bitmaps.get(0), Common.scaleRect(screenRect, 1.25f));
         updateBitmap(bitmaps.get(1), screenRect);
         updateBitmap(bitmaps.get(2), screenRect);
         updateBitmap(bitmaps.get(3), screenRect);
      }
      changed = true;
   }

   @Override protected void onTimer() {
      if (bitmaps.size() > 3) {
         Calendar calendar = new GregorianCalendar();
         int h = calendar.get(Calendar.HOUR_OF_DAY);
         int m = calendar.get(Calendar.MINUTE);
         int s = calendar.get(Calendar.SECOND);

         // The hour hand moves half a degree per minute: at 15:30, (3*60+30)/2 = 105 degrees; the
         // minute hand moves a tenth of a degree per second, so 30:00 gives 180; the second hand
         // moves 6 degrees per second. Integer division drops fractions.
         bitmaps.get(1).setRotationAngle((h%12*60 + m)/2);
         bitmaps.get(2).setRotationAngle((m*60 + s)/10);
         bitmaps.get(3).setRotationAngle(s*6);
         changed = true;
      }
   }

}
