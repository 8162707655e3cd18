/*
 * Shows a single layout whose resource id is given at creation; the id travels in the arguments
 * bundle, so it is restored when the system re-creates the fragment.
 */
package app.intruder.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {
    /**
     * Stays 0 when there are no arguments or the key is absent, since onCreate only reads it when
     * present.
     */
    public int layoutResId;

    public static LayoutFragment newInstance(int layoutResId) {
        LayoutFragment myFragment = new LayoutFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("layoutResId")) {
                layoutResId = getArguments().getInt("layoutResId");
            }
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Ignore all saved fragment properties
    }
}
