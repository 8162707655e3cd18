package androidx.preference;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.preference's PreferenceScreen: the preferences of one XML, in order.
 */
public class PreferenceScreen {

    final List<Preference> preferences = new ArrayList<>();

    /**
     * Searches only this flat list; androidx also searches nested groups.
     */
    public Preference findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (TextUtils.equals(key, preference.key)) {
                return preference;
            }
        }
        return null;
    }

    /** The preferences that are shown. */
    List<Preference> visiblePreferences() {
        List<Preference> visible = new ArrayList<>();
        for (Preference preference : preferences) {
            if (preference.visible) {
                visible.add(preference);
            }
        }
        return visible;
    }
}
