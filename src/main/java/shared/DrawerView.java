/*
 * A View that hands drawing and size changes to its drawer and, while its window is visible, runs
 * a background thread that lets the drawer update and requests a redraw when something changed.
 * getPreferences reloads the drawer's settings from the default shared preferences.
 */
package shared;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

public abstract class DrawerView extends View
{
  protected Context context = null;
  protected WallpaperDrawer drawer = null;
  
  private BackgroundThread backgroundThread = new BackgroundThread();
  private long backgroundMillis = 0;
  
  public DrawerView(Context context, long backgroundMillis)
  {
    super(context);
    
    this.context = context;
    this.backgroundMillis = backgroundMillis;
    
    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    
    drawer = new WallpaperDrawer(context);
  }
  
  @Override 
  protected void onWindowVisibilityChanged(int visibility)
  {
    // Visibility starts and stops the Telephonist and the thread together, so background updates
    // end once the window is hidden.
    switch (visibility)
    {
      case View.VISIBLE:
        Telephonist.start(context);
        backgroundThread.start();
        break;
      case View.GONE:
      case View.INVISIBLE:
        backgroundThread.stop();
        Telephonist.stop();
        break;
      default:
        break;
    }    
  }
  
  @Override 
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    drawer.setScreen(w, h);
    super.onSizeChanged(w, h, oldw, oldh);
  }
  
  @Override 
  protected void onDraw(Canvas canvas)
  {
    drawer.draw(canvas);
  }
  
  public void getPreferences()
  {
    drawer.getPreferences(PreferenceManager.getDefaultSharedPreferences(context));
  }
  
  private class BackgroundThread extends AbstractThread
  {
    protected void onRunning() throws Exception
    {
      long delay = 1000;
      
      if (backgroundMillis > 0)
      {
        long t = System.currentTimeMillis();
      
        if (drawer.background(t))
        {
          postInvalidate();
        }
      
        // Sleeps only the rest of the period: with 990 ms and a 40 ms update it sleeps 950 ms, and
        // an update that overruns the period gets no sleep. A period of zero or less skips updates
        // and sleeps 1000 ms.
        delay = backgroundMillis - (System.currentTimeMillis() - t);
      }
      
      if (delay > 0)
      { 
        Thread.sleep(delay);
      }
    }
  }
  
};
