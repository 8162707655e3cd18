/*
 * Handles the Yes button: clears the migration flag, then starts the fragment's copy task, which
 * hides the prompt after a successful copy.
 */
package app.intruder.gallery;

import android.view.View;

public final class MigrateYesClickListener implements View.OnClickListener {

    public final IntruderGalleryFragment fragment;

    @Override
    public void onClick(View v) {
        IntruderGalleryFragment.markMigrationDone(fragment);
        fragment.new MigrateStorageTask().execute();
    }

    public MigrateYesClickListener(IntruderGalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
