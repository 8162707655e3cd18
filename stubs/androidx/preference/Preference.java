package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.preference's Preference (an AAR, not served here): an entry with a key,
 * title and summary, read from the preference XML, that calls its click listener.
 */
public class Preference {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final Context context;
    final String key;
    final CharSequence title;
    CharSequence summary;
    boolean visible = true;
    Runnable onChanged;
    private OnPreferenceChangeListener changeListener;
    private OnPreferenceClickListener clickListener;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        key = getText(attrs, "key").toString();
        title = getText(attrs, "title");
        summary = getText(attrs, "summary");
    }

    /** An attribute's text, whether the XML gives it plainly or as a string resource. */
    final CharSequence getText(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return resId != 0 ? context.getText(resId) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    final SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        notifyChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChanged();
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    /** A new value is kept only when the change listener, if any, answers true. */
    final boolean callChangeListener(Object newValue) {
        return changeListener == null || changeListener.onPreferenceChange(this, newValue);
    }

    final void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    /** A tap on the entry's row. */
    void performClick() {
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }
}
