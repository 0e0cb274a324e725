/*
 * Checks the wallpaper engine end to end under Robolectric, starting it through WallpaperRun. One
 * test checks that a saved one-clock layout is drawn at its cell while the wallpaper is visible
 * and that drawing stops once it is hidden. The other checks that hiding and at once showing again
 * leaves a single drawing thread.
 */
package internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shared.WallpaperGrid;
import shared.shapes.Clock;
import shared.shapes.ShapeList;
import shared.shapes.ShapesTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void drawsTheSavedLayoutEachSecondWhileVisible() throws Exception {
        ShapeList saved = new ShapeList();
        // A Clock with param 0 at cell (2, 3), saved before the engine starts so the engine loads
        // this layout.
        saved.add(new Clock(RuntimeEnvironment.getApplication(), 0, 2, 3));
        saved.save(RuntimeEnvironment.getApplication());
        Bitmap surface = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        AtomicInteger frames = new AtomicInteger();
        WallpaperService.Engine engine = WallpaperRun.start(surface, frames);
        Thread.sleep(2500);
        engine.onVisibilityChanged(false);
        Thread.sleep(200); // a frame under way when hidden ends
        int shown = frames.get();
        // one frame on the surface's change, then one a second as the clock moves
        assertTrue("frames: " + shown, shown >= 3);

        WallpaperGrid grid = new WallpaperGrid();
        // A 3-column grid over the whole 480 by 800 surface, used only to find cells in pixels.
        grid.set(3, new Rect(0, 0, 480, 800), 0);
        // More than half of the clock's cell differs from the background, while cell (0, 1), empty
        // in this layout, is background throughout.
        assertTrue(ShapesTest.shownIn(surface, grid, 2, 3) > 0.5f);
        assertEquals(0f, ShapesTest.shownIn(surface, grid, 0, 1), 0f);

        Thread.sleep(1500);
        // After 1.5 more seconds hidden, the count has not grown, so no loop drew after hiding.
        assertEquals(shown, frames.get());
    }

    @Test
    public void showingRightAfterHidingLeavesOneDrawingThread() throws Exception {
        WallpaperService.Engine engine = WallpaperRun.start(
                Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), new AtomicInteger());
        Thread.sleep(300);
        engine.onVisibilityChanged(false);
        // Shown again at once, while the first loop may still be inside its sleep.
        engine.onVisibilityChanged(true);
        Thread.sleep(1500); // the old thread wakes from its sleep
        // Counts the live threads named after the engine's loop class; two would mean the old loop
        // survived the restart.
        long drawing = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(
                "internal.SystemMonitorWallpaper$DrawerEngine$BackgroundThread")).count();
        engine.onVisibilityChanged(false);
        assertEquals(1, drawing);
    }

}
