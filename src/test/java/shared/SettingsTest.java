/*
 * Tests the settings screen and how its preferences reach the wallpaper drawer. It checks that the
 * screen has its four entries and that the editor and background-image entries start the editor
 * and a gallery pick. It checks that a picked image's file path is stored, and used as the
 * background only while enabled and while the file exists, and that the grid setting sets the cell
 * size. Gallery answers the pick's content query with a file path, and backColour renders a frame
 * with a new drawer and reads its corner pixels.
 */
package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import goosric.systemmonitorwallpaper.R;

import internal.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

    // plays the gallery: every image's DATA column is the file in path
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order: every query returns one row whose DATA column
         * holds path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly created and
     * resumed activity.
     */
    private WallpaperPreferenceActivity activity = Robolectric.setupActivity(WallpaperPreferenceActivity.class);

    private PreferenceFragment fragment() {
        // Runs the pending main-looper tasks so the fragment transaction that adds the preference
        // screen has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(int key) {
        PreferenceFragment fragment = fragment();
        // performClick, given the screen, runs the entry's click handling, which here starts
        // another activity.
        fragment.findPreference(context.getString(key)).performClick(fragment.getPreferenceScreen());
    }

    // the colour of the screen's corners as the wallpaper draws it with the preferences now set
    private int backColour() {
        // A new drawer on each call, so only the preferences set at that moment decide the
        // background.
        WallpaperDrawer drawer = new WallpaperDrawer(context);
        drawer.setScreen(480, 800);
        drawer.getPreferences(sp);
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(frame));
        // Opposite corners must match, so the colour read is the background's and not part of a
        // shape.
        assertEquals(frame.getPixel(0, 799), frame.getPixel(479, 0));
        return frame.getPixel(0, 799);
    }

    @Test
    public void screenShowsTheFourEntries() {
        PreferenceFragment fragment = fragment();
        assertEquals(4, fragment.getPreferenceScreen().getPreferenceCount());
        for (int key : new int[] {R.string.prefs_grid, R.string.back_image_usage, R.string.back_image, R.string.prefs_editor})
            assertNotNull(fragment.findPreference(context.getString(key)));
    }

    @Test
    public void entriesOpenTheEditorAndTheGallery() {
        click(R.string.prefs_editor);
        assertEquals(EditorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.string.back_image);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void pickedImageIsTheBackground() throws Exception {
        File png = new File(context.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = png.getPath();
        // Registers Gallery under the authority gallery, which matches the content URI that the
        // result below carries.
        Robolectric.setupContentProvider(Gallery.class, "gallery");

        click(R.string.back_image);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Feeds the result back as if the gallery had returned image 1; the activity turns that
        // URI into a file path through Gallery.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        // What is stored is the file path, not the content URI.
        assertEquals(png.getPath(), new Prefer(context).get(context.getString(R.string.back_image), ""));

        sp.edit().putBoolean(context.getString(R.string.back_image_usage), true).commit();
        // The 8 by 8 blue image covers both corners of the 480 by 800 frame.
        assertEquals(Color.BLUE, backColour());
        sp.edit().putBoolean(context.getString(R.string.back_image_usage), false).commit();
        // With usage off, the stored path is ignored.
        assertEquals(Common.DEFAULTBACKCOLOR, backColour());
        sp.edit().putBoolean(context.getString(R.string.back_image_usage), true).commit();
        new Prefer(sp).set(context.getString(R.string.back_image), png.getPath() + ".missing");
        // A path to a missing file falls back to the default colour instead of failing.
        assertEquals(Common.DEFAULTBACKCOLOR, backColour());
    }

    @Test
    public void gridSettingSetsTheCellSize() {
        WallpaperDrawer drawer = new WallpaperDrawer(context);
        drawer.setScreen(480, 800);
        String key = context.getString(R.string.prefs_grid);
        sp.edit().putString(key, "4").commit();
        drawer.getPreferences(sp);
        // 4 columns across 480 pixels give 120-pixel cells.
        assertEquals(120, drawer.grid.getCellSize());
        sp.edit().putString(key, "15").commit();
        drawer.getPreferences(sp);
        // 480 / 15 would be 32, but the drawer limits the size and yields 48.
        assertEquals(48, drawer.grid.getCellSize());
        sp.edit().putString(key, "abc").commit();
        drawer.getPreferences(sp);
        // An unparsable value yields 48, the same cell size as before.
        assertEquals(48, drawer.grid.getCellSize());
    }

}
