/*
 * Drives the general settings screen: the intruder detection switch, the unlock attempt limit, the
 * last unlock summary, and links to the unlock log and ad removal. The switch mirrors the stored
 * deviceAdminActive flag, which is read on creation and again on every resume. Turning the switch
 * on shows a disclosure dialog and then the system device-admin activation screen; the answer,
 * handled in onActivityResult, starts or stops ScreenLockService. Turning it off removes the
 * admin. The host Activity must implement OnRemoveAdsClicked, which onAttach checks, and usage
 * events go to analytics only for users outside the European Union.
 */
package com.milatra.thirdeye.fragments;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.UnlockLogActivity;
import com.milatra.thirdeye.receivers.ThirdEyeDeviceAdminReceivers;
import com.milatra.thirdeye.services.ScreenLockService;
import com.milatra.thirdeye.utils.GDPRUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneralFragment extends PreferenceFragmentCompat {

    /**
     * Request code that ties the device-admin activation result back to onActivityResult.
     */
    final int ACTIVATION_REQUEST = 1002;
    SwitchPreferenceCompat intruderDetectionSwitch;
    private GDPRUtil gdprUtil;
    private SharedPreferences getPrefs;
    private Tracker mTracker;
    private boolean isDeviceAdminActive;
    private Preference lastUnlockTimePreference;
    /**
     * The host Activity, cast in onAttach; taps on Remove Ads are forwarded to it.
     */
    OnRemoveAdsClicked removeAdsCallback;

    public static GeneralFragment newInstance() {
        return new GeneralFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceStatus) {

        super.onCreate(savedInstanceStatus);

        // The screen is built here rather than in onCreatePreferences. Every findPreference below
        // depends on this XML defining those keys.
        addPreferencesFromResource(R.xml.general_preference);

        getPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        isDeviceAdminActive = getPrefs.getBoolean("deviceAdminActive", false);

        Log.d(GeneralFragment.class.getSimpleName(), "Device Admin status : " + isDeviceAdminActive);

        // When admin access is already recorded, the lock service is started on each creation.
        // From Android O onward, the start goes through startForegroundService.
        if (isDeviceAdminActive) {
            Intent startLockServiceIntent = new Intent(getActivity(), ScreenLockService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getActivity(), startLockServiceIntent);
            } else {
                getActivity().startService(startLockServiceIntent);
            }
        }

        final Preference numberUnlockAttemptLimitPreference = findPreference(getString(R.string.general_fragment_number_of_attempts_key));

        numberUnlockAttemptLimitPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // getString needs the fragment to be attached, so the summary update and tracking
                // run only while it is added. The change itself is accepted either way.
                if (isAdded()) {

                    // The preference delivers its value as a String. A value of 3 gives the
                    // generic summary filled with 3, while 1 or anything lower uses the default
                    // summary.
                    int newIntruderPictureCount = Integer.parseInt((String) newValue);

                    if (newIntruderPictureCount > 1) {
                        numberUnlockAttemptLimitPreference.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary, newIntruderPictureCount + ""));
                    } else {
                        numberUnlockAttemptLimitPreference.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
                    }

                    trackEvent("Action", "Number of Unlock Attempt is set to " + newIntruderPictureCount);
                }
                return true;
            }
        });

        // With no stored value the default 1 is parsed, so a fresh install shows the default
        // summary.
        int currentUnlockAttemptCount = Integer.parseInt(getPrefs.getString(getString(R.string.general_fragment_number_of_attempts_key), "1"));

        if (currentUnlockAttemptCount > 1) {
            numberUnlockAttemptLimitPreference.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary, currentUnlockAttemptCount + ""));
        } else {
            numberUnlockAttemptLimitPreference.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
        }

        lastUnlockTimePreference = findPreference(getString(R.string.general_fragment_previous_unlock_time_key));

        updateLastUnlockTime();

        Preference removeAdsPreference = findPreference(getString(R.string.general_fragment_remove_ads_key));

        intruderDetectionSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.general_fragment_intruder_detection_switch_key));

        intruderDetectionSwitch.setChecked(isDeviceAdminActive);


        intruderDetectionSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true accepts the new state at once, before any admin grant exists.
                // onActivityResult, or the next onResume reading the stored flag, brings the
                // switch back in line.
                boolean newState = (Boolean) newValue;

                Log.d("GeneralFragment", "Switch State : " + newState);

                if (newState) {
                    showRegisterAdminHelpDialog();
                } else {
                    unregisterDeviceAdmin();
                    trackEvent("Action", "Intruder Detection Disabled");
                }

                return true;
            }
        });

        removeAdsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // removeAdsCallback is the host Activity assigned in onAttach, so this relies on
                // onAttach having run.
                removeAdsCallback.removeAdsClicked();
                trackEvent("Action", "Remove Ads clicked");
                return true;
            }
        });

        Preference unlockLogPreference = findPreference(getString(R.string.general_fragment_unlock_log_key));

        unlockLogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), UnlockLogActivity.class));
                return true;
            }
        });

        // The consent form call comes before the consent info update. The analytics tracker is
        // fetched only outside the European Union; otherwise mTracker stays null and trackEvent
        // sends nothing.
        gdprUtil = new GDPRUtil(getActivity());

        gdprUtil.showConsentForm(false);

        gdprUtil.requestConsentInfoUpdate();

        if (!gdprUtil.isUserFromEuropeanUnion())
            mTracker = ((ThirdEye) getActivity().getApplication()).getDefaultTracker();

        getPrefs.getBoolean(getString(R.string.general_fragment_remove_ads_key), false);

    }

    /**
     * Throws a ClassCastException when the host Activity does not implement OnRemoveAdsClicked, so
     * a successful attach always leaves removeAdsCallback set.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            removeAdsCallback = (OnRemoveAdsClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Required by PreferenceFragmentCompat, but the screen is built in onCreate instead, so
     * nothing happens here.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Resyncs the switch with the stored flag, refreshes the last unlock summary and hides
     * purchase options. The flag is reread here because this class never writes it itself.
     */
    @Override
    public void onResume() {
        Log.d("GeneralFragment", "On Resume General Fragment");
        super.onResume();
        isDeviceAdminActive = getPrefs.getBoolean("deviceAdminActive", false);
        intruderDetectionSwitch.setChecked(isDeviceAdminActive);

        updateLastUnlockTime();

        removeUselessPreferences();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the activation request is handled. RESULT_OK means the user granted admin, which
        // checks the switch and starts the service; any other code unchecks the switch and stops
        // the lock service.
        if (requestCode == ACTIVATION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("GeneralFragment", "Administration enabled!");
                intruderDetectionSwitch.setChecked(true);
                Intent startLockServiceIntent = new Intent(getActivity(), ScreenLockService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(getActivity(), startLockServiceIntent);
                } else {
                    getActivity().startService(startLockServiceIntent);
                }
                trackEvent("Action", "Activate Clicked in Device Admin Dialog");
            } else {
                intruderDetectionSwitch.setChecked(false);
                Log.d("GeneralFragment", "Administration not enabled!");
                trackEvent("Action", "Cancel Clicked in Device Admin Dialog");
                Intent intent = new Intent(getActivity(), ScreenLockService.class);
                getActivity().stopService(intent);
            }
        }
    }

    /**
     * The system activation screen opens only from the dialog's positive button.
     */
    private void showRegisterAdminHelpDialog() {


        new MaterialDialog.Builder(getActivity())
                .title(R.string.device_admin_disclosure_dialog_title)
                .content(R.string.device_admin_disclosure_dialog_content)
                .positiveText(R.string.device_admin_disclosure_dialog_ok_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        registerDeviceAdmin();
                    }
                })
                .show();


    }

    /**
     * Drops this app's admin component; the stored deviceAdminActive flag is not touched here.
     */
    public void unregisterDeviceAdmin() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManager.removeActiveAdmin(new ComponentName(getActivity(), ThirdEyeDeviceAdminReceivers.class));
    }

    /**
     * Asks the system to activate ThirdEyeDeviceAdminReceivers and shows the help text as the
     * explanation; the answer arrives in onActivityResult under ACTIVATION_REQUEST. If no activity
     * handles the intent, the exception is only printed and no result comes back.
     */
    public void registerDeviceAdmin() {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName deviceAdminComponentName = new ComponentName(getActivity(), ThirdEyeDeviceAdminReceivers.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdminComponentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin_help_text));
            startActivityForResult(intent, ACTIVATION_REQUEST);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fixed default string marks the first call. On that call the default summary is shown and
     * the current time, in day/month/year form with 12-hour time, is stored under Previous Unlock
     * Time, so later calls take the other branch. Later calls show the value kept under a separate
     * key, or the default summary when that key is empty or absent.
     */
    private void updateLastUnlockTime() {

        String lastUnlockTime = getPrefs.getString("Previous Unlock Time", "26/11/14 00:00 am");

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        String currentTime = sdf.format(new Date());

        if (lastUnlockTime.equals("26/11/14 00:00 am")) {
            lastUnlockTimePreference.setSummary(getString(R.string.general_fragment_previous_unlock_time_default_summary));
            SharedPreferences.Editor editor = getPrefs.edit();
            editor.putString("Previous Unlock Time", currentTime);
            // commit writes synchronously, so the marker is stored before this method returns.
            editor.commit();

        } else {

            String lastUnlockTimeToSetOnSummary = getPrefs.getString("Last Unlock Time For General Fragment", "");

            if (lastUnlockTimeToSetOnSummary.equals(""))
                lastUnlockTimePreference.setSummary(getString(R.string.general_fragment_previous_unlock_time_default_summary));
            else
                lastUnlockTimePreference.setSummary(getString(R.string.general_fragment_previous_unlock_time_summary, lastUnlockTimeToSetOnSummary));
        }

    }

    /**
     * Sends the event to both the Google Analytics tracker and Flurry, but only when the user is
     * outside the European Union and a tracker was obtained in onCreate.
     */
    private void trackEvent(String category, String action) {

        if (!gdprUtil.isUserFromEuropeanUnion() && mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());

            FlurryAgent.logEvent(action);
        }

    }

    private void removeUselessPreferences() {
        boolean adsRemoved;
        // Hides Remove Ads and More Apps options if the full version was already bought.
        adsRemoved = getPrefs.getBoolean(getString(R.string.general_fragment_remove_ads_key), false);

        PreferenceScreen preferenceScreen = this.getPreferenceScreen();

        // Entries are only ever hidden here, never shown again, and a null screen skips the step.
        if (adsRemoved && preferenceScreen != null) {
            preferenceScreen.findPreference(getString(R.string.general_fragment_remove_ads_key)).setVisible(false);
            preferenceScreen.findPreference(getString(R.string.general_fragment_more_apps_key)).setVisible(false);
        }
    }

    /**
     * Implemented by the host Activity to handle the Remove Ads tap, which the fragment does not
     * process itself.
     */
    public interface OnRemoveAdsClicked {

        void removeAdsClicked();

    }

}
