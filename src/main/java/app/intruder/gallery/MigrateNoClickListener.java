/*
 * Handles the No button of the migration prompt: clears the migration flag so the prompt stays
 * hidden, and hides it now.
 */
package app.intruder.gallery;

import android.view.View;

public final class MigrateNoClickListener implements View.OnClickListener {

    public final IntruderGalleryFragment fragment;

    @Override
    public void onClick(View v) {
        IntruderGalleryFragment.markMigrationDone(fragment);
        fragment.android11Layout.setVisibility(View.GONE);
    }

    public MigrateNoClickListener(IntruderGalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
