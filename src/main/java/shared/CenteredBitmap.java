/*
 * Draws a cached bitmap so that its center lands on a chosen screen point, with rotation, scaling
 * and mirroring applied in draw. The create overloads take the bitmap from BitmapStorage, and
 * clear gives it back there.
 */
package shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

public class CenteredBitmap
{
  public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

  private Bitmap bitmap = null;
  private Matrix matrix = new Matrix();
  private int angle = 0;
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private boolean flipX = false;
  private boolean flipY = false;
  private Point center = new Point(0, 0);

  public boolean create(int w, int h)
  {
    bitmap = BitmapStorage.get(w, h); 
    return (bitmap != null);
  }
  
  public boolean create(Context context, int resourceId)
  {
    bitmap = BitmapStorage.get(context, resourceId); 
    return (bitmap != null);
  }
  
  public boolean create(String bitmapFileName)
  {
    bitmap = BitmapStorage.get(bitmapFileName); 
    return (bitmap != null);
  }

  public boolean create(Context context, int resourceId, int w, int h)
  {
    bitmap = BitmapStorage.get(context, resourceId, w, h); 
    return (bitmap != null);
  }
  
  public boolean create(String bitmapFileName, int w, int h)
  {
    bitmap = BitmapStorage.get(bitmapFileName, w, h); 
    return (bitmap != null);
  }
  
  public Bitmap getBitmap()
  {
    return bitmap;
  }

  /**
   * Returns the reference taken by create, so it belongs once after each successful create.
   */
  public void clear()
  {
    BitmapStorage.remove(bitmap);
    bitmap = null;
  }

  public void setFlip(boolean flipX, boolean flipY)
  {
    this.flipX = flipX;
    this.flipY = flipY;
  }
  
  public void setCenterPosition(Point point)
  {
    center.set(point.x, point.y);
  }
  
  public void setCenterPosition(PointF pointF)
  {
    center.set((int) pointF.x, (int) pointF.y);
  }
  
  public Point getCenterPosition()
  {
    return center;
  }
  
  public void setRotationAngle(int degrees)
  {
    // Java's remainder keeps the sign, so 450 becomes 90 and -450 becomes -90.
    angle = degrees % 360;
  }
  
  public int getRotationAngle()
  {
    return angle;
  }
  
  public float getScaleX()
  {
    return scaleX;
  }
  
  public float getScaleY()
  {
    return scaleY;
  }
  
  public void setScale(float scaleX, float scaleY)
  {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }
  
  public void draw(Canvas canvas)
  {
    try
    {
      if (bitmap != null)
      {
        float w = bitmap.getWidth() * scaleX;
        float h = bitmap.getHeight() * scaleY;
        // Skips drawing when the scaled size is zero, e.g. scaleX of 0 or an empty bitmap.
        if (w * h != 0.0f)
        {
          float sx = scaleX;
          float sy = scaleY;
          // E.g. a 100x60 bitmap at scale 2 centered on (300, 200) gives w 200, h 120 and a
          // top-left of (200, 140). A flip negates the scale and shifts by the full width or
          // height, so the mirrored image covers the same area.
          float tx = center.x - w / 2;
          float ty = center.y - h / 2;
          if (flipX == true)
          {
            sx *= -1.0f;
            tx += w;
          }
          if (flipY == true)
          {
            sy *= -1.0f;
            ty += h;
          }
          matrix.reset();
          // Rotation is about the bitmap's own center before scaling, so that center stays fixed
          // and then maps to the middle of the scaled area.
          matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
          matrix.postScale(sx, sy);
          matrix.postTranslate(tx, ty);
          canvas.drawBitmap(bitmap, matrix, paint);
        }
      }
    }
    catch (Exception e)
    {
      // ignored!!
    }
  }

}
