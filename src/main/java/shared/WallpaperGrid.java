/*
 * Square grid laid over the screen, drawn as cell outlines in the editor grid colour. set sizes
 * the cells so gridDimension of them fit across the shorter side. It then adds enough cells to
 * cover the longer side, centres the grid along that side and precomputes every cell rectangle for
 * draw. toScreen and toGrid convert between grid coordinates, where whole numbers are cell
 * centres, and integer pixels. They use the cellSize and startPoint left by the latest set call.
 */
package shared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Vector;

public class WallpaperGrid {

    /**
     * Cells per side after set; the grid is always dimension by dimension.
     */
    private int dimension;
    private int cellSize;
    private Vector<Rect> cells;
    private Point startPoint;
    private Paint paint;
    /**
     * True when height is at least width, which decides the axis the grid is centred on.
     */
    private boolean portrait = true;

    // ---------------------------------------------------------------------------------------------

    public WallpaperGrid() {
        // Placeholder values until set is called with a real screen.
        dimension = 5;
        cellSize = 1;
        cells = new Vector<Rect>();
        startPoint = new Point(0, 0);
        paint = new Paint();
        paint.setColor(Common.EDITOR_GRIDEDGECOLOR);
    }

    // ---------------------------------------------------------------------------------------------

    public void draw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++)
            Common.drawRect(canvas, cells.get(i), paint);
    }

    // ---------------------------------------------------------------------------------------------

    public int getCellSize() {
        return cellSize;
    }

    // ---------------------------------------------------------------------------------------------

    public int getDimension() {
        return dimension;
    }

    // ---------------------------------------------------------------------------------------------

    public boolean isPortrait() {
        return portrait;
    }

    // ---------------------------------------------------------------------------------------------

    // redo cells of grid for screen
    public void set(int gridDimension, Rect screen, int statusBarHeight) {
        int screen_width = screen.width();
        int screen_height = screen.height();
        portrait = (screen_height >= screen_width);
        // Integer division; a gridDimension larger than the shorter side would give 0.
        cellSize = Math.min(screen_width, screen_height) / gridDimension;
        // The minimum of 1 keeps the later divisions by cellSize from dividing by zero.
        if (cellSize <= 0) cellSize = 1;
        // Example: for 1080x1920 with gridDimension 8, cellSize is 135 and dimension is 1920/135+1
        // = 15, so the grid covers 2025 px of the 1920 px side.
        dimension = Math.max(screen_width, screen_height) / cellSize + 1;

        // set startPoint, centering the grid along the longer side
        int dx = 0;
        int dy = 0;
        int gridSide = cellSize * dimension;
        // gridSide is at least the longer side, so the offset is zero or negative and splits the
        // overhang between both ends. Example: 9*144 = 1296 gives dy = -8.
        if (portrait)
            dy = (screen_height - gridSide) / 2;
        else
            dx = (screen_width - gridSide) / 2;
        startPoint.set(dx, dy);
        // Cells are stored row by row, so cell (xg, yg) sits at index yg*dimension+xg.
        cells.clear();
        for (int yg = 0; yg < dimension; yg++)
            for (int xg = 0; xg < dimension; xg++)
                cells.add(getScreenRect(new PointF(xg, yg)));

    }

    // ---------------------------------------------------------------------------------------------
    // screen coordinates are integer
    // grid coordinates are real
    // ---------------------------------------------------------------------------------------------

    public Rect getScreenRect(PointF gridP) {
        Point p = toScreen(gridP);
        // The half size truncates, so an odd cellSize such as 135 gives a square 134 px wide.
        int hs = cellSize / 2;
        return new Rect(p.x - hs, p.y - hs, p.x + hs, p.y + hs);
    }

    // ---------------------------------------------------------------------------------------------

    public Point toScreen(PointF gridP) {
        // Grid 0 maps to the centre of the first cell; fractional grid values give positions in
        // between, and the int cast truncates toward zero.
        int sx = (int) (gridP.x * cellSize + cellSize / 2 + startPoint.x);
        int sy = (int) (gridP.y * cellSize + cellSize / 2 + startPoint.y);
        return new Point(sx, sy);
    }

    // ---------------------------------------------------------------------------------------------

    public PointF toGrid(Point screenP) {
        // Inverse of toScreen, done in float so that points between centres give fractional grid
        // values.
        float gx = (float) (screenP.x - startPoint.x - cellSize / 2) / cellSize;
        float gy = (float) (screenP.y - startPoint.y - cellSize / 2) / cellSize;
        return new PointF(gx, gy);
    }

    // ---------------------------------------------------------------------------------------------

    // returns grid cell center coordinate as grid point
    public PointF toGridCellCenter(Point screenP) {
        // Integer division returns the index of the cell containing the point; it truncates toward
        // zero, so a point 10 px before startPoint also gives 0.
        int x = (screenP.x - startPoint.x) / cellSize;
        int y = (screenP.y - startPoint.y) / cellSize;
        return new PointF(x, y);
    }

    // ---------------------------------------------------------------------------------------------

    public PointF toGridCellCenter(PointF gridP) {
        // Snaps a grid point through its pixel position: with cellSize 100 and startPoint 0, 2.6
        // becomes 310 px and then cell 3.
        Point screenPi = toScreen(gridP);
        return toGridCellCenter(screenPi);
    }

}
