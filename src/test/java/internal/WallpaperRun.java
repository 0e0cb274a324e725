/*
 * Drives the real wallpaper service under Robolectric with a fake surface. A dynamic proxy of
 * SurfaceHolder hands out canvases on a single bitmap and counts the frames posted. start replays
 * the engine's lifecycle calls in the order the system makes them. run lets the engine draw for a
 * while, hides it, then writes the bitmap out as a PNG. WallpaperTest reuses holder and start.
 */
package internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android, which binds the wallpaper and hands its engine a
 * 480x800 surface. It runs for about 3 seconds and leaves its last frame in target/wallpaper.png.
 * Run it with: mvn -B test -Dtest=WallpaperRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRun {

    // a surface holder whose surface is the bitmap; frames counts the frames posted
    static SurfaceHolder holder(Bitmap bitmap, AtomicInteger frames) {
        // Every SurfaceHolder call goes to this handler. lockCanvas returns a new Canvas on the
        // same bitmap, so each frame paints over the last one.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) return new Canvas(bitmap);
                    if (method.getName().equals("unlockCanvasAndPost")) frames.incrementAndGet();
                    // Any other method returns false if it returns boolean and null otherwise; a
                    // caller of a method with another primitive return type would get a
                    // NullPointerException when null is unboxed.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    // binds the wallpaper, hands it the surface and makes it visible
    static WallpaperService.Engine start(Bitmap bitmap, AtomicInteger frames) {
        WallpaperService.Engine engine = Robolectric.setupService(SystemMonitorWallpaper.class).onCreateEngine();
        SurfaceHolder holder = holder(bitmap, frames);
        // Created, then sized, then shown. onSurfaceChanged stores the holder that the drawing
        // loop locks, so it must come before visibility starts the loop.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void run() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        AtomicInteger frames = new AtomicInteger();
        WallpaperService.Engine engine = start(bitmap, frames);
        // Three seconds gives the loop time to post several frames onto the bitmap.
        Thread.sleep(3000);
        engine.onVisibilityChanged(false);
        Thread.sleep(200); // a frame under way when hidden ends
        // The path is relative to the working directory, which is the project folder under Maven.
        try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wallpaper: " + frames.get() + " frames drawn, the last in target/wallpaper.png");
    }

}
