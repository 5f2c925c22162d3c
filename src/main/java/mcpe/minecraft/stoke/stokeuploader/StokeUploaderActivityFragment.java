/*
 * Supplies the wizard's first page by inflating a fixed layout. It keeps no state, so the
 * framework can re-create it through the empty constructor.
 */
package mcpe.minecraft.stoke.stokeuploader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mcpe.minecraft.stoke.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class StokeUploaderActivityFragment extends Fragment {

    public StokeUploaderActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.stoke_fragment_uploader, container, false);
    }
}
