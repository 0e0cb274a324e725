/*
 * Concrete wallpaper drawer that uses the background-image drawing unchanged.
 */
package shared;

import android.content.Context;

public class WallpaperDrawer extends ShapeDrawerWithBackImage {

    public WallpaperDrawer(Context context) {
        super(context);
    }

}
