/*
 * Checks how shapes are drawn. One test saves one shape of each of the 14 kinds on a 4-column grid
 * and checks that the wallpaper drawer paints every occupied cell. Another checks that shapes
 * whose images fail to load draw nothing. shownIn, which WallpaperTest also uses, measures how
 * much of a cell differs from the default background colour.
 */
package shared.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import goosric.systemmonitorwallpaper.R;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shared.Common;
import shared.Telephonist;
import shared.WallpaperDrawer;
import shared.WallpaperGrid;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Telephonist.stop();
    }

    // share of the pixels of grid cell (x, y) that are not the background colour
    public static float shownIn(Bitmap frame, WallpaperGrid grid, int x, int y) {
        // The cell's screen rectangle under the given grid; with 4 columns on 480 pixels, each
        // cell is 120 pixels square.
        Rect r = grid.getScreenRect(new PointF(x, y));
        int shown = 0;
        for (int i = r.left; i < r.right; i++)
            for (int j = r.top; j < r.bottom; j++)
                if (frame.getPixel(i, j) != Common.DEFAULTBACKCOLOR) shown++;
        // 1.0f makes the division floating point, giving a fraction from 0 to 1; for example, 7200
        // of 14400 pixels gives 0.5.
        return 1.0f * shown / (r.width() * r.height());
    }

    @Test
    public void everyShapeKindDrawsItsImagesAtItsCell() {
        // With true, the list has one shape of each kind: 14 here, against the 8 of the editor's
        // default layout.
        Vector<Shape> all = ShapeList.createDefault(context, true);
        assertEquals(14, all.size());
        // Shape i goes to column i % 4, row 1 + i / 4, so shape 13 lands at (1, 4) and cell (3, 5)
        // stays empty.
        for (int i = 0; i < all.size(); i++) all.get(i).gridPoint.set(i % 4, 1 + i / 4);
        ShapeList saved = new ShapeList();
        saved.set(all);
        saved.save(context);
        // 4 columns, matching the grid built below to locate the cells.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.prefs_grid), "4").commit();

        WallpaperDrawer drawer = new WallpaperDrawer(context);
        drawer.setScreen(480, 800);
        drawer.getPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        // Telephonist is started so the reading shapes have values when background runs.
        Telephonist.start(context);
        // One background step fills in the shapes' readings before the frame is drawn.
        drawer.background(System.currentTimeMillis());
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(frame));

        WallpaperGrid grid = new WallpaperGrid();
        grid.set(4, new Rect(0, 0, 480, 800), 0);
        for (int i = 0; i < all.size(); i++)
            assertTrue(all.get(i).getName(), shownIn(frame, grid, i % 4, 1 + i / 4) > 0.2f);
        assertEquals(0f, shownIn(frame, grid, 3, 5), 0f);
    }

    @Test
    public void shapesWhoseImagesFailToLoadDrawNothing() {
        WallpaperGrid grid = new WallpaperGrid();
        grid.set(4, new Rect(0, 0, 480, 800), 0);
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (BitmapShape s : new BitmapShape[] {new Date(context, 0, 1, 1), new CogwheelSet(context, 0, 2, 1),
                new NetworkHistory(context, 0, 3, 1)}) {
            // 0 is no drawable id, so loading fails and returns false.
            assertFalse(s.createBitmaps(context, new int[] {0})); // no such image: the list is cleared
            s.setGrid(grid);
            s.background(System.currentTimeMillis());
            s.draw(new Canvas(frame));
        }
        // The frame still equals a new, fully transparent bitmap, so nothing was drawn.
        assertTrue(frame.sameAs(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

}
