/*
 * Reads entries and entryValues in the constructor, so a missing array throws
 * Resources.NotFoundException here, whereas the library's ListPreference fails only when its
 * dialog opens.
 */
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Stand-in for androidx.preference's ListPreference: a tap offers the entries in a dialog, and a
 * kept choice stores its entry value, as a string, under the key.
 */
public class ListPreference extends Preference {

    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0));
        entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
        value = getSharedPreferences().getString(key, attrs.getAttributeValue(ANDROID_NS, "defaultValue"));
    }

    @Override
    void performClick() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, Arrays.asList(entryValues).indexOf(value), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newValue = entryValues[which].toString();
                        if (callChangeListener(newValue)) {
                            value = newValue;
                            getSharedPreferences().edit().putString(key, newValue).apply();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
        super.performClick();
    }
}
