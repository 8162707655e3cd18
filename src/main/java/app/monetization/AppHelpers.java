/*
 * Groups unrelated static helpers with implementations of four interfaces, so that one object can
 * act as a billing product-details listener, config reader, JSON file-entry parser and object
 * factory. The static helpers build a shutdown-hooked executor, pick a shadow by mode, compare
 * values, bucket HTTP status codes, resolve cache directories, mix hashes, test bytes and rethrow
 * exceptions. The class has no instance fields, so every instance behaves the same and no call
 * order matters.
 */
package app.monetization;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.internal.measurement.zzno;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.nostra13.universalimageloader.utils.L;

import config.ConfigReader;

import factory.ObjectFactory;

import model.FileEntry;

import parsing.FileParsers;

import shadow.ColorShadow;
import shadow.ElevationShadow;
import shadow.Shadow;

import threading.ExecutorShutdownHook;
import threading.NamedThreadFactory;

import util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class AppHelpers implements SkuDetailsResponseListener, ConfigReader, FileParsers.Parser, ObjectFactory {

    /**
     * Two shared instances. With no instance state, they are interchangeable.
     */
    public static final AppHelpers defaultInstance = new AppHelpers();
    public static final AppHelpers secondaryInstance = new AppHelpers();

    public AppHelpers() {}

    /**
     * Configures the given behavior, not this object. The view starts fading once swiped 10% of
     * its width and is fully faded at 60%. Direction 0 equals
     * SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END.
     */
    public AppHelpers(SwipeDismissBehavior behavior) {
        behavior.setStartAlphaSwipeDistance(0.1F);
        behavior.setEndAlphaSwipeDistance(0.6F);
        behavior.setSwipeDirection(0);
    }

    /**
     * Threads are named from the prefix with a counter starting at 1. Each call registers one more
     * JVM shutdown hook, which runs ExecutorShutdownHook for this prefix and service.
     * Runtime.addShutdownHook throws IllegalStateException once shutdown has begun.
     */
    public static ExecutorService createShutdownExecutor(final String prefix) {
        final ThreadFactory namedFactory = new NamedThreadFactory(prefix, new AtomicLong(1));
        final ExecutorService service = Executors.newSingleThreadExecutor(namedFactory);
        Runtime.getRuntime()
                .addShutdownHook(
                        new Thread(
                                new ExecutorShutdownHook(prefix, service),
                                StringUtils.concat("Crashlytics Shutdown Hook for ", prefix)));

        return service;
    }

    /**
     * Mode 0 gives an ElevationShadow and mode 1 a ColorShadow, both built with the intensity. Any
     * other mode, such as 2 or -1, ignores the intensity.
     */
    public static Shadow createByMode(int mode, int intensity) {
        switch (mode) {
            case 0:
                return new ElevationShadow(intensity);

            case 1:
                return new ColorShadow(intensity);

            default:
                return createDefault();
        }
    }

    public static Shadow createDefault() {
        return new ElevationShadow(0.0F);
    }

    /**
     * Two nulls are equal. A null first argument with a non-null second is unequal; otherwise
     * a.equals(b) decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Codes 200-299 and 400-499 give 0. Codes 300-399 and everything else, including 1xx, 5xx and
     * negatives, give 1. For example, 204 and 404 return 0, while 302 and 503 return 1.
     */
    public static int classifyStatusCode(int code) {
        if (code >= 200 && code <= 299) {
            return 0;
        }
        if (code >= 300 && code <= 399) {
            return 1;
        }
        if (code >= 400 && code <= 499) {
            return 0;
        }

        return 1;
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> (if card is mounted and app has appropriate
     * permission) or on device's file system depending incoming parameters.
     *
     * @param context Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            // Either caught failure leaves a state that is not MEDIA_MOUNTED, so the external
            // branch below is skipped.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (preferExternal
                && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            // The .nomedia marker is written only when the directory is newly created. An existing
            // directory is reused as is, and a failed marker write is only logged.
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    L.w("Unable to create external cache directory");
                    appCacheDir = null;
                } else {
                    try {
                        new File(appCacheDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                        L.i("Can't create \".nomedia\" file in application external cache directory");
                    }
                }
            }
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Last resort: a path built from the package name, returned without checking that it
        // exists or creating it.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Uses the named folder at the external storage root when storage is mounted and write
     * permission is granted. If either check fails, or the folder is missing and can't be created,
     * it returns context.getCacheDir(). Unlike getCacheDirectory, it neither guards the state
     * lookup nor writes a .nomedia file.
     */
    public static File getExternalDirectory(Context context, String appFilesDirName) {
        File appFilesDir = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            appFilesDir = new File(Environment.getExternalStorageDirectory(), appFilesDirName);
        }
        if (appFilesDir == null || (!appFilesDir.exists() && !appFilesDir.mkdirs())) {
            appFilesDir = context.getCacheDir();
        }
        return appFilesDir;
    }

    /**
     * Multiply, rotate left 15 bits, multiply. Multiplication wraps on overflow, so every int maps
     * to some int, and 0 maps to 0.
     */
    public static int mixHash(int value) {
        value *= 0xcc9e2d51;
        value = Integer.rotateLeft(value, 15);
        value *= 0x1b873593;
        return value;
    }

    /**
     * Bytes are signed, so this is true for -64 through 127 (unsigned 0-127 and 192-255) and false
     * for unsigned 128-191.
     */
    public static boolean isLeadByte(byte b) {
        return b > -65;
    }

    /**
     * Never returns normally. Unchecked exceptions and errors are rethrown as they are, and
     * checked ones are wrapped. The return type allows "throw propagate(t)", so the compiler sees
     * the path end.
     */
    public static RuntimeException propagate(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }

    /**
     * Returns value + 1 for 0 through 5; for example, 3 gives 4. Any other value, such as 6 or -1,
     * gives 1.
     */
    public static int findMatchingValue(int value) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int i : values) {
            if ((i - 1) == value) return i;
        }
        return 1; // default value
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Acts only on a successful, non-empty result; otherwise it does nothing.
        // SplashBillingListener passes a new AppHelpers here as its product query listener.
        if (billingResult.getResponseCode() == BillingResult.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            for (SkuDetails sku : skuDetailsList)
                Log.d(AppHelpers.class.getSimpleName(), "SKU Description :" + sku.getDescription());
        }
    }

    @Override
    public Object readConfigValue() {
        return (int) zzno.b.c().t();
    }

    @Override
    public Object construct() {
        return new TreeMap<>();
    }

    @Override
    public Object parseFileEntry(JsonReader reader) throws IOException {
        FileEntry.Builder builder = new FileEntry.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "contents":
                    builder.setContents(Base64.decode(reader.nextString(), Base64.NO_WRAP));
                    break;
                case "filename":
                    builder.setFilename(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return builder.build();
    }
}
