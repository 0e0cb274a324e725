/*
 * Supplies the system with a wallpaper engine that draws the saved layout through a
 * WallpaperDrawer onto the engine's surface. A surface change stores the holder, sets the drawer's
 * screen size, rereads the preferences and draws one frame. Becoming visible rereads the
 * preferences and starts Telephonist and a background loop. Each period of
 * Common.BACKGROUNDMILLIS, the loop asks the drawer whether anything changed and draws only when
 * something did. Hiding the wallpaper or destroying its surface stops both the loop and
 * Telephonist.
 */
package internal;

import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import shared.AbstractThread;
import shared.Common;
import shared.Telephonist;
import shared.WallpaperDrawer;

/**
 * The live wallpaper that the system binds: its engine draws the saved layout on the home screen
 * and redraws it while visible, as the clock and the readings move.
 */
public class SystemMonitorWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new DrawerEngine();
    }

    // ---------------------------------------------------------------------------------------------

    private class DrawerEngine extends Engine {

        private WallpaperDrawer drawer = new WallpaperDrawer(SystemMonitorWallpaper.this);
        private BackgroundThread backgroundThread = new BackgroundThread();
        /**
         * Set only in onSurfaceChanged; drawFrame locks this holder, so a frame needs a surface
         * change first.
         */
        private SurfaceHolder holder = null;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            drawer.setScreen(width, height);
            // Called after setScreen because the cell size depends on both the grid preference and
            // the screen size.
            getPreferences();
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Like DrawerView: the loop and Telephonist run only while the wallpaper is visible.
            if (visible) {
                getPreferences();
                Telephonist.start(SystemMonitorWallpaper.this);
                backgroundThread.start();
            } else stop();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The loop is stopped before super handles the surface's destruction.
            stop();
            super.onSurfaceDestroyed(holder);
        }

        private void stop() {
            backgroundThread.stop();
            Telephonist.stop();
        }

        private void getPreferences() {
            drawer.getPreferences(PreferenceManager.getDefaultSharedPreferences(SystemMonitorWallpaper.this));
        }

        private void drawFrame() {
            // lockCanvas may return null when there is no surface to draw on; the frame is then
            // skipped.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawer.draw(canvas);
                } finally {
                    // In finally, so the canvas is unlocked and posted even when drawing throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        // draws when the shapes report a change, every Common.BACKGROUNDMILLIS
        private class BackgroundThread extends AbstractThread {
            protected void onRunning() throws Exception {
                long t = System.currentTimeMillis();
                if (drawer.background(t)) drawFrame();
                // Sleeps only for what remains of the period after checking and drawing: for
                // example, a 120 ms draw in a 1000 ms period leaves 880 ms. A draw that runs
                // longer than the period starts the next check at once.
                long delay = Common.BACKGROUNDMILLIS - (System.currentTimeMillis() - t);
                if (delay > 0) Thread.sleep(delay);
            }
        }
    }

}
