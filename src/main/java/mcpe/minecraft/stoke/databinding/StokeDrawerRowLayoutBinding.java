/*
 * Gives typed access to the views of one drawer row: an icon, an item name and an item layout, all
 * inside a RelativeLayout root. Callers either inflate the row layout, which hands the new root
 * straight to bind, or call bind on a view that already exists. bind resolves each child once, so
 * later code reads fields instead of searching the hierarchy again.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.stoke.R;

public final class StokeDrawerRowLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView drawerIcon;

    @NonNull
    public final TextView drawerItemName;

    @NonNull
    public final LinearLayout itemLayout;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after all
     * three lookups return a view.
     */
    private StokeDrawerRowLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView drawerIcon,
                                        @NonNull TextView drawerItemName, @NonNull LinearLayout itemLayout) {
        this.rootView = rootView;
        this.drawerIcon = drawerIcon;
        this.drawerItemName = drawerItemName;
        this.itemLayout = itemLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeDrawerRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to take layout parameters from, and
        // nothing is attached. The caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeDrawerRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout parameters.
        // Attaching is done separately so that inflate returns the row's own root rather than the
        // parent, and bind can search under it.
        View root = inflater.inflate(R.layout.stoke_drawer_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeDrawerRowLayoutBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.drawer_icon;
            ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
            if (drawerIcon == null) {
                break missingId;
            }

            id = R.id.drawer_itemName;
            TextView drawerItemName = ViewBindings.findChildViewById(rootView, id);
            if (drawerItemName == null) {
                break missingId;
            }

            id = R.id.itemLayout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout. Any other type throws
            // ClassCastException here instead of the missing-view error.
            return new StokeDrawerRowLayoutBinding((RelativeLayout) rootView, drawerIcon, drawerItemName, itemLayout);
        }
        // id still holds the value set just before the failed lookup. A row lacking
        // drawer_itemName is therefore reported by that full resource name, not by drawer_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
