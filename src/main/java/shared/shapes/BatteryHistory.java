/*
 * Plots battery level as a rolling History line graph, taking each sample from
 * Telephonist.getBattery for the timer second and drawing it in BATTERY_COLOR over the
 * BATTERYHISTORY_RIDS bitmaps.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

//--------------------------------------------
// history graph of battery level
//--------------------------------------------
public class BatteryHistory extends History {

   public BatteryHistory(Context c, Shape fromShape) {
      super(c, fromShape, Resourcer.BATTERYHISTORY_RIDS);
      // The paint is created inside the History constructor, so its color can only be set after
      // super returns.
      paint.setColor(Common.BATTERY_COLOR);
   }

   public BatteryHistory(Context c, int param, int x, int y) {
      super(c,Common.SHAPE_HISTORY_BATTERY, param, new PointF(x,y), Resourcer.BATTERYHISTORY_RIDS);
      paint.setColor(Common.BATTERY_COLOR);
   }

   @Override protected int getValue(long sec) { return Telephonist.getBattery(sec); }

}
