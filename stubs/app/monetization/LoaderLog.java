package app.monetization;

import android.util.Log;

/**
 * Stand-in for the image loader's internal log that AppHelpers writes to.
 */
public class LoaderLog {

    public static void log(int priority, Throwable throwable, String message, Object... args) {
        String text = args.length > 0 ? String.format(message, args) : message;
        if (throwable != null) {
            text += "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, "ImageLoader", text);
    }
}
