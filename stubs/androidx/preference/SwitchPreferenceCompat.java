package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.preference's switch: a tap offers the other state to the change
 * listener, and a kept state is stored under the key.
 */
public class SwitchPreferenceCompat extends Preference {

    private boolean checked;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = getSharedPreferences().getBoolean(key,
                attrs.getAttributeBooleanValue(ANDROID_NS, "defaultValue", false));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        getSharedPreferences().edit().putBoolean(key, checked).apply();
        notifyChanged();
    }

    @Override
    void performClick() {
        if (callChangeListener(!checked)) {
            setChecked(!checked);
        }
        super.performClick();
    }
}
