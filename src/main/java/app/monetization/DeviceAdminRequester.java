/*
 * Answers a device-admin prompt by opening the system screen where the user can turn on this app's
 * device admin receiver. The result comes back to the activity under its deviceAdminRequestCode,
 * so the activity's result handler decides what happens next. If no activity can handle the
 * intent, the exception is only printed.
 */
package app.monetization;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.AppIntroActivity;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;

import admin.DeviceAdminPrompt.DeviceAdminCallback;

public final class DeviceAdminRequester implements DeviceAdminCallback {
    public final AppIntroActivity activity;

    public DeviceAdminRequester(final AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestDeviceAdmin() {
        launchAddDeviceAdmin(activity);
    }

    private void launchAddDeviceAdmin(final AppIntroActivity activity) {
        try {
            // Launch the activity to have the user enable our admin.
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Names the receiver component the system screen will offer to activate.
            ComponentName deviceAdmin = new ComponentName(activity, ThirdEyeDeviceAdminReceivers.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);

            // This text appears on the system screen to tell the user why admin rights are
            // requested.
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.device_admin_help_text));
            activity.startActivityForResult(intent, activity.deviceAdminRequestCode);
        } catch (ActivityNotFoundException e) {
            // There is no retry or fallback here, so the user simply sees no screen.
            e.printStackTrace();
        }
    }

}
