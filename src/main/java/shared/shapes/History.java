/*
 * Base for graphs that plot one integer per timer tick as a line, one pixel column per sample.
 * update sizes the plot from the cell size. onTimer appends getValue and keeps the data exactly
 * graphWidth long. draw plots the line only when those two lengths match.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Vector;

import shared.Common;

//--------------------------------------------
// abstract history of some type
//--------------------------------------------
public abstract class History extends BitmapShape {

   /**
    * Samples, oldest first; after each onTimer its size equals graphWidth.
    */
   protected Vector<Integer> data;
   protected Paint paint;
   protected int graphWidth;
   protected int graphHeight;
   protected int graphLeft;
   protected int graphBottom;

   /**
    * Stroke width in pixels, which also lifts graphBottom by the same amount.
    */
   protected static final int LINEWIDTH = 2;

   public History(Context c,String aName, int aParam, PointF aPoint, int[] rids) {
      super(aName,aParam,aPoint);
      data = new Vector<Integer>();

      graphWidth = graphHeight = graphLeft = graphBottom = 0;
      create(c,rids);
   }

   public History(Context c, Shape fromShape, int[] rids) {
      super(fromShape);

      data = new Vector<Integer>();
      graphWidth = graphHeight = graphLeft = graphBottom = 0;
      create(c,rids);
   }

   private void create(Context c, int[] rids) {
      createBitmaps(c, rids);
      // The paint is created after the bitmaps; subclasses set its color once this constructor
      // returns.
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStrokeWidth(LINEWIDTH);
   }

   @Override protected void update() {
      if (grid != null) screenRect.set(grid.getScreenRect(getGridPoint()));

      for (int i=0; i<bitmaps.size(); i++) updateBitmap(bitmaps.get(i), Common.scaleRect(screenRect, 1.25f));

      // The plot area is 160x120 at CELLIMAGESIZE and scales with the cell, so a cell half that
      // size gives 80x60; graphLeft and graphBottom center the plot in the cell.
      graphWidth = 160 * grid.getCellSize() / Common.CELLIMAGESIZE;
      graphHeight= 120 * grid.getCellSize() / Common.CELLIMAGESIZE;
      graphLeft = screenRect.left + (grid.getCellSize() - graphWidth) /2;
      graphBottom = screenRect.bottom - (grid.getCellSize() - graphHeight) /2 -LINEWIDTH;

      changed = true;
   }

   @Override protected void onTimer() {
      data.add(getValue(timerSec));
      // When the data is too long the oldest samples are dropped; when it is too short zeros are
      // prepended, e.g. after update widens the graph.
      int n = data.size() - graphWidth;
      if (n > 0) {
         for (int i=0; i<n; i++) data.removeElementAt(0);
      } else if (n < 0) {
         Vector<Integer> d = new Vector<Integer>();
         for (int i=0; i<-n; i++) d.add(0);
         for (int i=0; i< data.size(); i++) d.add(data.get(i));
         data = d;
      }
      changed = true;
   }

   @Override public void draw(Canvas c) {
      changed = false;
      for (int i=0; i<bitmaps.size(); i++) bitmaps.get(i).draw(c);
      // The graph is skipped until onTimer has matched the data length to a new graphWidth.
      if (graphWidth != data.size()) return;
      // A value v is drawn v*(graphHeight-5)/100 pixels above graphBottom-1; with graphHeight 120,
      // a value of 50 rises 57 pixels.
      int y1 = graphBottom - data.get(0) * (graphHeight - 5) / 100 - 1;
      int y2 = y1;
      for (int i=1; i<graphWidth; i++) {
         y2 = graphBottom - data.get(i) * (graphHeight - 5) / 100 - 1;
         // Consecutive samples are joined by a line one pixel apart horizontally.
         c.drawLine(graphLeft + i - 1,y1,graphLeft+i,y2, paint);
         y1 = y2;
      }
   }

   protected abstract int getValue(long sec);

}
