/*
 * Implements the permission listener with both callbacks empty, for callers that need a listener
 * but act on neither outcome.
 */
package app.monetization;

import java.util.List;

import permissions.PermissionListener;

public final class EmptyPermissionCallback implements PermissionListener {
    @Override
    public final void onPermissionsGranted() {
        // DO NOTHING
    }

    @Override
    public final void onPermissionsDenied(List<String> deniedPermissions) {
        // DO NOTHING
    }
}
