/*
 * Caches bitmaps in a static list keyed by a string built from their source and size, so callers
 * asking for the same key share one Bitmap. Each hit raises a reference count and remove lowers
 * it, dropping the entry at zero. Every get overload looks up first, creates on a miss, and
 * returns null if creation fails or throws.
 */
package shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.Vector;

public class BitmapStorage
{
  private BitmapStorage() {}

  private static class BitmapDescriptor
  {
    public Bitmap bitmap = null;
    public String name = "";
    public int ref = 0;
    
    public BitmapDescriptor(Bitmap bitmap, String name)
    {
      this.bitmap = bitmap;
      this.name = name;
      this.ref = 1;      
    }
  }
  
  private static Vector<BitmapDescriptor> bds = new Vector<BitmapDescriptor>();
  
  /**
   * Finding counts as taking a reference, so each successful get has to be balanced by one remove.
   */
  private static Bitmap find(String bitmapName)
  {
    for (int i = 0; i < bds.size(); ++i)
    {
      if (bds.get(i).name.equals(bitmapName))
      {
        ++bds.get(i).ref;
        return bds.get(i).bitmap;
      }
    }
    
    return null;
  }
  
  public static Bitmap get(int w, int h)
  {
    // E.g. get(100, 50) uses the key "Bitmap 100x50". Freshly created bitmaps are erased to
    // transparent; a cached one is returned as it is.
    String key = "Bitmap " + w + "x" + h;
    
    Bitmap bitmap = find(key);
    if (bitmap == null)
    {
      try
      {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
        if (bitmap != null)
        {
          bitmap.eraseColor(Color.TRANSPARENT);     
          bds.add(new BitmapDescriptor(bitmap, key));
        }
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    
    return bitmap;    
  }

  public static Bitmap get(Context context, int resourceId)
  {
    // The "R " prefix keeps numeric resource keys apart from file-path keys.
    String key = "R " + resourceId;
    
    Bitmap bitmap = find(key);
    if (bitmap == null)
    {
      try
      {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap != null)
        {
          bds.add(new BitmapDescriptor(bitmap, key));
        }
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    
    return bitmap;    
  }

  public static Bitmap get(String bitmapFileName)
  {
    String key = bitmapFileName;
    
    Bitmap bitmap = find(key);
    if (bitmap == null)
    {
      try
      {
        bitmap = BitmapFactory.decodeFile(bitmapFileName);
        if (bitmap != null)
        {
          bds.add(new BitmapDescriptor(bitmap, key));
        }
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    
    return bitmap;    
  }

  public static Bitmap get(Context context, int resourceId, int w, int h)
  {
    // Scaled variants add the target size, so the unscaled form and each scaled size of one
    // resource are cached separately; e.g. resource 7 at 64x64 becomes "R 7 64x64".
    String key = "R " + resourceId + " " + w + "x" + h;
    
    Bitmap bitmap = find(key);
    if (bitmap == null)
    {
      try
      {
        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId), w, h, false);
        if (bitmap != null)
        {
          bds.add(new BitmapDescriptor(bitmap, key));
        }
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    
    return bitmap;    
  }

  public static Bitmap get(String bitmapFileName, int w, int h)
  {
    String key = bitmapFileName + " " + w + "x" + h;
    
    Bitmap bitmap = find(key);
    if (bitmap == null)
    {
      try
      {
        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(bitmapFileName), w, h, false);
        if (bitmap != null)
        {
          bds.add(new BitmapDescriptor(bitmap, key));
        }
      }
      catch (Exception e)
      {
        bitmap = null;
      }
    }
    
    return bitmap;    
  }

  /**
   * Matches by identity, not by key; a bitmap that is not cached, or null, is ignored. Only the
   * first matching entry is updated.
   */
  public static void remove(Bitmap bitmap)
  {
    for (int i = 0; i < bds.size(); ++i)
    {
      BitmapDescriptor bdi = bds.get(i);
      if (bdi.bitmap == bitmap)
      {
        --bdi.ref;
        if (bdi.ref <= 0)
        {
          bds.remove(i);          
        }
        break;
      }
    }
  }

}
