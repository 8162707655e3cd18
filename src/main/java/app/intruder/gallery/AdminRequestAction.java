/*
 * Runs when the user accepts the disclosure dialog: opens the system screen that asks to make
 * ThirdEyeDeviceAdminReceivers a device admin, shows an explanatory text there, and waits for the
 * outcome in the fragment.
 */
package app.intruder.gallery;

import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;

import app.dialog.MessageDialog;

public final class AdminRequestAction implements MessageDialog.PositiveCallback {

    public final GeneralSettingsFragment fragment;

    public AdminRequestAction(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive() {

        try {

            DevicePolicyManager mDPM = (DevicePolicyManager) fragment.getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mDeviceAdmin = new ComponentName(
                    fragment.getActivity(), ThirdEyeDeviceAdminReceivers.class);


            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            // This extra names the receiver component the system will activate as admin.
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);

            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    fragment.getString(R.string.device_admin_help_text));


            // Request code 1002 is what GeneralSettingsFragment.onActivityResult matches to update
            // the switch and start or stop ScreenLockService.
            fragment.startActivityForResult(intent, 1002);

        } catch (ActivityNotFoundException ex) {
            // If no activity handles the intent, the error is only logged and no result arrives,
            // so the switch is left to the delayed refresher.
            ex.printStackTrace();
        }
    }

}
