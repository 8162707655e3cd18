package imagegrid;

import android.os.Environment;

import java.io.File;

/**
 * The gallery's photos, as the details screen reads them, and the photo folder used below
 * Android 11 when no other was chosen.
 */
public class ImageStore {
    public static String[] imageUris = new String[0];
    public static int currentPosition = 0;
    public static String defaultPhotoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Intruder Photos";
}
