/*
 * Rereads the stored device-admin flag into the fragment and passes it to the switch preference
 * through a.
 */
package app.intruder.gallery;

public final class AdminStatusRefresher implements Runnable {

    public final GeneralSettingsFragment fragment;


    public AdminStatusRefresher(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // prefs stays null until the fragment's onCreate runs, so an earlier run does nothing.
        if (fragment.prefs != null) {
            fragment.deviceAdminActive = fragment.prefs.getBoolean("deviceAdminActive", false);
            fragment.deviceAdminPref.a(fragment.deviceAdminActive);
        }

    }

}
