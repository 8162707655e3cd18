package permissions;

import java.util.List;

/**
 * Stand-in for a permission library (not served here): the answer of a permission request.
 */
public interface PermissionListener {

    void onPermissionsGranted();

    void onPermissionsDenied(List<String> deniedPermissions);
}
