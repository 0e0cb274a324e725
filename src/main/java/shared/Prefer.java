/*
 * Wraps a SharedPreferences object to read and write string values by key. It can be built on any
 * preferences or, from a Context, on the default shared preferences.
 */
package shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values of the app's preferences, by key.
 */
public class Prefer {

    private SharedPreferences sp;

    // ---------------------------------------------------------------------------------------------

    public Prefer(SharedPreferences sp) {
        this.sp = sp;
    }

    // ---------------------------------------------------------------------------------------------

    // the default shared preferences, which the drawers read
    public Prefer(Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context));
    }

    // ---------------------------------------------------------------------------------------------

    public String get(String key, String defValue) {
        // Returns defValue when the key is absent; getString throws ClassCastException when the
        // key holds a value that is not a string.
        return sp.getString(key, defValue);
    }

    // ---------------------------------------------------------------------------------------------

    // written at once
    public void set(String key, String value) {
        // commit writes synchronously before returning, so a read right afterwards, even through
        // another Prefer on the same preferences, sees the new value. Its boolean result is
        // ignored.
        sp.edit().putString(key, value).commit();
    }

}
