/*
 * Holds a wallpaper shape's name, param and grid position, and maps them to a screen rectangle
 * through the WallpaperGrid given to setGrid. Grid positions are stored in portrait order; set and
 * getGridPoint swap x and y when the grid is landscape. Moving the shape or changing its grid
 * calls update, which recomputes screenRect and raises changed; draw lowers it, and background
 * returns it. fromXML and toXML read and write one "shape" element with name, param, x and y
 * children.
 */
package shared.shapes;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import shared.WallpaperGrid;
import shared.XMLer;

//--------------------------------------------
//abstract shape on the wallpaper
//--------------------------------------------
public class Shape {

   private static final String NODE_ROOT = "shape";
   private static final String NODE_NAME = "name";
   private static final String NODE_PARAM= "param";
   private static final String NODE_X = "x";
   private static final String NODE_Y = "y";

   protected String name = "";
   protected PointF gridPoint = new PointF(0,0);     // absolute grid position [22.3, 18.9]
   protected int param = 0;

   protected Rect screenRect = new Rect();      // on-screen rectangle
   protected WallpaperGrid grid = null;   // grid used by this shape
   /**
    * Raised by update and by subclass timers, lowered by draw, and returned by background.
    */
   protected boolean changed = false;

   public Shape() { }

   protected Shape(String aName, int aParam, PointF aPoint) {
      name = aName;
      param = aParam;
      set(aPoint);  // gridPoint will be set here
   }

   /**
    * Compares the stored coordinates as exact floats; the grid and the screen rect are ignored.
    */
   public boolean isEqual(Shape s) {
      return (name.equals(s.name)) &&
             (gridPoint.x == s.gridPoint.x) &&
             (gridPoint.y == s.gridPoint.y) &&
             (param == s.param);
   }

   public void clear() { }

   // return are the shape was changed
   public boolean background(long milis) { return changed; }


   // set grid and update screen & grid coords
   final public void setGrid(WallpaperGrid wg) {
      // Only a different grid triggers update, so passing the same grid again does nothing.
      if (wg != grid) {
         grid = wg;
         update();
      }
   }

    // base drawing only resets the changed flag
    public void draw(Canvas c) { changed = false; }

    // update screen rect
    protected void update() {
        if (grid != null) {
            screenRect.set(grid.getScreenRect(getGridPoint()));
        }
        changed = true;
   }

   public final void moveToScreen(Point screenP) {
      if (grid != null) setGridPoint(grid.toGrid(screenP));
   }

   // get shape grid point transposed depending on orientation
   public final PointF getGridPoint() {
      // In landscape a new, swapped point is returned; in portrait the stored object itself is
      // returned, so changing it moves the shape without calling update.
      if (grid != null && !grid.isPortrait())
         return new PointF(gridPoint.y,gridPoint.x);
      else
         return gridPoint;
   }

   // update grid point and whole shape
   public final void setGridPoint(PointF p) {
      set(p);
      update();
   }

   private final void set(PointF p) {
      // Stores the point in portrait order, undoing the swap that getGridPoint applies.
      if (grid !=null && !grid.isPortrait())
         gridPoint.set(p.y,p.x);
      else
          gridPoint.set(p);
   }

    public final String getName() { return name; }

    public final void setParam(int v) {
        param = v;
    }

    public final void fromXML(Node main, int nmb) {
        Node node = XMLer.getNode(main, NODE_ROOT, nmb);
        name = XMLer.getNodeValue(node, NODE_NAME, 0);
        // Integer.valueOf throws NumberFormatException if a value is not an integer string; the
        // coordinates are then stored directly, without the landscape swap that set applies.
        param = Integer.valueOf(XMLer.getNodeValue(node, NODE_PARAM, 0));
        int x = Integer.valueOf(XMLer.getNodeValue(node, NODE_X, 0));
        int y = Integer.valueOf(XMLer.getNodeValue(node, NODE_Y, 0));
        gridPoint.set(x, y);
        update();
    }

   public final void toXML(Element main,int nmb) {
      Element node = XMLer.setNode(main,NODE_ROOT);
      XMLer.setNode(node,NODE_NAME, name);
      XMLer.setNode(node,NODE_PARAM, ""+param);
      // Coordinates are truncated to integers, so a grid position of 22.3 is saved as 22.
      XMLer.setNode(node,NODE_X, ""+(int)gridPoint.x);
      XMLer.setNode(node,NODE_Y, ""+(int)gridPoint.y);
   }

}
