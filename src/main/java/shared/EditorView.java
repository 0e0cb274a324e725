/*
 * An editing view over the drawer: pressing an occupied cell selects its shape, dragging moves it,
 * and releasing snaps it to a cell or removes it in the border. Pressing an empty cell opens a
 * menu of all default shapes, and the chosen one is placed at touchPoint, the last position stored
 * by the touch listener.
 */
package shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import goosric.systemmonitorwallpaper.R;

import java.util.Vector;

import shared.shapes.Shape;
import shared.shapes.ShapeList;

public class EditorView extends DrawerView 
{
  private Point touchPoint = new Point(0, 0);
  private ShapeList allShapes = new ShapeList();
  private Vector<String> addShapeMenuData = new Vector<String>();

  private class AddShapeMenu extends AbstractMenu
  {
    public AddShapeMenu(Vector<String> menuData)
    {
      super(context, context.getResources().getString(R.string.select_shape), menuData);
    }
    
    @Override
    protected void onClick(final int position, final String itemText)
    {
      try
      {
        // Looks up the template whose name matches the tapped text, gives it a fresh random
        // parameter and converts it into a new shape. Exceptions are dropped, but the menu still
        // closes and the view redraws.
        for (int i = 0; i < allShapes.size(); ++i)
        {
          Shape si = allShapes.get(i);
          if (itemText.equals(si.getName()))
          {
            si.setParam(Common.nextRand());
            Shape cs = ShapeList.convert(context, si);
            if (cs != null)
            {
              drawer.addShape(cs);
              // Snapping also saves the list and clears any other shape already in that cell.
              drawer.snapToGrid(cs, touchPoint);
            }
            drawer.selectShape(null);
            break;
          }
        }
      }
      catch (Exception e)
      {
      }
      close();
      postInvalidate();
    }
  }
  
  private class PrivateOnTouchListener implements View.OnTouchListener
  {
    public PrivateOnTouchListener() {}
    
    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
      touchPoint.set((int) e.getX(), (int) e.getY());
      
      switch (e.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          Shape s = drawer.getShape(touchPoint);
          drawer.selectShape(s);
          if (s == null) 
          {
            // The border strip is the remove area, so a press there opens no menu.
            if (!drawer.isInRemoveArea(touchPoint))
            {
              new AddShapeMenu(addShapeMenuData);
            }
          }
          postInvalidate();
          break;
        case MotionEvent.ACTION_UP:
          // With no selection this does nothing, since snapToGrid ignores null.
          drawer.snapToGrid(drawer.getSelectedShape(), touchPoint);
          drawer.selectShape(null);
          postInvalidate();
          break;
        case MotionEvent.ACTION_MOVE:
          Shape sel = drawer.getSelectedShape();
          if (sel != null)
          {
            sel.moveToScreen(touchPoint);
            postInvalidate();
          }
          break;
        default:
          break;
      }
      // Consuming every event keeps MOVE and UP events coming after DOWN.
      return true;
    }
  }
  
  public EditorView(Context context)
  {
    super(context, Common.BACKGROUNDMILLIS);
    
    setOnTouchListener(new PrivateOnTouchListener());
    
    allShapes.set(ShapeList.createDefault(context, true));
    for (int i = 0; i < allShapes.size(); ++i)
    {
      addShapeMenuData.add(allShapes.get(i).getName());
    }
  }
  
  @Override 
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Grid lines are drawn after the shapes, so they appear on top.
    drawer.drawGrid(canvas);
  }
}
