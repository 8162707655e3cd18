/*
 * Once the device-admin disclosure dialog closes, by whatever route, schedules
 * AdminStatusRefresher to resync the fragment's switch with the stored admin flag.
 */
package app.intruder.gallery;

import android.content.DialogInterface;
import android.os.Handler;

public final class AdminDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GeneralSettingsFragment fragment;

    public AdminDialogDismissListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int flag = GeneralSettingsFragment.DEFAULT_FLAG;
        final Handler refreshSwitchHandler = new Handler();
        // new Handler() binds to the calling thread's looper, so the refresher runs on that thread
        // after 1000 ms.
        refreshSwitchHandler.postDelayed(new AdminStatusRefresher(fragment), 1000L);
    }
}
