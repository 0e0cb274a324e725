/*
 * Holds app-wide constants and small helpers: a shared random source, shape names, grid limits,
 * colors and timing values, plus helpers for the files directory, outlining and scaling rectangles
 * and showing toasts.
 */
package shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class Common
{
  /**
   * Seeded from the current second of the minute, 0 to 59.
   */
  private static Random rand = new Random((new GregorianCalendar()).get(Calendar.SECOND)); 
  
  private Common() 
  {
    rand.nextInt();
  }
  
  public static int nextRand()
  {
    // The bound is exclusive, so results range from 0 to Integer.MAX_VALUE - 1 and are never
    // negative.
    return rand.nextInt(Integer.MAX_VALUE);
  }

  
  /// SHAPE Constants
  public static final String SHAPE_DATE               = "Calendar";
  public static final String SHAPE_CLOCK              = "Clock"; 

  public static final String SHAPE_COGWHEELSET        = "Cogwheels"; 

  public static final String SHAPE_INDICATOR_BATTERY  = "Battery Indicator";
  public static final String SHAPE_INDICATOR_MEMORY   = "Memory Indicator";
  public static final String SHAPE_INDICATOR_SIGNAL   = "Signal Indicator";
  public static final String SHAPE_INDICATOR_STORAGE  = "Storage Indicator";
  public static final String SHAPE_INDICATOR_WIFI     = "WiFi Indicator";

  public static final String SHAPE_HISTORY_BATTERY    = "Battery History";
  public static final String SHAPE_HISTORY_MEMORY     = "Memory History";
  public static final String SHAPE_HISTORY_NETWORK    = "Network History";
  public static final String SHAPE_HISTORY_SIGNAL     = "Signal History";
  public static final String SHAPE_HISTORY_STORAGE    = "Storage History";
  public static final String SHAPE_HISTORY_WIFI       = "WiFi History";

  /// LAYOUT constants
  public static final int DEFAULTGRIDDIMENSION = 3;
  /**
   * ShapeDrawer.getPreferences clamps the grid dimension read from preferences to this range,
   * using the default of 3 when the preference is unset.
   */
  public static final int MINGRIDDIMENSION = 2;
  public static final int MAXGRIDDIMENSION = 10;

  public static final int CELLIMAGESIZE = 200;
  
  public static final int DEFAULTBACKCOLOR = Color.argb(255, 60, 38, 21);
  public static final String SHAPESFILENAME = "shapes.xml";
  
  /// BACKGROUND constants  
  public static final long BACKGROUNDMILLIS = 990;
  
  /// Editor constants
  public static final int EDITOR_REMOVEAREAWIDTH = 5;

  /**
   * Alpha 128 makes the selection highlight about half transparent; 00 is an octal literal equal
   * to zero.
   */
  public static final int EDITOR_SELECTCOLOR = Color.argb(128, 255, 255, 00);
  public static final int EDITOR_SELECTBACKCOLOR = Color.argb(128, 255, 00, 00);
  public static final int EDITOR_GRIDEDGECOLOR = EDITOR_SELECTBACKCOLOR;
  
  /// INDICATOR constants
  public static final int BATTERY_COLOR = Color.argb(191,  87,   0, 127);
  /**
   * The indicator colors share alpha 191, about three quarters opaque.
   */
  public static final int MEMORY_COLOR = Color.argb(191,  15,  93,  40);
  public static final int NETWORKIN_COLOR = Color.argb(191,   0,   0,   0);
  public static final int NETWORKOUT_COLOR = Color.argb(191,   0,   0,   0);
  public static final int SIGNAL_COLOR = Color.argb(191, 127,  51,   0);
  public static final int STORAGE_COLOR = Color.argb(191,   0,  34, 137);
  public static final int WIFI_COLOR = Color.argb(191, 127, 106,   0);
  
  /// FILE helpers
  public static String getFilesDir(Context context)
  {
    // The trailing separator lets callers append a file name such as SHAPESFILENAME directly.
    return context.getFilesDir() + File.separator;
  }
  
  /// Draw rectange line by line
  public static void drawRect(Canvas canvas, Rect r, Paint paint)
  {
    // Four separate lines give an outline whatever the paint's style, unlike Canvas.drawRect,
    // which honors a fill style.
    canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
    canvas.drawLine(r.left, r.top, r.right, r.top, paint);
    canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
    canvas.drawLine(r.right, r.top, r.right, r.bottom, paint);
  }

  // scale rect in its center point
  public static Rect scaleRect(Rect r, float scale)
  {
    // Each side moves by half the size change; e.g. a 100x40 rect at scale 1.5 grows by 25 on left
    // and right and 10 on top and bottom. A scale below 1 shrinks it, and the int cast truncates
    // odd halves.
    int dw = (int) ((r.width() * scale - r.width()) / 2);
    int dh = (int) ((r.height() * scale - r.height()) / 2);
    
    return new Rect(r.left - dw, r.top - dh, r.right + dw, r.bottom + dh);
  }
  
  /// show toast message (short)
  public static void showToast(Context context, String message)
  {
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    toast.show();    
  }
}
