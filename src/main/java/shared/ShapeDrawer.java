/*
 * Keeps the placed shapes in draw order, with the selected one last so it paints on top, and maps
 * screen points to grid cells through the grid. Editor touches go through getShape, selectShape
 * and snapToGrid; snapToGrid saves the list after each drop, and getPreferences rebuilds the grid
 * and reloads saved shapes.
 */
package shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import goosric.systemmonitorwallpaper.R;

import java.util.Vector;

import shared.shapes.Shape;
import shared.shapes.ShapeList;

/**
 * Holds the placed shapes on a WallpaperGrid. It draws them and handles selection, snapping,
 * removal and saving. The methods that walk or change the list hold the drawer's lock, because a
 * background thread walks it while the UI thread changes it.
 */
public abstract class ShapeDrawer
{
  protected Context context = null;
  protected Rect screenRect = new Rect();
  protected int statusBarHeight = 0;
  protected WallpaperGrid grid = new WallpaperGrid();

  private ShapeList shapes = new ShapeList();
  private Shape selected = null;
  private Paint selectedPaint = new Paint();
  private Paint selectedBackPaint = new Paint();
  private Paint backPaint = new Paint();

  public ShapeDrawer(Context context)
  {
    this.context = context;
    selectedPaint.setColor(Common.EDITOR_SELECTCOLOR);
    selectedBackPaint.setColor(Common.EDITOR_SELECTBACKCOLOR);
        
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    
    // Status bar height in pixels comes from screen density: 19 for low, 38 for high and 25 for
    // any other density; grid.set uses it.
    statusBarHeight = 25;
    switch (dm.densityDpi)
    {
      case DisplayMetrics.DENSITY_LOW:
        statusBarHeight = 19;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        statusBarHeight = 38;
        break;
      default:
        statusBarHeight = 25;
        break;
    }
    
    // Starts with the full display size; the view's onSizeChanged later passes its own size
    // through setScreen.
    setScreen(dm.widthPixels, dm.heightPixels);
  }
  
  public void setScreen(int screenWidth, int screenHeight)
  {
    screenRect.set(0, 0, screenWidth, screenHeight);
  }
  
  public final void drawGrid(Canvas canvas)
  {
    grid.draw(canvas);
  }
  
  public synchronized boolean addShape(Shape s)
  {
    boolean res = true;
    
    if (s == null)
    {
      res = false;
    }
    else
    {
      s.setGrid(grid);
      shapes.add(s);
    }
    
    return res;
  }
  
  public Shape getSelectedShape()
  {
    return selected;
  }

  public final synchronized boolean background(long nowMillis)
  {
    boolean changed = false;
    
    for (int i = 0; i < shapes.size(); ++i)
    {
      // Every shape gets its update even after one reports a change, because |= does not
      // short-circuit.
      changed |= shapes.get(i).background(nowMillis);
    }

    return changed;
  }

  public boolean isInRemoveArea(Point screenP)
  {
    int x = screenP.x;
    int y = screenP.y;
    
    // E.g. on a 480x800 screen the remove area is x below 5 or at least 475, or y below 5 or at
    // least 795.
    return (x < Common.EDITOR_REMOVEAREAWIDTH || x >= screenRect.width() - Common.EDITOR_REMOVEAREAWIDTH || 
        y < Common.EDITOR_REMOVEAREAWIDTH || y >= screenRect.height() - Common.EDITOR_REMOVEAREAWIDTH);    
  }

  protected final void fillBack(Canvas canvas, int color)
  {
    backPaint.setColor(color);
    canvas.drawRect(screenRect, backPaint);
  }

  public synchronized void draw(Canvas canvas)
  {
    for (int i = 0; i < shapes.size(); ++i)
    {
      Shape si = shapes.get(i);
      if (si != selected)
      {
        si.draw(canvas);
      }
      else
      {
        // For the dragged shape, the cell it would snap to is shaded unless it is over the remove
        // area; then the shape is drawn, with a translucent highlight over its current rectangle.
        PointF gpi = si.getGridPoint();
        if (!isInRemoveArea(grid.toScreen(gpi)))
        {
          canvas.drawRect(grid.getScreenRect(grid.toGridCellCenter(gpi)), selectedBackPaint);
        }
        si.draw(canvas);
        canvas.drawRect(grid.getScreenRect(gpi), selectedPaint);
      }
    }
  }
  
  public synchronized void snapToGrid(Shape s, Point screenP)
  {
    if (s != null)
    {
      // Dropping in the border deletes the shape; otherwise it moves to the cell center. Either
      // way the list is saved afterwards.
      if (isInRemoveArea(screenP))
      {
        shapes.remove(s);
      }
      else
      {
        PointF p = grid.toGridCellCenter(screenP);
        s.setGridPoint(p);
        // remove other shapes occupying the same cell; advance only when nothing was removed
        for (int i = 0; i < shapes.size(); )
        {
          Shape si = shapes.get(i); 
          if (s != si)
          {
            PointF pi = si.getGridPoint();
            if (p.x == pi.x && p.y == pi.y)
            {
              shapes.remove(si);
            }
            else
            {
              ++i;
            }
          }
          else
          {
            ++i;
          }
        }
      }
      shapes.save(context);
    }    
  }
  
  public Shape getShape(Point screenP)
  {
    PointF p = grid.toGridCellCenter(screenP);
    Shape ret = null;
    // Cell centers are compared after truncation to int; e.g. a center of (1.5, 2.5) is compared
    // as (1, 2). The first match in list order wins.
    int x = (int)p.x;
    int y = (int)p.y;

    for (int i = 0; i < shapes.size(); ++i)
    {
      Shape si = shapes.get(i);
      if (x == (int)si.getGridPoint().x && y == (int)si.getGridPoint().y)
      {
        ret = si;
        break;
      }
    }

    return ret;    
  }
  
  public synchronized void selectShape(Shape s)
  {
    selected = s;
    if (s != null)
    {
      // Rebuilds the list with the selected shape moved to the end, so draw paints it last.
      ShapeList sl = new ShapeList();
      for (int i = 0; i < shapes.size(); ++i)
      {
        Shape si = shapes.get(i);
        if (s != si)
        {
          sl.add(si);
        }
      }
      sl.add(s);
      shapes = sl;
    }    
  }
  
  public synchronized void getPreferences(SharedPreferences sp)
  {
    Log.d(getClass().getName(), "%%%%%%%%%% getPreferences");
    try
    {
      int oldDimension = grid.getDimension();
      // The preference is stored as a string; e.g. "12" is clamped to 10 and "1" to 2. A
      // non-numeric value throws before grid.set and is swallowed, leaving grid and shapes
      // unchanged.
      int gridDimension = Integer.valueOf(sp.getString(context.getResources().getString(R.string.prefs_grid), String.valueOf(Common.DEFAULTGRIDDIMENSION)));
      if (gridDimension < Common.MINGRIDDIMENSION)
      {
        gridDimension = Common.MINGRIDDIMENSION;
      }
      if (gridDimension > Common.MAXGRIDDIMENSION)
      {
        gridDimension = Common.MAXGRIDDIMENSION;
      }
      grid.set(gridDimension, screenRect, statusBarHeight);

      Vector<Shape> vs = ShapeList.loadShapes(context, grid);
      // The loaded shapes replace the list only if the dimension or count changed or some pair in
      // order differs by isEqual; otherwise the existing Shape objects are kept.
      boolean changed = (oldDimension != grid.getDimension()) || (vs.size() != shapes.size());
      
      for (int i = 0; !changed && i < vs.size(); ++i)
      {
        changed = !shapes.get(i).isEqual(vs.get(i));
      }
      if (changed == true)
      {
        shapes.set(vs);
      }
    }
    catch (Exception e)
    {
    }
  }  
}
