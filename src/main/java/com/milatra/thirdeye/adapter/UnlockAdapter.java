/*
 * Shows stored unlock records in a RecyclerView, newest first, with each row giving when the
 * device was unlocked and how long it was then used. The constructor queries every UnlockLog row
 * through Cupboard, ordered by unlockTime descending. onCreateViewHolder caches localized captions
 * and format patterns from the Context. onBindViewHolder builds each row from those cached values
 * through the two convert helpers, so it depends on at least one holder having been created first.
 */
package com.milatra.thirdeye.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.R;
import com.milatra.thirdeye.cupboard.model.UnlockLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class UnlockAdapter extends RecyclerView.Adapter<UnlockAdapter.ViewHolder> {

    private String TAG = "UnlockAdapter";

    private ThirdEye thirdEye;

    private List<UnlockLog> unlockLogList;

    /**
     * This field and the caption and pattern fields below stay null until the first
     * onCreateViewHolder fills them from the parent's Context. Each later holder creation reads
     * them again.
     */
    private boolean isDeviceIn24HourFormat;

    private String unlockTimeCaptionText;

    private String usageTimeCaptionText;

    private String usageTimeLessThanOneMinuteText;

    private String stringFormatForTodayUnlockTime;

    private String stringFormatForYesterdayUnlockTime;

    private String stringFormatForUsageTimeInMinutes;

    private String stringFormatForUsageTimeInMinutesAndHours;

    public UnlockAdapter() {
        super();

        this.thirdEye = ThirdEye.getInstance();

        // Loaded once here through the application's shared database handle. getItemCount and
        // onBindViewHolder index straight into this list, so position 0 is the latest unlock.
        unlockLogList = CupboardFactory.cupboard().withDatabase(thirdEye.db).query(UnlockLog.class).orderBy("unlockTime desc").list();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView usageTime;

        TextView unlockTime;

        public ViewHolder(View itemView) {
            super(itemView);

            usageTime = itemView.findViewById(R.id.usage_time);

            unlockTime = itemView.findViewById(R.id.unlock_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new View
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        unlockTimeCaptionText = context.getString(R.string.unlock_time_text);

        usageTimeCaptionText = context.getString(R.string.usage_time_text);

        usageTimeLessThanOneMinuteText = context.getString(R.string.usage_time_less_than_one_minute);

        // The today and yesterday patterns take hour then minute, each zero-padded to two digits,
        // so 9 and 5 give 09:05 after the localized word.
        stringFormatForTodayUnlockTime = context.getString(R.string.today_string) + " %02d:%02d";

        stringFormatForYesterdayUnlockTime = context.getString(R.string.yesterday_string) + " %02d:%02d";

        // The hours pattern takes hours first and then minutes; the minutes-only pattern takes a
        // single argument.
        stringFormatForUsageTimeInMinutes = "%d " + context.getString(R.string.minutes_string);

        stringFormatForUsageTimeInMinutesAndHours = "%d " + context.getString(R.string.hours_string) + " %d " + context.getString(R.string.minutes_string);

        // Chooses HOUR_OF_DAY or the 12-hour clock with an AM or PM suffix in
        // convertUnlockTimeToReadable, and also picks the pattern used for older dates.
        isDeviceIn24HourFormat = DateFormat.is24HourFormat(context);

        View v = inflater.inflate(R.layout.item_unlock_entry, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get element from your dataset at this position
        UnlockLog unlockLog = unlockLogList.get(position);

        // Replace the contents of the view with that element

        TextView unlockTime = holder.unlockTime;

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(unlockTimeCaptionText);
        StyleSpan biStyleSpan = new StyleSpan(Typeface.BOLD);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span from growing over the text appended next,
        // so only the caption is bold and the value stays regular.
        ssBuilder.setSpan(
                biStyleSpan,
                0,
                ssBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        unlockTime.setText(ssBuilder.append(" " + convertUnlockTimeToReadable(unlockLog.unlockTime)));

        TextView usageTime = holder.usageTime;

        SpannableStringBuilder ssBuilderForUsageTime = new SpannableStringBuilder(usageTimeCaptionText);
        StyleSpan biStyleSpanForUsageTime = new StyleSpan(Typeface.BOLD);
        ssBuilderForUsageTime.setSpan(
                biStyleSpanForUsageTime,
                0,
                ssBuilderForUsageTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        usageTime.setText(ssBuilderForUsageTime.append(" " + convertUsageTimeToReadable(unlockLog.usageTime)));
    }

    @Override
    public int getItemCount() {
        return unlockLogList.size();
    }

    /**
     * Formats a millisecond epoch time relative to the current day. It gives a localized today or
     * yesterday prefix with the time, or a full weekday-and-date string for anything else,
     * including times after today.
     */
    private String convertUnlockTimeToReadable(long unlockTime) {
        Calendar calendar = Calendar.getInstance();

        Date unlockDate = new Date(unlockTime);

        Date nowDate = new Date(calendar.getTimeInMillis());

        // Stepping back one calendar day rolls the month and year as needed, so on the first of a
        // month yesterday falls on the previous month's last day.
        calendar.add(Calendar.DATE, -1);

        Date yesterdayDate = new Date(calendar.getTimeInMillis());

        boolean isToday = false;
        boolean isYesterday = false;


        // Today and yesterday are matched by day of month, month and year in the default time
        // zone, not by a 24-hour window. An unlock at 23:59 therefore counts as yesterday one
        // minute later.
        if (nowDate.getDate() == unlockDate.getDate() && nowDate.getMonth() == unlockDate.getMonth() && nowDate.getYear() == unlockDate.getYear()) {
            isToday = true;
        }

        if (yesterdayDate.getDate() == unlockDate.getDate() && yesterdayDate.getMonth() == unlockDate.getMonth() && yesterdayDate.getYear() == unlockDate.getYear()) {
            isYesterday = true;
        }

        // The same calendar is reused for the unlock time; the today and yesterday dates were
        // captured before this overwrite.
        calendar.setTime(unlockDate);

        int hour, containsAMOrPM = 0;

        // In 12-hour mode an unlock at 13:05 gives HOUR 1 and AM_PM 1, so it reads 01:05 followed
        // by PM. An unlock at 00:07 gives HOUR 0, shown as 12:07 AM.
        if (isDeviceIn24HourFormat)
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        else {
            // Calendar.HOUR runs 0 to 11, and its 0 reads as 12. AM_PM is 0 for AM and 1 for PM.
            hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
            containsAMOrPM = calendar.get(Calendar.AM_PM);
        }

        int minute = calendar.get(Calendar.MINUTE);

        if (isToday) {
            if (isDeviceIn24HourFormat) {
                return String.format(stringFormatForTodayUnlockTime,
                        hour,
                        minute);
            } else {

                if (containsAMOrPM == 0) {
                    return String.format(stringFormatForTodayUnlockTime,
                            hour,
                            minute) + " AM";
                } else {
                    return String.format(stringFormatForTodayUnlockTime,
                            hour,
                            minute) + " PM";
                }
            }
        } else if (isYesterday) {
            if (isDeviceIn24HourFormat) {
                return String.format(stringFormatForYesterdayUnlockTime,
                        hour,
                        minute);
            } else {

                if (containsAMOrPM == 0) {
                    return String.format(stringFormatForYesterdayUnlockTime,
                            hour,
                            minute) + " AM";
                } else {
                    return String.format(stringFormatForYesterdayUnlockTime,
                            hour,
                            minute) + " PM";
                }
            }
        } else {
            // Anything not today or yesterday uses a fixed pattern formatted in the default
            // locale: abbreviated weekday, day, short month, four-digit year and time, in 24-hour
            // or 12-hour form to match the device.
            SimpleDateFormat sdf = new SimpleDateFormat(isDeviceIn24HourFormat ? "EEE, d MMM yyyy HH:mm" : "EEE, d MMM yyyy hh:mm aa");
            return sdf.format(unlockDate);
        }
    }

    /**
     * Splits a millisecond duration into whole days, hours and minutes, folds the days into hours
     * and drops the leftover seconds. For 90,061,000 ms this gives days 1, hours 1 and minutes 1,
     * so hours becomes 25 and the row shows 25 and 1. A duration of 3,600,000 ms shows 1 and 0,
     * and anything under 60,000 ms gives the less-than-one-minute text.
     */
    private String convertUsageTimeToReadable(long usageTime) {
        long seconds, minutes, hours, days;

        days = usageTime / (1000 * 60 * 60 * 24);
        hours = (usageTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        minutes = ((usageTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
        seconds = (((usageTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / (1000);
        // Whole days are shown as hours.
        hours += days * 24;

        if (minutes > 0 || hours > 0) {
            if (hours > 0) {
                return String.format(stringFormatForUsageTimeInMinutesAndHours, hours, minutes);
            }

            return String.format(stringFormatForUsageTimeInMinutes, minutes);

        }

        return usageTimeLessThanOneMinuteText;
    }
}
