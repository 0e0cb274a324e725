/*
 * Shows battery level on an Indicator gauge, where the value from Telephonist.getBattery for the
 * timer second drives the needle and the choice of background.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

//--------------------------------------------
// battery indicator widget
//--------------------------------------------
public class BatteryIndicator extends Indicator {

   public BatteryIndicator(Context c, Shape fromShape) {
      super(c, fromShape, Resourcer.BATTERYINDICATOR_RIDS);
   }

   public BatteryIndicator(Context c, int param, int x, int y) {
      super(c,Common.SHAPE_INDICATOR_BATTERY, param, new PointF(x,y), Resourcer.BATTERYINDICATOR_RIDS);
   }

   /**
    * Indicator turns this into the needle angle value*3-150, so 0 gives -150 degrees and 100 gives
    * 150.
    */
   @Override protected int getValue(long sec) { return Telephonist.getBattery(sec); }

}
