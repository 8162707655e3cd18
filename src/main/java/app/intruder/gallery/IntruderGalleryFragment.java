/*
 * Shows the photos from one folder as a grid, with a selection mode for deleting photos and, on
 * API 30 and above, a prompt to copy photos from the older folder into the app's internal folder.
 * onCreateView and onResume choose the folder, set up the shared image loader and call setupGrid,
 * which lists the files on a worker thread and hands them to the adapter through a main-thread
 * handler. A long press puts the grid into selection mode by swapping the click listener and the
 * visible menu groups. The home button, the back key and exitSelectionMode switch it back.
 * Deletion and migration run as AsyncTasks that show a progress dialog and end by reloading the
 * grid from disk. The adapter, the selectionMode flag and the static ImageStore fields are state
 * shared across these paths.
 */
package app.intruder.gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.milatra.thirdeye.R;
import com.milatra.thirdeye.activities.IntruderDetailsActivity;

import imagegrid.ImageGridAdapter;
import imagegrid.ImageItem;
import imagegrid.ImageStore;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntruderGalleryFragment extends Fragment {
    public String photoFolder;
    public View rootView;
    public Handler handler;
    public ImageView noMediaImage;
    public GridView gridView;
    public ImageLoader imageLoader;
    public ImageGridAdapter adapter;
    /**
     * Read by onCreateOptionsMenu and by the back-key handler, so it must be set before
     * invalidateOptionsMenu is called.
     */
    public boolean selectionMode = false;
    public TextView deleteHint;

    public RelativeLayout android11Layout;
    public Button yesButton;
    public Button noButton;

    /**
     * Enters selection mode with the pressed item already selected, then swaps in
     * selectionClickListener so later taps toggle items instead of opening details.
     */
    public AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("LogFragment", "On Grid Long Press");
            adapter.selectionEnabled = true;
            adapter.items.get(position).selected = true;
            // Setting the same adapter again makes the grid rebuild every cell, so all cells draw
            // in selection style and not just the pressed one.
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(position);
            selectionMode = true;
            getActivity().invalidateOptionsMenu();
            gridView.setOnItemClickListener(selectionClickListener);
            return true;
        }
    };
    /**
     * Toggles one item and repaints only the tapped cell through the ViewHolder stored in its tag,
     * so the grid does not rebuild and scrolling stays put.
     */
    public AdapterView.OnItemClickListener selectionClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (adapter.items.get(position).selected) {
                adapter.items.get(position).selected = false;
            } else {
                adapter.items.get(position).selected = true;
            }
            ImageGridAdapter.ViewHolder holder = (ImageGridAdapter.ViewHolder) v.getTag();
            holder.selectionIndicator.setSelected(adapter.items.get(position).selected);
        }
    };
    /**
     * Opening details relies on ImageStore.currentPosition indexing ImageStore.imageUris, which
     * loadImages fills in the same order as the adapter's items.
     */
    public AdapterView.OnItemClickListener normalClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Log.d("LogFragment", "Position : " + position);
            ImageStore.currentPosition = position;
            Log.d("LogFragment", "Image Clicked");

            Intent intent = new Intent(getActivity(), IntruderDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("DummyExtra", "" + System.currentTimeMillis());
            startActivity(intent);
        }
    };

    /**
     * Reads the adapter's current items, so it must run on the main thread after setItems.
     */
    public final void updateEmptyView() {
        if (adapter.isEmpty()) {
            noMediaImage.setVisibility(View.VISIBLE);
        } else {
            noMediaImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds both the item list and ImageStore.imageUris in one pass. The URIs are filled from the
     * last slot backwards and the items are reversed at the end, so both lists run in reverse
     * listing order: for files [a, b, c] both become [c, b, a], and position k in the grid matches
     * imageUris[k]. The listing order is whatever listFiles returns, which is not sorted.
     */
    public final ArrayList<ImageItem> loadImages() {
        final ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
        try {
            File file = new File(photoFolder);
            List<File> files = listImageFiles(file);

            ImageStore.imageUris = new String[files.size()];
            int i = files.size() - 1;
            for (int j = 0; j < files.size(); j++) {
                ImageItem item = new ImageItem();
                item.path = files.get(j).getAbsolutePath();
                ImageStore.imageUris[i] = "file:///" + item.path;
                imageItems.add(item);
                i--;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        Collections.reverse(imageItems);
        return imageItems;
    }

    /**
     * Needs the fragment to be attached, as it reads the folder from getActivity().
     */
    public final String getInternalPhotoFolder() {
        return getInternalPhotoFolder(getActivity());
    }

    /** The folder that the capture writes to and this tab reads, on API 30 and above. */
    public static String getInternalPhotoFolder(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "Third Eye";
    }

    /**
     * Walks subfolders recursively and returns a flat list of files. listFiles returns null for a
     * missing folder, a non-folder or an I/O error, and that case yields an empty list. Any file
     * whose name ends in "nomedia" is left out, so the marker created in onCreateView never shows
     * as a photo.
     */
    public final List<File> listImageFiles(File f) {
        List<File> files = new ArrayList<File>();
        File[] existingFiles = f.listFiles();
        if (existingFiles != null) {
            for (File existingFile : existingFiles) {
                if (existingFile.isDirectory()) {
                    files.addAll(listImageFiles(existingFile));
                } else {
                    if (!existingFile.getName().endsWith("nomedia")) {
                        files.add(existingFile);
                    } else {
                        Log.d("LogFragment", "Skipping : " + existingFile.getAbsolutePath());
                    }
                }
            }
        }
        return files;
    }

    /**
     * Must run on a thread with a looper, in practice the main thread, and after initImageLoader,
     * because the adapter and the scroll listener both take imageLoader. Each call creates a new
     * adapter, so earlier selection state is dropped.
     */
    public final void setupGrid() {

        // The handler belongs to the calling thread's looper. The new thread lists the photos and
        // posts the adapter update back to the calling thread.
        handler = new Handler();
        gridView = rootView.findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        adapter = new ImageGridAdapter(getActivity().getApplicationContext(), imageLoader);
        // The flags leave loading running during a slow scroll and pause it only during a fling.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, false, true);
        gridView.setOnScrollListener(listener);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickListener(longClickListener);
        gridView.setOnItemClickListener(normalClickListener);
        noMediaImage = rootView.findViewById(R.id.imgNoMedia);

        new Thread() {

            @Override
            public void run() {

                final ArrayList<ImageItem> imageItems = loadImages();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through the handler, so the adapter is never
                        // changed from the worker thread.
                        adapter.setItems(imageItems);
                        updateEmptyView();
                    }
                });
            }
        }.start();
    }

    /**
     * Configures the shared ImageLoader singleton with a disk cache in a hidden folder on external
     * storage and a weak-reference memory cache. Any exception is swallowed, so imageLoader can
     * stay null if setup fails before getInstance.
     */
    public final void initImageLoader() {
        try {
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_hidden_img_tmp";
            new File(CACHE_DIR).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity().getBaseContext(), CACHE_DIR);

            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            optionsBuilder.cacheInMemory(true);
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap
            // memory at the cost of alpha.
            optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions defaultOptions = optionsBuilder.build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getActivity().getBaseContext());
            builder.defaultDisplayImageOptions(defaultOptions);
            UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir);
            builder.diskCache(diskCache);
            builder.memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration configuration = builder.build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Shows one of two menu groups depending on selectionMode, and turns the up arrow on only in
     * selection mode, where it acts as the way out.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        if (selectionMode) {
            menu.setGroupVisible(R.id.main_options_menu, false);
            menu.setGroupVisible(R.id.image_selection_group, true);

            // The host activity must be an AppCompatActivity. isAdded guards against a detached
            // fragment with no activity.
            if (isAdded()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            menu.setGroupVisible(R.id.main_options_menu, true);
            menu.setGroupVisible(R.id.image_selection_group, false);

            if (isAdded()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            // The purchase item is hidden in normal mode; in selection mode its visibility is left
            // as the menu resource sets it.
            menu.findItem(R.id.consume_purchase).setVisible(false);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gallery_for_intruder_photos, container, false);

        //use the preferred storage location up to Android 10, the internal folder above
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // SDK_INT above Q means API 30 and up, where the internal folder is always used and the
        // stored preference is ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            photoFolder = getInternalPhotoFolder();
        } else {
            photoFolder = prefs.getString(getString(R.string.settings_preference_photo_storage_location_key), ImageStore.defaultPhotoFolder);
        }
        Log.d("LogFragment", "Photo Folder Location : " + photoFolder);
        File folder = new File(photoFolder);
        // Stays true when the folder already exists, so the marker file is also checked for
        // existing folders.
        boolean created = true;

        if (!folder.exists()) {
            created = folder.mkdirs();
        }
        if (created) {
            Log.d("LogFragment", "Folder created");

            // A .nomedia file tells the Android media scanner to leave the folder out of the
            // system gallery.
            File nomedia = new File(photoFolder + "/.nomedia");

            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();

                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("SettingFragment", "Folder not created");
        }
        // Order matters: setupGrid needs the loader created here.
        initImageLoader();
        setupGrid();
        deleteHint = rootView.findViewById(R.id.image_delete_hint);
        deleteHint.setVisibility(View.GONE);

        android11Layout = rootView.findViewById(R.id.android11_optimize_layout);
        yesButton = rootView.findViewById(R.id.android11_optimize_yes_button);
        noButton = rootView.findViewById(R.id.android11_optimize_no_button);

        yesButton.setOnClickListener(new MigrateYesClickListener(this));

        noButton.setOnClickListener(new MigrateNoClickListener(this));

        // Hidden at first; onResume decides whether the migration prompt is shown.
        android11Layout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Deletes every selected item in the background; the task leaves selection mode when
            // it finishes.
            case R.id.delete:
                new DeleteImagesTask().execute();
                break;

            case R.id.select_all:
                // Acts as a toggle: if every item is already selected, all are cleared, otherwise
                // all are selected. On an empty list allSelected stays true, so selectAll(false)
                // runs.
                boolean allSelected = true;
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (!adapter.items.get(i).selected) {
                        allSelected = false;
                        break;
                    }
                }

                if (!allSelected) {
                    adapter.selectAll(true);
                } else {
                    adapter.selectAll(false);
                }
                break;

            // Same steps as the back-key handler in onResume.
            case android.R.id.home:
                //Home as up
                adapter.selectionEnabled = false;
                gridView.setAdapter(adapter);
                adapter.selectAll(false);
                adapter.notifyDataSetChanged();
                selectionMode = false;
                getActivity().invalidateOptionsMenu();
                gridView.setOnItemClickListener(normalClickListener);
                break;
        }
        // Returns the superclass result, so these items are not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the items from disk on the calling thread, so deleted files disappear and migrated
     * files appear. The rebuilt items replace the old objects, so earlier selection flags are
     * dropped. The getActivity check covers a fragment that was detached while a task ran.
     */
    public final void exitSelectionMode() {
        adapter.setItems(loadImages());
        adapter.notifyDataSetChanged();
        adapter.selectionEnabled = false;
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        selectionMode = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        gridView.setOnItemClickListener(normalClickListener);
        updateEmptyView();
    }

    /**
     * Re-reads the folder setting each time the fragment resumes, so a change made on the settings
     * screen takes effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        //use the preferred storage location up to Android 10, the internal folder above
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String newPhotoFolder;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            newPhotoFolder = getInternalPhotoFolder();
        } else {
            newPhotoFolder = prefs.getString(getString(R.string.settings_preference_photo_storage_location_key), ImageStore.defaultPhotoFolder);
        }

        // A changed folder needs a fresh loader and grid, since the disk cache and adapter were
        // built for the old one. An unchanged folder is simply reloaded, picking up photos added
        // while away.
        if (!newPhotoFolder.equals(photoFolder)) {
            //shut down the current image loader before re-creating it for the new folder
            imageLoader.destroy();
            photoFolder = newPhotoFolder;
            initImageLoader();
            setupGrid();
        } else {
            adapter.setItems(loadImages());
            adapter.notifyDataSetChanged();
        }
        // The key listener only receives events while the view has focus, hence the focus requests
        // first.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-up while in selection mode; otherwise false lets
                // the activity handle it as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (selectionMode) {
                        Log.d("LogFragment", "Back Pressed");
                        adapter.selectionEnabled = false;
                        gridView.setAdapter(adapter);
                        adapter.selectAll(false);
                        adapter.notifyDataSetChanged();
                        selectionMode = false;
                        getActivity().invalidateOptionsMenu();
                        gridView.setOnItemClickListener(normalClickListener);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        updateEmptyView();

        Boolean showDialog = false;

        // The prompt shows only if the old folder has at least one entry and the flag is still
        // unset. The flag defaults to true, so it stays pending until either prompt button clears
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //show the migration prompt if there are files in the old photo folder
            String oldPhotoFolder = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getString(getString(R.string.settings_preference_photo_storage_location_key), ImageStore.defaultPhotoFolder);
            Boolean oldFolderHasFiles = false;
            File oldFolder = new File(oldPhotoFolder);
            if (!oldFolder.exists()) {
                oldFolderHasFiles = false;
            } else if (oldFolder.listFiles() != null && oldFolder.listFiles().length > 0) {
                oldFolderHasFiles = true;
            }
            showDialog = oldFolderHasFiles &&
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .getBoolean("Is_Android11_Migration_REQUIRED", true);
        }

        if (showDialog) {
            android11Layout.setVisibility(View.VISIBLE);
        } else {
            android11Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is written to the bundle, so selection mode and selections are not restored after
     * the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Both prompt buttons call this before any copy runs. apply writes the preference
     * asynchronously.
     */
    public static void markMigrationDone(IntruderGalleryFragment fragment) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        prefs.edit().putBoolean("Is_Android11_Migration_REQUIRED", false).apply();
    }

    /**
     * Deletes the files of all selected items, then leaves selection mode and rebuilds the grid
     * from disk.
     */
    public final class DeleteImagesTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.intruder_photo_deleting_dialog_message), true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Reads adapter.items from the worker thread; the list must not be replaced while the
            // task runs.
            ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).selected) {
                    selectedItems.add(adapter.items.get(i));
                }
            }
            String[] arr = new String[selectedItems.size()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = selectedItems.get(i).path;
                Log.d("LogFragment", "Actual Path : " + arr[i]);
                Log.d("LogFragment", "Image path : " + arr[i]);
                File file = new File(arr[i]);
                // The result of delete is not checked, and true is always returned. A file that
                // stays on disk reappears when exitSelectionMode reloads the grid.
                file.delete();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            exitSelectionMode();

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (final IllegalArgumentException ignored) {

            }
        }

    }

    /**
     * Migrates the old preferred folder into the internal folder, then reloads the grid and, once
     * the copy succeeded, hides the prompt.
     */
    public final class MigrateStorageTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.android11_storage_migration_msg), true);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no activity attached, nothing is copied and true is still returned.
            if (getActivity() != null) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String oldPhotoFolder = prefs.getString(getString(R.string.settings_preference_photo_storage_location_key),
                        ImageStore.defaultPhotoFolder);
                File oldFolder = new File(oldPhotoFolder);
                try {
                    //create the new folder if it does not exist yet
                    File newFolder = new File(getInternalPhotoFolder());
                    if (!newFolder.exists()) {
                        newFolder.mkdirs();
                    }
                    //migrate the files of the old folder into the new folder
                    if (oldFolder.exists()) {
                        // Copies the old folder's contents into the new folder, merging with files
                        // already there. Files with the same name are overwritten and the old
                        // folder is left in place.
                        FileUtils.copyDirectory(oldFolder, newFolder);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Reloads from photoFolder, which on API 30 and above is the internal folder, so the
            // copied photos show at once.
            exitSelectionMode();

            // A failed copy leaves the prompt showing, so it can be tried again at once.
            if (done) {
                android11Layout.setVisibility(View.GONE);
            }

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (final IllegalArgumentException ignored) {

            }
        }
    }

}
