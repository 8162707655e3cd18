package permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a permission library (not served here): asks for the permissions that are not
 * granted yet, through a fragment without a view, and hands the answer to the listener.
 */
public class PermissionRequest extends Fragment {

    private PermissionListener listener;
    private String[] permissions;

    public static void check(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted();
            return;
        }
        PermissionRequest request = new PermissionRequest();
        request.listener = listener;
        request.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(request, "permission_request").commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (permissions != null) {
            requestPermissions(permissions, 1);
            permissions = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted();
        } else {
            listener.onPermissionsDenied(denied);
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
