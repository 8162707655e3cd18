package admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.milatra.thirdeye.R;

/**
 * At the end of the intro, tells why the app asks to be a device administrator, and asks for it.
 */
public final class DeviceAdminPrompt {

    public static AlertDialog show(Context context, final DeviceAdminCallback callback,
                                   DialogInterface.OnClickListener onSkip) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.device_admin_disclosure_dialog_title)
                .setMessage(R.string.device_admin_disclosure_dialog_content)
                .setPositiveButton(R.string.device_admin_disclosure_dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.requestDeviceAdmin();
                    }
                })
                .setNegativeButton(R.string.device_admin_prompt_later_button, onSkip)
                .setCancelable(false)
                .show();
    }

    public interface DeviceAdminCallback {
        void requestDeviceAdmin();
    }
}
