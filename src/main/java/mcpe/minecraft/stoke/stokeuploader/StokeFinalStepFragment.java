/*
 * Shows the wizard's final page, whose only control is a Done button wired to a
 * StokeUploaderDelegate. The delegate is settled either by the constructor or in onAttach, and
 * onAttach runs before onCreateView. So by the time the click listener exists, the delegate has
 * been given whatever value it will hold.
 */
package mcpe.minecraft.stoke.stokeuploader;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeuploader.Listeners.StokeUploaderDelegate;

/**
 * Final wizard page; pressing Done is forwarded to the delegate given at construction or, when the
 * fragment manager re-creates the page, to the host activity.
 */
public class StokeFinalStepFragment extends Fragment {

    private Button doneBtn;
    private Context context;
    private StokeUploaderDelegate delegate;

    /**
     * This is the no-argument form the framework calls when it re-creates the fragment. In that
     * case the delegate stays null until onAttach fills it.
     */
    public StokeFinalStepFragment() {
    }

    public StokeFinalStepFragment(StokeUploaderDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only when no delegate came through the constructor. In that case the
        // host context must implement StokeUploaderDelegate, or the cast throws
        // ClassCastException.
        if (delegate == null) {
            delegate = (StokeUploaderDelegate) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stoke_fragment_final_step,container,false);

        doneBtn = view.findViewById(R.id.doneBtn);
        // The lambda reads the delegate field when the click happens, so it uses the value settled
        // in onAttach, not one captured here.
        doneBtn.setOnClickListener((v) -> {
            delegate.donePressed();
        });

        return view;
    }
}
