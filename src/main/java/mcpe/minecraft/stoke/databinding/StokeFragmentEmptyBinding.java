/*
 * Binds a layout whose only bound view is its FrameLayout root, exposed both as getRoot() and as
 * tabContainer. inflate creates the layout and passes the root to bind, which performs no child
 * lookups.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mcpe.minecraft.stoke.R;

public final class StokeFragmentEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is the same FrameLayout as the root, not a child.
     */
    @NonNull
    public final FrameLayout tabContainer;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private StokeFragmentEmptyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tabContainer) {
        this.rootView = rootView;
        this.tabContainer = tabContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeFragmentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeFragmentEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is false so the returned view is the FrameLayout itself. Adding it to the
        // parent is a separate step.
        View root = inflater.inflate(R.layout.stoke_fragment_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeFragmentEmptyBinding bind(@NonNull View rootView) {
        // A cast of null does not throw. Without this check, a null root would yield a binding
        // whose fields are both null, since no child lookup would dereference it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type fails here with ClassCastException.
        FrameLayout tabContainer = (FrameLayout) rootView;

        return new StokeFragmentEmptyBinding((FrameLayout) rootView, tabContainer);
    }
}
