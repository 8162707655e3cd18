/*
 * Drives the Intruders tab and IntruderDetailsActivity with photo files written into the app's
 * files directory. openIntrudersTab starts the main screen and switches tabs. It then joins each
 * thread whose class is nested in IntruderGalleryFragment, so the background listing has ended and
 * the second idle runs the update it posted. The tests check the adapter's items against
 * ImageStore.imageUris, the selection mode with its menu and up arrow, deleting, the offer to move
 * photos from the older storage folder, and which picture the details screen shows. tearDown
 * resets the statics shared with the app.
 */
package com.milatra.thirdeye;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.milatra.thirdeye.ApplicationClass.ThirdEye;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;
import com.milatra.thirdeye.activities.MainActivity;
import com.milatra.thirdeye.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import app.intruder.gallery.IntruderGalleryFragment;
import imagegrid.ImageStore;

import static com.milatra.thirdeye.TestSupport.app;
import static com.milatra.thirdeye.TestSupport.idle;
import static com.milatra.thirdeye.TestSupport.idleUntil;
import static com.milatra.thirdeye.TestSupport.prefs;
import static com.milatra.thirdeye.TestSupport.startedActivities;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Intruders tab and the intruder details screen. */
@RunWith(RobolectricTestRunner.class)
public class IntruderGalleryTest {

    /**
     * Set by openIntrudersTab; the menu and action bar helpers read it, so they only work after a
     * tab has been opened.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        TestSupport.resetStatics();
    }

    /** The folder that the gallery reads on API 30 and above. */
    static File photoFolder() {
        return new File(app().getFilesDir(), "Third Eye");
    }

    static File photo(File folder, String name) throws IOException {
        folder.mkdirs();
        File photo = new File(folder, name);
        // Three bytes are enough for listing, copying and deleting; only the details test needs
        // pictures that decode.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        return photo;
    }

    /** The storage setting of Android 10 and below, from which the photos move. */
    private static File oldPhotoFolder() {
        File folder = new File(app().getCacheDir(), "old photos");
        // Pointing the old storage setting at a cache folder is what lets the gallery find old
        // photos to move.
        prefs().edit().putString("settings_preference_photo_storage_location_key", folder.getPath()).commit();
        return folder;
    }

    /** Also waits for the thread that lists the photos: it must end once its update is posted. */
    private IntruderGalleryFragment openIntrudersTab() throws InterruptedException {
        main = MainScreenTest.startMain();
        main.findViewById(R.id.main_tab_intruders).performClick();
        idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Names such as IntruderGalleryFragment$1 mark the fragment's nested thread classes.
            // The 5 s join followed by the isAlive check turns a thread that never ends into a
            // clear failure.
            if (thread.getClass().getName().startsWith(IntruderGalleryFragment.class.getName() + "$")) {
                thread.join(5_000);
                assertFalse("the photo-listing thread ended", thread.isAlive());
            }
        }
        idle();
        // Drains the activities started while opening, so the list read later in a test holds only
        // the ones that test's own taps start.
        startedActivities();
        return (IntruderGalleryFragment) main.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private boolean selectionMenuShown() {
        Menu menu = shadowOf(main).getOptionsMenu();
        // Selection mode swaps the menu: delete shows and settings hides.
        return menu.findItem(R.id.delete).isVisible() && !menu.findItem(R.id.settings).isVisible();
    }

    private boolean upShown() {
        return (main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private void tap(IntruderGalleryFragment gallery, int position) {
        GridView grid = gallery.gridView;
        // A fresh cell from the adapter stands in as the clicked view, and the position doubles as
        // the id, as getItemId returns.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void photosOfTheFolderAndItsSubfoldersShowWithUrisAlignedToTheItems() throws Exception {
        photo(photoFolder(), "a.jpg");
        // A photo in a subfolder checks that the listing descends into subfolders.
        photo(new File(photoFolder(), "older"), "b.jpg");

        IntruderGalleryFragment gallery = openIntrudersTab();

        assertEquals(2, gallery.adapter.getCount());
        // The .nomedia file is created in the folder while the photos are listed.
        assertTrue(new File(photoFolder(), ".nomedia").exists());
        assertEquals(View.GONE, gallery.noMediaImage.getVisibility());
        for (int k = 0; k < 2; k++) {
            assertEquals("file:///" + gallery.adapter.items.get(k).path, ImageStore.imageUris[k]);
        }
    }

    @Test
    public void noPhotosShowsTheEmptyPicture() throws Exception {
        IntruderGalleryFragment gallery = openIntrudersTab();

        assertTrue(gallery.adapter.isEmpty());
        assertEquals(View.VISIBLE, gallery.noMediaImage.getVisibility());
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllTogglesAndBackLeaves() throws Exception {
        photo(photoFolder(), "a.jpg");
        photo(photoFolder(), "b.jpg");
        IntruderGalleryFragment gallery = openIntrudersTab();

        // A long press on position 0 enters selection mode and selects that item.
        gallery.longClickListener.onItemLongClick(gallery.gridView, null, 0, 0);
        idle();
        assertTrue(gallery.adapter.items.get(0).selected);
        assertTrue(selectionMenuShown());
        assertTrue(upShown());

        tap(gallery, 1);
        assertTrue(gallery.adapter.items.get(1).selected);
        // A freshly built cell shows the indicator both visible and selected for a selected item.
        ImageView indicator = ((View) gallery.adapter.getView(1, null, gallery.gridView))
                .findViewById(R.id.gallery_item_selection_indicator);
        assertTrue(indicator.isSelected());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        tap(gallery, 1);
        assertFalse(gallery.adapter.items.get(1).selected);

        // The first press, with only item 0 selected, selects both items; the second, with both
        // selected, clears both.
        shadowOf(main).clickMenuItem(R.id.select_all);
        assertTrue(gallery.adapter.items.get(0).selected && gallery.adapter.items.get(1).selected);
        shadowOf(main).clickMenuItem(R.id.select_all);
        assertFalse(gallery.adapter.items.get(0).selected || gallery.adapter.items.get(1).selected);

        // Back reaches the fragment through its view's key handling, as an ACTION_UP event for
        // KEYCODE_BACK.
        gallery.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(gallery.selectionMode);
        assertFalse(selectionMenuShown());
        assertFalse(upShown());

        // Outside selection mode a tap opens the details of that photo.
        tap(gallery, 1);
        // The tapped index is stored for the details screen to open.
        assertEquals(1, ImageStore.currentPosition);
        assertEquals(IntruderDetailsActivity.class.getName(), startedActivities().get(0).getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheSelectedPhotosAndUpLeavesSelection() throws Exception {
        photo(photoFolder(), "a.jpg");
        photo(photoFolder(), "b.jpg");
        IntruderGalleryFragment gallery = openIntrudersTab();
        gallery.longClickListener.onItemLongClick(gallery.gridView, null, 0, 0);
        idle();
        // The file is kept before deleting, since the adapter's item list is replaced afterwards.
        File selected = new File(gallery.adapter.items.get(0).path);

        shadowOf(main).clickMenuItem(R.id.delete);
        // Deleting finishes on later looper work, so the test waits until selection mode has
        // ended.
        idleUntil(() -> !gallery.selectionMode);

        assertFalse(selected.exists());
        assertEquals(1, gallery.adapter.getCount());
        assertTrue(new File(gallery.adapter.items.get(0).path).exists());
        assertFalse(selectionMenuShown());

        gallery.longClickListener.onItemLongClick(gallery.gridView, null, 0, 0);
        idle();
        // android.R.id.home is the up arrow; it leaves selection mode and clears the selection.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(gallery.selectionMode);
        assertFalse(gallery.adapter.items.get(0).selected);
    }

    @Test
    public void migrationIsOfferedOnlyWithOldPhotosAndCopiesThemOnYes() throws Exception {
        File oldFolder = oldPhotoFolder();
        oldFolder.mkdirs();
        IntruderGalleryFragment gallery = openIntrudersTab();
        // An empty old folder is not enough; the offer needs a photo in it.
        assertEquals(View.GONE, gallery.android11Layout.getVisibility());

        File old = photo(oldFolder, "old.jpg");
        gallery = openIntrudersTab();
        assertEquals(View.VISIBLE, gallery.android11Layout.getVisibility());

        gallery.yesButton.performClick();
        // Copied into a local that is never reassigned, because the lambda below cannot capture
        // gallery, which is reassigned.
        IntruderGalleryFragment migrating = gallery;
        idleUntil(() -> migrating.android11Layout.getVisibility() == View.GONE);

        // The old photo is copied byte for byte, under the same name, into the current folder.
        assertArrayEquals(Files.readAllBytes(old.toPath()),
                Files.readAllBytes(new File(photoFolder(), "old.jpg").toPath()));
        assertEquals(1, gallery.adapter.getCount());
        assertFalse(prefs().getBoolean("Is_Android11_Migration_REQUIRED", true));
        // The stored flag keeps a freshly opened tab from offering the move again.
        assertEquals(View.GONE, openIntrudersTab().android11Layout.getVisibility());
    }

    @Test
    public void noHidesTheMigrationForGood() throws Exception {
        photo(oldPhotoFolder(), "old.jpg");
        IntruderGalleryFragment gallery = openIntrudersTab();

        gallery.noButton.performClick();

        assertEquals(View.GONE, gallery.android11Layout.getVisibility());
        assertEquals(View.GONE, openIntrudersTab().android11Layout.getVisibility());
        // After No, the old photo is neither copied nor listed.
        assertEquals(0, gallery.adapter.getCount());
    }

    /** A real picture, whose width tells which one is shown. */
    private static File picture(String name, int width) throws IOException {
        File picture = new File(photoFolder(), name);
        photoFolder().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A PNG 4 px high whose width alone differs, so the decoded drawable's intrinsic width
            // identifies the picture.
            Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static int shownWidth(IntruderDetailsActivity details) {
        return ((ImageView) details.findViewById(R.id.intruder_details_image)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void detailsShowTheTappedPhotoOrTheNotificationsAndClearTheIntrusions() throws IOException {
        ImageStore.imageUris = new String[]{"file:///" + picture("a.png", 3), "file:///" + picture("b.png", 7)};
        ImageStore.currentPosition = 1;

        // Without the notification extra, details show imageUris at currentPosition: index 1 is
        // b.png, width 7.
        assertEquals(7, shownWidth(Robolectric.buildActivity(IntruderDetailsActivity.class).setup().get()));

        Constants.IMAGES = new String[]{"file:///" + picture("c.png", 5)};
        ThirdEye.getInstance().intrusionAttempts = 2;
        Intent fromNotification = new Intent(app(), IntruderDetailsActivity.class).putExtra("Test", "Notification");
        // With Test set to Notification, details read Constants.IMAGES instead, show c.png with
        // width 5 and clear the attempt count from 2 to 0.
        assertEquals(5, shownWidth(Robolectric.buildActivity(IntruderDetailsActivity.class, fromNotification).setup().get()));
        assertEquals(0, ThirdEye.getInstance().intrusionAttempts);
    }
}
