/*
 * Starts the hint GIF activity from the main activity. Wrapping the launch in a Runnable lets it
 * be posted or scheduled as a task.
 */
package app.monetization;

import android.content.Intent;

import com.milatra.thirdeye.activities.HintGifActivity;
import com.milatra.thirdeye.activities.MainActivity;

public final class OpenHintGifRunnable implements Runnable {
    public final MainActivity activity;

    public OpenHintGifRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(activity, HintGifActivity.class);
        activity.startActivity(intent);
    }
}
