/*
 * Shows recent network activity as two strips of one-pixel bars, one for received and one for sent
 * data, in place of History's single line. Each timer tick records whether Telephonist's received
 * and sent byte counts changed since the previous tick, and both flag lists are kept graphWidth
 * long. update places the strips and sets up their paints from the cell size. draw paints the
 * background, then the bars, then the second bitmap when there is current activity.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import internal.Resourcer;

import java.util.Vector;

import shared.Common;
import shared.Telephonist;

//--------------------------------------------
// history graph of network traffic
//--------------------------------------------
public class NetworkHistory extends History {

   private Paint paintIn;
   private Paint paintOut;

   /**
    * Parallel flag lists, oldest first; onTimer keeps them the same length, so index i refers to
    * the same tick in both.
    */
   protected Vector<Boolean> dataIn;
   protected Vector<Boolean> dataOut;

   /**
    * Counter values seen on the previous tick. They start at 0, so the first tick counts as
    * activity whenever a counter is nonzero.
    */
   private long bytesIn;
   private long bytesOut;

   /**
    * Top and bottom y of the bars in each strip, set by update.
    */
   private int graphYIn1;
   private int graphYIn2;
   private int graphYOut1;
   private int graphYOut2;

   public NetworkHistory(Context c, int param, int x, int y) {
      super(c,Common.SHAPE_HISTORY_NETWORK, param, new PointF(x,y),Resourcer.NETWORKHISTORY_RIDS);
      paintIn = new Paint();
      paintOut = new Paint();

      dataIn = new Vector<Boolean>();
      dataOut = new Vector<Boolean>();
      bytesIn = bytesOut = 0;
      graphYIn1 = graphYIn2 = graphYOut1 = graphYOut2 = 0;
   }

   public NetworkHistory(Context c, Shape fromShape) {
      super(c, fromShape, Resourcer.NETWORKHISTORY_RIDS);

      paintIn = new Paint();
      paintOut = new Paint();

      dataIn = new Vector<Boolean>();
      dataOut = new Vector<Boolean>();
      bytesIn = bytesOut = 0;
      graphYIn1 = graphYIn2 = graphYOut1 = graphYOut2 = 0;
   }

   @Override protected int getValue(long sec) { return 0; }

   @Override protected void update() {
      super.update();

      // Scale of the cell against CELLIMAGESIZE; at k = 1 the strips are 40 pixels tall, with
      // bottoms 45 and 125 pixels above screenRect.bottom.
      float k = 1.0f * grid.getCellSize() / Common.CELLIMAGESIZE;

      graphHeight = (int) (40*k);
      int bottomIn = (int) (screenRect.bottom + k*25 - k*70);
      int bottomOut = (int) (screenRect.bottom + k*25 - k*150);

      // Bars span the middle half of each strip, from 25% to 75% of its height; at k = 1 the
      // received bar runs from bottom-55 to bottom-75.
      graphYIn1 = (int)(bottomIn - 0.25f*graphHeight);
      graphYOut1 = (int)(bottomOut - 0.25f*graphHeight);
      graphYIn2 = (int)(bottomIn - 0.75f*graphHeight);
      graphYOut2 = (int)(bottomOut - 0.75f*graphHeight);

      // Width and color are applied here rather than in the constructor, so the bars take their
      // colors only once update has run.
      paintIn.setAntiAlias(true);
      paintIn.setStrokeWidth(LINEWIDTH);
      paintIn.setColor(Common.NETWORKIN_COLOR);

      paintOut.setAntiAlias(true);
      paintOut.setStrokeWidth(LINEWIDTH);
      paintOut.setColor(Common.NETWORKOUT_COLOR);
   }

   @Override protected void onTimer() {
      long in = Telephonist.getNetworkReceived(timerSec);
      long out = Telephonist.getNetworkSent(timerSec);
      // True when the cumulative counter moved since the previous tick, whatever the amount.
      dataIn.add(bytesIn != in);
      dataOut.add(bytesOut != out);
      bytesIn = in;
      bytesOut = out;

      // Same trimming and zero-padding as History.onTimer, applied to both lists together.
      int n = dataIn.size() - graphWidth;
      if (n > 0) {
         for (int i=0; i<n; i++) {
            dataIn.removeElementAt(0);
            dataOut.removeElementAt(0);
         }
      } else if (n < 0) {
         Vector<Boolean> dIn = new Vector<Boolean>();
         Vector<Boolean> dOut = new Vector<Boolean>();
         for (int i=0; i<-n; i++) {
            dIn.add(false);
            dOut.add(false);
         }
         for (int i=0; i< dataIn.size(); i++) {
            dIn.add(dataIn.get(i));
            dOut.add(dataOut.get(i));
         }
         dataIn = dIn;
         dataOut = dOut;
      }
      changed = true;
   }

   /**
    * Only the background bitmap is drawn first; bitmap 1 is shown when the latest second had
    * traffic. After a failed load the list is empty and nothing is drawn.
    */
   @Override public void draw(Canvas c) {
      if (bitmaps.size() <= 1) return;
      bitmaps.get(0).draw(c);
      // Bars are skipped until onTimer has matched the list length to graphWidth.
      if (graphWidth != dataIn.size()) return;
      int x = graphLeft;
      // Each sample becomes one vertical bar at x = graphLeft + i, so the newest sample is at the
      // right.
      for (int i=0; i<graphWidth; i++) {
         if (dataIn.get(i)) c.drawLine(x, graphYIn1, x, graphYIn2, paintIn);
         if (dataOut.get(i)) c.drawLine(x, graphYOut1, x, graphYOut2, paintOut);
         x++;
      }
      if (dataIn.get(graphWidth-1) || dataOut.get(graphWidth-1))
         bitmaps.get(1).draw(c);
   }

}
