/*
 * Binds the final-step layout: a LinearLayout root holding a single required done button. inflate
 * builds the layout and passes the root to bind. bind returns a binding only if the button is
 * found, and otherwise throws with its resource name.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.stoke.R;

public final class StokeFragmentFinalStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button doneBtn;

    /**
     * Private, so instances come only from bind after doneBtn is found.
     */
    private StokeFragmentFinalStepBinding(@NonNull LinearLayout rootView, @NonNull Button doneBtn) {
        this.rootView = rootView;
        this.doneBtn = doneBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeFragmentFinalStepBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view gets no layout parameters from a container and stays detached
        // until the caller adds getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeFragmentFinalStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // attachToRoot is false so the returned view is the LinearLayout root that bind needs.
        // Attaching is done afterwards, only on request.
        View root = inflater.inflate(R.layout.stoke_fragment_final_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeFragmentFinalStepBinding bind(@NonNull View rootView) {
        // The lookup breaks out to the error below when the view is missing.
        int id;
        missingId: {
            id = R.id.doneBtn;
            // The implicit cast on assignment throws ClassCastException if the view with this id
            // is not a Button.
            Button doneBtn = ViewBindings.findChildViewById(rootView, id);
            if (doneBtn == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Any other root type fails on this cast even though
            // doneBtn was found.
            return new StokeFragmentFinalStepBinding((LinearLayout) rootView, doneBtn);
        }
        // doneBtn is the only id that can reach this path, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
