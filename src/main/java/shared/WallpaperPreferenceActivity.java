/*
 * Settings screen for the wallpaper. It builds the preference list from R.xml.preferences, through
 * a PreferenceFragment when getFragmentManager exists and directly on the activity otherwise. One
 * shared click listener opens EditorActivity for the editor entry, or opens the gallery picker for
 * the back-image entry. onActivityResult turns the picked content URI into a file path through
 * MediaStore's DATA column and stores it under the back_image key. ShapeDrawerWithBackImage later
 * decodes that path.
 */
package shared;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;

import goosric.systemmonitorwallpaper.R;

import internal.EditorActivity;

public class WallpaperPreferenceActivity extends PreferenceActivity {

    /**
     * Public so that ThePreferenceFragment can attach the same listener from its host activity.
     */
    public TheClickListener clickListener = new TheClickListener();

    /**
     * Request code that links the gallery result back to the image pick.
     */
    private static final int PICK_IMAGE = 1;

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checking the existence of API 11 method
        try {
            // getMethod throws NoSuchMethodException on platforms without fragments, which selects
            // the older path.
            this.getClass().getMethod("getFragmentManager");
            onCreate_API11();
        } catch (NoSuchMethodException e) {
            onCreate_API8();
        }
    }

    // ---------------------------------------------------------------------------------------------

    protected void onCreate_API8() {
        try {
            // Any exception here is swallowed, so a missing preference leaves the screen without
            // click handlers instead of crashing.
            addPreferencesFromResource(R.xml.preferences);
            Preference prefImage = findPreference(getResources().getString(R.string.back_image));
            prefImage.setOnPreferenceClickListener(clickListener);
            Preference prefEditor = findPreference(getResources().getString(R.string.prefs_editor));
            prefEditor.setOnPreferenceClickListener(clickListener);
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------------------------------------------

    @TargetApi(11)
    protected void onCreate_API11() {
        // APIs 11&
        try {
            ThePreferenceFragment pf = new ThePreferenceFragment(); // wrapper
            FragmentManager fm = getFragmentManager();
            // The fragment replaces the activity's content view and builds the list in its own
            // onCreate.
            fm.beginTransaction().replace(android.R.id.content, pf).commit();
        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // for image
            if ((resultCode == RESULT_OK) && (requestCode == PICK_IMAGE)) {
                Uri pickedImage = intent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Asks only for the DATA column, which gives a file path that
                // BitmapFactory.decodeFile can read.
                Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
                // A null or empty cursor throws here and in the finally block; the outer catch
                // absorbs it and nothing is stored.
                try {
                    cursor.moveToFirst();
                    // The file path is stored, not the content URI.
                    String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                    new Prefer(this).set(
                            getResources().getString(R.string.back_image), imagePath
                    );
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        }
    }

    // ---------------------------------------------------------------------------------------------
    // support etc.
    // ---------------------------------------------------------------------------------------------

    private class TheClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                // The editor key is checked first, and a key matching neither entry does nothing.
                if (preference.getKey().equals(getResources().getString(R.string.prefs_editor))) {
                    startActivity(new Intent(getBaseContext(), EditorActivity.class));
                } else {
                    if (preference.getKey().equals(getResources().getString(R.string.back_image))) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, PICK_IMAGE);
                    }
                }
            } catch (Exception e) {
            }
            // Returning true marks the click as handled.
            return true;
        }
    } // TheClickListener

    // ---------------------------------------------------------------------------------------------
    // wrapper for API11+
    // ---------------------------------------------------------------------------------------------

    @TargetApi(11)
    public static class ThePreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // The cast means this fragment only works when hosted by WallpaperPreferenceActivity.
            WallpaperPreferenceActivity activity = (WallpaperPreferenceActivity) getActivity();
            Preference prefImage = findPreference(getResources().getString(R.string.back_image));
            prefImage.setOnPreferenceClickListener(activity.clickListener);
            Preference prefEditor = findPreference(getResources().getString(R.string.prefs_editor));
            prefEditor.setOnPreferenceClickListener(activity.clickListener);
        }
    }

}
