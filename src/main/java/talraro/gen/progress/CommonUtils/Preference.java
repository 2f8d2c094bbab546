/*
 * Wraps one SharedPreferences file for boolean flags, with the file and its editor held in static
 * fields shared by every instance. getInstance binds them lazily to "test_prefs" through
 * MyApplication.mContext. The Context constructor instead rebinds them to the default preferences
 * file, and that change applies to all instances. Writes go to the shared editor and are stored
 * only when commitPreference is called.
 */
package talraro.gen.progress.CommonUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor edit;
    private static String pref = "test_prefs";
    private static Preference mInstance;
    private static Context mContext;


    public Preference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        edit = preferences.edit();
    }

    public Preference() {
    }

    /**
     * @return Preference
     */
    public static Preference getInstance() {
        if (mInstance == null) {
            mInstance = new Preference();
            mContext = MyApplication.mContext;
            preferences = mContext.getSharedPreferences(pref, Context.MODE_PRIVATE);
            edit = preferences.edit();
        }
        return mInstance;
    }

    /**
     * simple implementation of putting data in key value pair
     *
     * @param key
     * @param value
     */
    public void saveBooleanInPreference(String key, boolean value) {
        edit.putBoolean(key, value);
    }

    public void removeAllFromPreference() {
        edit.clear();
    }

    public void commitPreference() {
        // commit writes synchronously and blocks the caller until the data is saved; any put or
        // clear called before this is only pending.
        edit.commit();
    }

    /**
     * @param key
     * @param defaultVale
     * @return boolean
     */
    public boolean getbooleanFromPreference(String key, boolean defaultVale) {
        return preferences.getBoolean(key, defaultVale);
    }

}
