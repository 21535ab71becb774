/*
 * Shows the wallpaper preference screen from an XML resource and keeps the summaries of four list
 * preferences in step with their stored values. onCreate builds each summary from the stored
 * string, using a default when the key is unset, and registers this activity for preference
 * changes. onSharedPreferenceChanged rebuilds the summary for whichever of the four keys changed,
 * and onDestroy unregisters the listener.
 */
package best.live_wallpapers.love_photo_frames;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

@SuppressLint("InlinedApi")
public class WallpaperSetings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    /**
     * Looked up by key in onCreate. addPreferencesFromResource must run first, or findPreference
     * has nothing to find.
     */
    private ListPreference  dropSelectionPref, staticDropSelectionPref;
    private ListPreference fallingDropNumberPref, staticDropNumberPref;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_main);
        addPreferencesFromResource(R.xml.photoframe_setting);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and removed in onDestroy, so summaries only update while this screen
        // exists.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        dropSelectionPref = (ListPreference) findPreference("drop_selection");
        // Defaults "0", "0", "10" and "30" are used for keys with no stored value. Each default
        // matches a case in its update method, so a fresh install shows a label rather than an
        // empty one.
        updateDropSelectionSummary(sharedPreferences.getString("drop_selection", "0"));

        staticDropSelectionPref = (ListPreference) findPreference("static_drop_selection");
        updateStaticDropSelectionSummary(sharedPreferences.getString("static_drop_selection", "0"));

        fallingDropNumberPref = (ListPreference) findPreference("fallingdrop_number");
        updateFallingDropNumberSummary(sharedPreferences.getString("fallingdrop_number", "10"));

        staticDropNumberPref = (ListPreference) findPreference("staticdrop_number");
        updateStaticDropNumberSummary(sharedPreferences.getString("staticdrop_number", "30"));

    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Reads the new value from the ListPreference rather than from sharedPreferences; keys
        // other than these four are ignored.
        if(key.equals("drop_selection")) {
            updateDropSelectionSummary(dropSelectionPref.getValue());
        } else   if(key.equals("static_drop_selection")) {
            updateStaticDropSelectionSummary(staticDropSelectionPref.getValue());
        }  else if(key.equals("fallingdrop_number")) {
            updateFallingDropNumberSummary(fallingDropNumberPref.getValue());
        } else if(key.equals("staticdrop_number")) {
            updateStaticDropNumberSummary(staticDropNumberPref.getValue());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the stored value to a label and sets the summary to prefix + ": " + label. A value
     * outside the cases leaves the label empty, so the summary is just the prefix and colon.
     * Example: "1" gives drop_selection_2.
     */
    private void updateDropSelectionSummary(String value) {
        String drop_selection = "";
        if(value.equals("0")) {
            drop_selection = getString(R.string.drop_selection_1);
        } else if(value.equals("1")) {
            drop_selection = getString(R.string.drop_selection_2);
        }
        dropSelectionPref.setSummary(getString(R.string.drop_selection_summary_prefix) + ": " + drop_selection);
    }

    private void updateStaticDropSelectionSummary(String value) {
        String drop_selection = "";
        // Here "0" maps to static_drop_selection_3, "1" to static_drop_selection_1 and "2" to
        // static_drop_selection_2.
        if(value.equals("0")) {
            drop_selection = getString(R.string.static_drop_selection_3);
        } else if(value.equals("1")) {
            drop_selection = getString(R.string.static_drop_selection_1);
        } else if(value.equals("2")) {
            drop_selection = getString(R.string.static_drop_selection_2);
        }
        staticDropSelectionPref.setSummary(getString(R.string.static_drop_selection_summary_prefix) + ": " + drop_selection);
    }

    private void updateFallingDropNumberSummary(String value) {
        String drop_number = "";
        // Values are counts stored as strings: "25" is many, "10" normal and "5" few; any other
        // count leaves the label empty.
        if(value.equals("25")) {
            drop_number = getString(R.string.fallingdrop_number_many);
        } else if(value.equals("10")) {
            drop_number = getString(R.string.fallingdrop_number_normal);
        } else if(value.equals("5")) {
            drop_number = getString(R.string.fallingdrop_number_few);
        }
        fallingDropNumberPref.setSummary(getString(R.string.fallingdrop_number_summary_prefix) + ": " + drop_number);
    }

    private void updateStaticDropNumberSummary(String value) {
        String drop_number = "";
        // Same scheme with "60", "30" and "15". "30" is also the onCreate default, so the normal
        // label shows until the value is changed.
        if(value.equals("60")) {
            drop_number = getString(R.string.staticdrop_number_many);
        } else if(value.equals("30")) {
            drop_number = getString(R.string.staticdrop_number_normal);
        } else if(value.equals("15")) {
            drop_number = getString(R.string.staticdrop_number_few);
        }
        staticDropNumberPref.setSummary(getString(R.string.staticdrop_number_summary_prefix) + ": " + drop_number);
    }
}
