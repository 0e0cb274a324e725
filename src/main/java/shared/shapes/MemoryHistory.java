/*
 * Plots system memory as a rolling History graph, taking each sample from Telephonist.getMemory
 * for the timer second and drawing it in MEMORY_COLOR over the MEMORYHISTORY_RIDS bitmaps.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

//--------------------------------------------
// history of memory
//--------------------------------------------
public class MemoryHistory extends History {

   public MemoryHistory(Context c, Shape fromShape) {
      super(c, fromShape, Resourcer.MEMORYHISTORY_RIDS);
      // History's constructor creates the paint, so the color is set after super returns.
      paint.setColor(Common.MEMORY_COLOR);
   }

   public MemoryHistory(Context c,int param, int x, int y) {
      super(c,Common.SHAPE_HISTORY_MEMORY, param, new PointF(x,y),Resourcer.MEMORYHISTORY_RIDS);
      paint.setColor(Common.MEMORY_COLOR);
   }

   @Override protected int getValue(long sec) { return Telephonist.getMemory(sec); }

}
