package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat (an AAR, not served here): the framework activity, whose
 * action bar comes from the theme.
 */
public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
