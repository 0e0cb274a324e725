/*
 * Puts an optional picture behind the shapes that the superclass draws. getPreferences checks the
 * back-image switch and decodes the chosen file into a static bitmap. draw then stretches that
 * bitmap over screenRect before calling super.draw. The bitmap, its source rectangle and its paint
 * are static, so every instance shares one background. Any decode or draw failure clears the
 * bitmap, and later frames fall back to filling with Common.DEFAULTBACKCOLOR.
 */
package shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import goosric.systemmonitorwallpaper.R;

public abstract class ShapeDrawerWithBackImage extends ShapeDrawer {

    /**
     * Shared across all instances and replaced on each getPreferences call; null means use the
     * plain colour fill.
     */
    public static Bitmap backBitmap = null;
    private static Rect backBitmapRect = new Rect();
    private static Paint backPaint = new Paint();

    // ---------------------------------------------------------------------------------------------

    public ShapeDrawerWithBackImage(Context context) {
        super(context);
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void getPreferences(SharedPreferences sp) {
        super.getPreferences(sp);
        // background image
        try {
            Resources res = context.getResources();
            // With the switch off, any previously decoded image is dropped.
            if (sp.getBoolean(res.getString(R.string.back_image_usage), false)) {
                // BitmapFactory.decodeFile returns null for a path it cannot read or decode, which
                // also selects the colour fill.
                backBitmap = BitmapFactory.decodeFile(
                        new Prefer(sp).get(res.getString(R.string.back_image), "")
                );
            } else backBitmap = null;
            // The source rectangle covers the whole bitmap, so the full image is scaled into
            // screenRect rather than cropped.
            if (backBitmap != null) backBitmapRect.set(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        } catch (Exception ex) {
            backBitmap = null;
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void draw(Canvas canvas) {
        // draw bitmap
        try {
            // Drawing the background before super.draw keeps the shapes on top of it.
            if (backBitmap != null)
                canvas.drawBitmap(backBitmap, backBitmapRect, screenRect, backPaint);
            else fillBack(canvas, Common.DEFAULTBACKCOLOR);
        } catch (Exception ex) {
            // A failed draw disables the image, so later frames use the colour fill instead of
            // failing again.
            backBitmap = null;
        }
        // draw other
        super.draw(canvas);
    }

}
