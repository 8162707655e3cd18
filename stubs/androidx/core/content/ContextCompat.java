package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for androidx.core (an AAR, not served here): the one helper the app calls.
 */
public class ContextCompat {

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
