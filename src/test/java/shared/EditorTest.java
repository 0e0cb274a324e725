/*
 * Tests the layout editor under Robolectric. Each test starts EditorActivity, sends touch events
 * at grid cells, and compares the shapes the view's drawer shows with what ShapeList loads back
 * from the saved layout. The tests cover the default layout on first start, adding a shape by
 * tapping an empty cell, dragging one shape onto another's cell, removing a shape by dropping it
 * at the left edge, and loading a layout saved beforehand.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import goosric.systemmonitorwallpaper.R;

import internal.EditorActivity;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shared.shapes.Clock;
import shared.shapes.Shape;
import shared.shapes.ShapeList;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DrawerView view;

    private void start() {
        // setupActivity runs create, start and resume, so the view exists and holds its layout
        // when this returns.
        view = Robolectric.setupActivity(EditorActivity.class).view;
    }

    @After
    public void tearDown() {
        // hidden, the editor stops its loop and Telephonist
        view.dispatchWindowVisibilityChanged(View.GONE);
    }

    private Point cell(int x, int y) {
        // Maps a grid cell to a screen point through the drawer's own grid, so touches land on the
        // cell whatever the cell size is.
        return view.drawer.grid.toScreen(new PointF(x, y));
    }

    private void touch(int action, Point p) {
        // A single-pointer event at p with down time 0 and no meta state; the down, move and up
        // events of a gesture are separate calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p.x, p.y, 0));
    }

    private String nameAt(int x, int y) {
        Shape s = view.drawer.getShape(cell(x, y));
        return s == null ? null : s.getName();
    }

    // the layout as saved in shapes.xml, by cell
    private String savedAt(int x, int y) {
        // Loaded afresh on every call, so the result reflects what the editor has written rather
        // than its list in memory.
        Vector<Shape> saved = ShapeList.loadShapes(context, view.drawer.grid);
        for (Shape s : saved)
            if (s.getGridPoint().x == x && s.getGridPoint().y == y) return s.getName();
        return null;
    }

    @Test
    public void firstStartShowsAndSavesTheDefaultLayout() {
        start();
        // Row y of this table is grid row 1 + y; the null cell must stay empty.
        String[][] layout = {{"Clock", "Calendar", "Battery Indicator"},
                {"Signal Indicator", "WiFi Indicator", "Memory Indicator"}, {"Storage Indicator", "Cogwheels", null}};
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 3; x++) {
                assertEquals(layout[y][x], nameAt(x, 1 + y));
                assertEquals(layout[y][x], savedAt(x, 1 + y));
            }
        // Eight shapes in all, so none was saved outside the nine cells checked.
        assertEquals(8, ShapeList.loadShapes(context, view.drawer.grid).size());
    }

    @Test
    public void tapOnAnEmptyCellAddsThePickedShape() {
        start();
        touch(MotionEvent.ACTION_DOWN, cell(2, 3));
        touch(MotionEvent.ACTION_UP, cell(2, 3));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(14, menu.getAdapter().getCount());
        assertEquals("Network History", menu.getAdapter().getItem(8));
        // Picking position 8 adds the shape at the tapped cell and saves it at once.
        menu.performItemClick(null, 8, 8);
        assertEquals("Network History", nameAt(2, 3));
        assertEquals("Network History", savedAt(2, 3));
    }

    @Test
    public void dragMovesAShapeOverAnother() {
        start();
        // The Clock at (0, 1) is dragged onto the Calendar at (1, 1), which it replaces, so the
        // count drops from 8 to 7.
        touch(MotionEvent.ACTION_DOWN, cell(0, 1));
        touch(MotionEvent.ACTION_MOVE, cell(1, 1));
        touch(MotionEvent.ACTION_UP, cell(1, 1));
        assertEquals("Clock", nameAt(1, 1));
        assertNull(nameAt(0, 1));
        assertEquals("Clock", savedAt(1, 1));
        assertEquals(7, ShapeList.loadShapes(context, view.drawer.grid).size());
    }

    @Test
    public void dropOnTheEdgeRemovesAShape() {
        start();
        // A point just inside the left strip of width Common.EDITOR_REMOVEAREAWIDTH, at the height
        // of row 0.
        Point edge = new Point(Common.EDITOR_REMOVEAREAWIDTH - 1, cell(0, 0).y);
        touch(MotionEvent.ACTION_DOWN, edge);
        touch(MotionEvent.ACTION_UP, edge);
        // A tap in the remove strip opens no picker dialog.
        assertNull(ShadowDialog.getLatestDialog());

        touch(MotionEvent.ACTION_DOWN, cell(0, 1));
        touch(MotionEvent.ACTION_MOVE, edge);
        touch(MotionEvent.ACTION_UP, edge);
        assertNull(nameAt(0, 1));
        assertNull(savedAt(0, 1));
        // 8 shapes minus the removed Clock.
        assertEquals(7, ShapeList.loadShapes(context, view.drawer.grid).size());
    }

    @Test
    public void laterStartLoadsTheSavedLayout() {
        ShapeList saved = new ShapeList();
        saved.add(new Clock(context, 0, 2, 4));
        // Saved before start, so the editor loads this one-shape layout rather than creating the
        // default one.
        saved.save(context);
        start();
        assertEquals("Clock", nameAt(2, 4));
        // The Clock at (0, 1) from the default layout is absent, showing that the saved layout
        // took its place.
        assertNull(nameAt(0, 1));
    }

}
