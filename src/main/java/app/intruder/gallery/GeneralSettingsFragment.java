/*
 * Builds the general settings screen from R.xml.general_preference and wires its preferences: an
 * intruder-detection switch that requests or drops device-admin rights and starts or stops
 * ScreenLockService, an attempts count whose summary follows its value, a previous-unlock-time
 * summary, and links to an unlock log and an upgrade flow. The stored flag "deviceAdminActive" is
 * what the switch is resynced from; onResume and the dialog dismiss listener schedule
 * AdminStatusRefresher to copy it in one second later. Enabling goes through a disclosure dialog,
 * AdminRequestAction and the result handled in onActivityResult under request code 1002. The host
 * activity must implement GeneralFragmentListener.
 */
package app.intruder.gallery;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.UnlockLogActivity;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;
import com.milatra.thirdeye.services.ScreenLockService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.compat.ServiceStarter;
import app.dialog.MessageDialog;
import app.prompt.LaunchPrompt;

/**
 * A simple {@link Fragment} subclass to handle general fragment stuff
 */

public class GeneralSettingsFragment extends PreferenceFragmentCompat {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Host activity, set in onAttach; only the remove-ads click uses it.
     */
    public GeneralFragmentListener listener;
    /**
     * Default shared preferences, set in onCreate; null before that, which AdminStatusRefresher
     * checks.
     */
    public SharedPreferences prefs;
    /**
     * Intruder-detection switch; AdminStatusRefresher and onActivityResult update it through a.
     */
    public SwitchPreferenceCompat deviceAdminPref;
    public Preference unlockTimePref;
    /**
     * Last value read from "deviceAdminActive"; onCreate uses it to decide whether to start
     * ScreenLockService.
     */
    public boolean deviceAdminActive;


    /*Communication between activity and fragment*/
    public interface GeneralFragmentListener {
        void onUpgradeRequested();
    }

    /**
     * Needs prefs and unlockTimePref set, so onCreate calls it only after both, and onResume calls
     * it again. The shown text comes from "Last Unlock Time For General Fragment"; "Previous
     * Unlock Time" only serves as a first-run marker.
     */
    public final void updateUnlockTimeSummary() {
        /*Set the previous unlock time for general fragment*/
        final String thirdEyeUnlockTimeDefaultSummary = "26/11/14 00:00 am";
        // Gets the sentinel back when the key is absent, so equality below means nothing has been
        // stored yet, or that exact string was.
        String previousUnlock = prefs.getString("Previous Unlock Time", thirdEyeUnlockTimeDefaultSummary);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        String date = dateFormat.format(new Date());
        // First run: show the default summary and store the current time so later calls take the
        // else branch; commit writes synchronously before returning.
        if (previousUnlock.equals(thirdEyeUnlockTimeDefaultSummary)) {
            unlockTimePref.setSummary(getString(R.string.general_fragment_previous_unlock_time_default_summary));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Previous Unlock Time", date);
            editor.commit();
        } else {
            String generalUnlockTime = prefs.getString("Last Unlock Time For General Fragment", "");
            // An empty value, including an absent key, falls back to the default summary;
            // otherwise the stored text is formatted into the summary string.
            if (generalUnlockTime.equals("")) {
                unlockTimePref.setSummary(getString(R.string.general_fragment_previous_unlock_time_default_summary));
            } else {
                unlockTimePref.setSummary(getString(R.string.general_fragment_previous_unlock_time_summary, generalUnlockTime));
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean screenHasChanged;

        PreferenceManager preferenceManager = b;
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }


        // Inflates the preference hierarchy from R.xml.general_preference; the findPreference
        // calls below rely on it being installed by the next block.
        final PreferenceScreen screen = preferenceManager.inflateFromResource(getContext(), R.xml.general_preference, preferenceManager.g);


        PreferenceManager preferenceManager1 = b;
        PreferenceScreen oldScreen = preferenceManager1.g;
        // Installs the inflated screen only when it differs from the current one, detaching the
        // old screen first.
        if (screen != oldScreen) {
            if (oldScreen != null) {
                oldScreen.onDetached();
            }
            preferenceManager1.g = screen;
            screenHasChanged = true;
        } else {
            screenHasChanged = false;
        }

        // After a replacement, sets d and posts message 1 to g only when e is set and no such
        // message is pending, so repeated replacements queue at most one.
        if (screenHasChanged) {
            d = true;
            if (e && !g.hasMessages(1)) {
                g.obtainMessage(1).sendToTarget();
            }
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The switch starts from this stored flag, false when absent, not from a live
        // DevicePolicyManager query.
        deviceAdminActive = prefs.getBoolean("deviceAdminActive", false);
        Log.d("GeneralFragment", "Device Admin status : " + deviceAdminActive);

        if (deviceAdminActive) {
            Intent startServiceIntent = new Intent(getActivity(), ScreenLockService.class);
            // From API 26 a service started while the app may be in the background has to be
            // started as a foreground service, so the compat starter is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceStarter.startForegroundService(getActivity(), startServiceIntent);
            } else {
                getActivity().startService(startServiceIntent);
            }
        }


        // Null if the key is missing from the XML, in which case no listener is attached.
        final Preference attemptsPref = findPreference(getString(R.string.general_fragment_number_of_attempts_key));
        if (attemptsPref != null) {
            attemptsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean a(Object newValue) {
                    // getString needs the fragment attached to a context, so summaries change only
                    // while added; true is returned either way.
                    if (isAdded()) {
                        // The value arrives as a String; a non-numeric value makes
                        // Integer.parseInt throw NumberFormatException.
                        int numAttempts = Integer.parseInt((String) newValue);
                        // Example: "3" shows the generic summary filled with 3, while "1" or "0"
                        // shows the default summary.
                        if (numAttempts > 1) {
                            String summary = "" + numAttempts;
                            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary, summary));
                        } else {
                            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
                        }
                    }

                    return true;
                }
            });
        }

        /*Sets the summary of number of attempts preference*/
        int numberOfAttempts = Integer.parseInt(prefs.getString(getString(R.string.general_fragment_number_of_attempts_key), "1"));
        // Same summary rule as the change listener, applied once to the stored value; an absent
        // key defaults to "1" and gives the default summary.
        if (numberOfAttempts > 1) {
            String summary = "" + numberOfAttempts;
            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary, summary));
        } else {
            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
        }

        // Must be assigned before updateUnlockTimeSummary, which sets its summary.
        unlockTimePref = findPreference(getString(R.string.general_fragment_previous_unlock_time_key));
        updateUnlockTimeSummary();
        Preference removeAds = findPreference(getString(R.string.general_fragment_remove_ads_key));


        // The cast assumes the XML declares this key as a SwitchPreferenceCompat; another type
        // throws ClassCastException.
        deviceAdminPref = (SwitchPreferenceCompat) findPreference(getString(R.string.general_fragment_intruder_detection_switch_key));
        deviceAdminPref.a(deviceAdminActive);
        deviceAdminPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean a(Object newValue) {
                boolean isOn = (boolean) newValue;

                Log.d("GeneralFragment", "Switch State : " + isOn);

                // Turning on only shows the disclosure; rights are requested by AdminRequestAction
                // when the positive button is pressed, and the dismiss listener later resyncs the
                // switch from the stored flag.
                if (isOn) {
                    int flag = GeneralSettingsFragment.DEFAULT_FLAG;
                    MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(getActivity());
                    dialogBuilder.title(R.string.device_admin_disclosure_dialog_title);
                    dialogBuilder.content(R.string.device_admin_disclosure_dialog_content);
                    dialogBuilder.positiveText(R.string.device_admin_disclosure_dialog_ok_button);
                    dialogBuilder.positiveCallback = new AdminRequestAction(GeneralSettingsFragment.this);
                    dialogBuilder.dismissListener = new AdminDialogDismissListener(GeneralSettingsFragment.this);
                    dialogBuilder.show();
                } else {
                    /*Code to disable admin*/
                    try {
                        // Turning off removes the admin component directly; a SecurityException is
                        // only logged.
                        DevicePolicyManager mDPM = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
                        mDPM.removeActiveAdmin(new ComponentName(getActivity(), ThirdEyeDeviceAdminReceivers.class));
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }
        });

        // removeAds must exist in the XML or this call throws; a click hands control to the host
        // activity through listener.
        removeAds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final void a(Preference preference) {
                listener.onUpgradeRequested();
            }
        });

        Preference unlockLogPref = findPreference(getString(R.string.general_fragment_unlock_log_key));
        unlockLogPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final void a(Preference preference) {
                startActivity(new Intent(getActivity(), UnlockLogActivity.class));
            }
        });

        LaunchPrompt launchPrompt = new LaunchPrompt(getActivity());
        launchPrompt.debug = false;
        launchPrompt.showIfNeeded();


        prefs.getBoolean(getString(R.string.general_fragment_remove_ads_key), false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Ignore all saved preference properties
    }


    @Override
    public final void onCreatePreferences(Bundle bundle, String s) {
        // Preferences are inflated in onCreate.
    }

    @Override
    public final void onResume() {
        Log.d("GeneralFragment", "On Resume General Fragment");
        super.onResume();
        // Each resume schedules one refresh of the switch from the stored flag after 1000 ms, on
        // the main looper since lifecycle callbacks run there.
        Handler refreshSwitchHandler = new Handler();
        refreshSwitchHandler.postDelayed(new AdminStatusRefresher(GeneralSettingsFragment.this), 1000);
        // Refreshes the unlock-time summary, whose stored text can change while the fragment is
        // not shown.
        updateUnlockTimeSummary();


        boolean adsRemoved = prefs.getBoolean(getString(R.string.general_fragment_remove_ads_key), false);

        /*Hide the purchase related preferences once ads are removed*/
        PreferenceScreen prefSc = b.g;
        // Once the purchase flag is set, the remove-ads and more-apps entries are hidden; both
        // must exist in the screen, and nothing happens if no screen is installed.
        if (adsRemoved && prefSc != null) {
            Preference removeAds = prefSc.findPreference(getString(R.string.general_fragment_remove_ads_key));
            removeAds.setVisible(false);
            Preference moreApps = prefSc.findPreference(getString(R.string.general_fragment_more_apps_key));
            moreApps.setVisible(false);
        }

    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The cast fails if the activity does not implement GeneralFragmentListener, and the
            // rethrow stops attachment with a message naming the activity.
            listener = (GeneralFragmentListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1002 is the request code AdminRequestAction used; other codes are ignored.
        if (requestCode == 1002) {

            // On success true is passed to the switch through a and ScreenLockService is started,
            // in the foreground form from API 26 as in onCreate.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("GeneralFragment", "Administration enabled!");
                deviceAdminPref.a(true);
                Intent startServiceIntent = new Intent(getActivity(), ScreenLockService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceStarter.startForegroundService(getActivity(), startServiceIntent);
                } else {
                    getActivity().startService(startServiceIntent);
                }

            } else {
                // Any other result, including RESULT_CANCELED when the user backs out, passes
                // false and stops ScreenLockService.
                deviceAdminPref.a(false);
                Log.d("GeneralFragment", "Administration not enabled!");
                Intent stopServiceIntent = new Intent(getActivity(), ScreenLockService.class);
                getActivity().stopService(stopServiceIntent);
            }
        }


    }
}
