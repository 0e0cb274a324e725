/*
 * Shows system memory on an Indicator gauge, where the value from Telephonist.getMemory for the
 * timer second drives the needle angle and the choice of background.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

//--------------------------------------------
// indicator of system memory
//--------------------------------------------
public class MemoryIndicator extends Indicator {

   public MemoryIndicator(Context c, Shape fromShape) {
      super(c, fromShape, Resourcer.MEMORYINDICATOR_RIDS);
   }

   public MemoryIndicator(Context c, int param, int x, int y) {
      super(c,Common.SHAPE_INDICATOR_MEMORY, param, new PointF(x,y),Resourcer.MEMORYINDICATOR_RIDS);
   }

   @Override protected int getValue(long sec) { return Telephonist.getMemory(sec); }

}
