/*
 * Binds the all-maps fragment layout, whose RelativeLayout root holds a scroll-observing
 * ObservableRecyclerView. inflate creates the layout and hands its root to bind. bind checks that
 * the recycler view exists and exposes the root twice, as getRoot() and as container.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import mcpe.minecraft.stoke.R;

public final class StokeFragmentAllMapsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the root view itself, not a separate child, so it needs no lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ObservableRecyclerView myRecyclerView;

    /**
     * Private, so only bind, after finding my_recycler_view, creates instances.
     */
    private StokeFragmentAllMapsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
                                        @NonNull ObservableRecyclerView myRecyclerView) {
        this.rootView = rootView;
        this.container = container;
        this.myRecyclerView = myRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeFragmentAllMapsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeFragmentAllMapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false so the returned view is the fragment root that bind searches
        // under. The parent, if given, still shapes its layout parameters.
        View root = inflater.inflate(R.layout.stoke_fragment_all_maps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeFragmentAllMapsBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException before the recycler view is checked.
        RelativeLayout container = (RelativeLayout) rootView;

        int id;
        missingId: {
            // This is the only child that is looked up. If it is absent, control leaves the block
            // and the error below names my_recycler_view.
            id = R.id.my_recycler_view;
            ObservableRecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (myRecyclerView == null) {
                break missingId;
            }

            return new StokeFragmentAllMapsBinding((RelativeLayout) rootView, container, myRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
