/*
 * Shows a calendar page that is composed once per day into an off-screen 250x250 bitmap.
 * createBitmaps loads the source strips from DATE_RIDS and appends a blank result bitmap at index
 * RESULTBITMAP. When the date changes, onTimer copies the month, weekday and day digits from those
 * strips into the result. draw paints only that result, which update scales.
 */
package shared.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import internal.Resourcer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import shared.CenteredBitmap;
import shared.Common;

//--------------------------------------------
// calendar shape... in most cases aspect ratio = 1
//--------------------------------------------
public class Date extends BitmapShape {

   /**
    * Key of the last composed day. It starts at 0, which forces composition on the first tick,
    * because every real key is at least 1 (January 1 gives 0*31+1).
    */
   protected long composedDay;

   private static final float RECTSIZE = 250f;
   /**
    * Index of the composed bitmap, placed right after the four loaded resources; the size checks
    * against it also cover a failed load.
    */
   private static final int RESULTBITMAP = 4;

   public Date(Context c, int param, int x, int y) {
      super(Common.SHAPE_DATE,param,new PointF(x,y));
      composedDay = 0;
      createBitmaps(c,Resourcer.DATE_RIDS);
   }

   public Date(Context c, Shape s) {
      super(s);
      composedDay = 0;
      createBitmaps(c, Resourcer.DATE_RIDS);
   }

   @Override protected boolean createBitmaps(Context c, int[] rids) {
      boolean ok = super.createBitmaps(c, rids);
      if (ok) {
         CenteredBitmap bitmap = new CenteredBitmap();
         // Blank square canvas bitmap, RECTSIZE pixels on each side, that onTimer draws into.
         ok = bitmap.create((int)RECTSIZE,(int)RECTSIZE);
         if (ok) bitmaps.add(bitmap);
      }
      if (!ok) clear();
      return ok;
   }

   @Override protected void update() {
      // scale the composed result bitmap
      if (grid != null) screenRect.set(grid.getScreenRect(getGridPoint()));
      // Only the result is scaled; the source strips are read at their own pixel size and are
      // never drawn directly.
      if (bitmaps.size() > RESULTBITMAP) updateBitmap(bitmaps.get(RESULTBITMAP), Common.scaleRect(screenRect, 1.25f));
      changed = true;
   }

   @Override protected void onTimer() {
      if (bitmaps.size() > RESULTBITMAP) {
         try {
            // actualize calendar
            Canvas c;
            Rect r1 = new Rect();
            Rect r2 = new Rect();

            Calendar cal = new GregorianCalendar();
            int month = cal.get(GregorianCalendar.MONTH);
            // DAY_OF_WEEK starts at 1, so this gives 0 for Sunday; MONTH is already 0-based.
            int weekday = cal.get(GregorianCalendar.DAY_OF_WEEK)-1;
            int day = cal.get(GregorianCalendar.DATE);
            // Unique for each date within a year: March 5 gives 2*31+5 = 67.
            int dayKey = month*31+day;
            if (composedDay != dayKey) {
               composedDay = dayKey;

               // The strips hold 40-pixel rows, so each index becomes the top pixel of its row;
               // June (5) starts at y 200.
               month *= 40;
               weekday *= 40;

               c = new Canvas(bitmaps.get(RESULTBITMAP).getBitmap());
               if (c!=null) {
                  r1.set(0,month,150,month+40); r2.set(50,55,200,95);
                  c.drawBitmap(bitmaps.get(1).getBitmap(), r1, r2, null);
                  r1.set(0,weekday,150,weekday+40); r2.set(50,155,200,195);
                  c.drawBitmap(bitmaps.get(2).getBitmap(), r1, r2, null);

                  // The digit strip holds 30x40 cells stacked vertically; day 27 takes its tens
                  // cell at y 80 and its ones cell at y 280, and the two are drawn side by side.
                  int k = (day/10)*40; r1.set(0,k,30,k+40); r2.set(90,105,120,145);
                  c.drawBitmap(bitmaps.get(3).getBitmap(), r1, r2, null);
                  k = (day%10)*40; r1.set(0,k,30,k+40); r2.set(130,105,160,145);
                  c.drawBitmap(bitmaps.get(3).getBitmap(), r1, r2, null);
                  // Layer 0 is drawn last over the whole canvas, so it sits on top of the text.
                  r1.set(0,0,250,250); r2.set(r1);
                  c.drawBitmap(bitmaps.get(0).getBitmap(), r1, r2, null);
                  changed = true;
               }
            }
         } catch (Exception e) {
         }
      }
   }

   @Override public void draw(Canvas c) {
      // Does not call super.draw, which would also paint the source strips.
      if (bitmaps.size() > RESULTBITMAP) bitmaps.get(RESULTBITMAP).draw(c);
      changed = false;
   }

}
