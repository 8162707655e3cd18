/*
 * Runs one Robolectric test that walks the app's chain of screens, starting from the launcher
 * intent. Each activity that is built gets dumped. Then the main looper is advanced, and the next
 * started intent decides which activity to build next. Intents without a component are only
 * logged, and a launch ends when nothing else was started. Nothing is asserted: the output is
 * console text plus PNG files numbered by the screens counter.
 */
package com.milatra.thirdeye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatra.thirdeye.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, doing the host's part only: it launches the app as
 * Android does when the user opens it, twice (a first start, then a later one), follows each
 * activity that the app starts, and prints each screen's visible texts and saves its picture
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * Counts screens across both launches, so file names keep rising; the first file is
     * 1-SplashScreenActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Both passes run inside one test, so preferences written in the first pass, such as a
        // first-start flag, are still there in the second.
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("== Launch " + launch);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().visible().get();
            while (activity != null) {
                show(activity);
                // Three seconds of fake time let delayed posts run, such as a splash delay, before
                // the next started activity is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // An intent with no component is an implicit request meant for the system and has
                // no class to build, so it is drained and logged.
                while (next != null && next.getComponent() == null) {
                    System.out.println("-- (a system screen: " + next.getAction() + ")");
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // The started intent itself is handed to the builder so the next activity sees its
                // extras; Class.forName needs that class on the test classpath.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // Pending main-looper work runs first so the texts and drawing reflect the finished
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("-- " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap throws when the width or height is zero, so the decor view must have been
        // laid out by visible().
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, ++screens + "-" + activity.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
