/*
 * Inflates a fixed layout as a stateless page, so everything this step shows comes from that
 * layout resource.
 */
package mcpe.minecraft.stoke.stokeuploader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mcpe.minecraft.stoke.R;

/**
 * The wizard's second step (Edit).
 */
public class StokeMapsEditFragment extends Fragment {

    /**
     * The fragment manager needs this no-argument constructor to recreate the page.
     */
    public StokeMapsEditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False because the fragment manager attaches the returned view to the container itself.
        return inflater.inflate(R.layout.stoke_fragment_maps_edit, container, false);
    }
}
