/*
 * Holds direct references to the search screen's views so callers skip repeated lookups. inflate
 * builds the layout from fragment_search and hands the root to bind. bind looks each required
 * child up by id in a fixed order, and it constructs the binding only when every lookup succeeds.
 * Otherwise it throws with the resource name of the first view it could not find. getRoot returns
 * the LinearLayout that the caller places in its hierarchy.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import mcpe.minecraft.stoke.R;

/**
 * Binds the search fragment layout, whose root is a LinearLayout, to its ten child views.
 */
public final class FragmentSearchBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which is the method the ViewBinding interface
     * requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAddFirstTag;

    @NonNull
    public final Button btnAddTag;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final Button btnRemoveTags;

    @NonNull
    public final ImageButton btnSearch;

    @NonNull
    public final EditText editSearch;

    @NonNull
    public final ChipGroup groupTags;

    @NonNull
    public final LinearLayout groupTagsFilled;

    @NonNull
    public final ChipGroup groupTypes;

    @NonNull
    public final RecyclerView recyclerMaps;

    /**
     * Private, so instances come only from bind, which passes only views it has already found.
     */
    private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddFirstTag,
                                  @NonNull Button btnAddTag, @NonNull ImageButton btnBack,
                                  @NonNull Button btnRemoveTags, @NonNull ImageButton btnSearch,
                                  @NonNull EditText editSearch, @NonNull ChipGroup groupTags,
                                  @NonNull LinearLayout groupTagsFilled, @NonNull ChipGroup groupTypes,
                                  @NonNull RecyclerView recyclerMaps) {
        this.rootView = rootView;
        this.btnAddFirstTag = btnAddFirstTag;
        this.btnAddTag = btnAddTag;
        this.btnBack = btnBack;
        this.btnRemoveTags = btnRemoveTags;
        this.btnSearch = btnSearch;
        this.editSearch = editSearch;
        this.groupTags = groupTags;
        this.groupTagsFilled = groupTagsFilled;
        this.groupTypes = groupTypes;
        this.recyclerMaps = recyclerMaps;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the caller attaches the returned root itself.
     */
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated with attachToParent false even when attaching is asked for, so inflate returns
        // the layout's own root rather than the parent. Attaching is done by hand below, and that
        // step needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be the layout's root, and the cast further down requires it to be a
     * LinearLayout.
     */
    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        // The success path returns from inside this block, so the code after the block runs only
        // when some lookup was null. By then id holds the id that failed.
        missingId: {
            // The order of these lookups decides which id gets reported. For example, if both
            // btn_add_tag and recycler_maps are missing, btn_add_tag is reported because it is
            // checked first.
            id = R.id.btn_add_first_tag;
            Button btnAddFirstTag = ViewBindings.findChildViewById(rootView, id);
            if (btnAddFirstTag == null) {
                break missingId;
            }

            id = R.id.btn_add_tag;
            Button btnAddTag = ViewBindings.findChildViewById(rootView, id);
            if (btnAddTag == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_remove_tags;
            Button btnRemoveTags = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveTags == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.edit_search;
            EditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

            id = R.id.group_tags;
            ChipGroup groupTags = ViewBindings.findChildViewById(rootView, id);
            if (groupTags == null) {
                break missingId;
            }

            id = R.id.group_tags_filled;
            LinearLayout groupTagsFilled = ViewBindings.findChildViewById(rootView, id);
            if (groupTagsFilled == null) {
                break missingId;
            }

            id = R.id.group_types;
            ChipGroup groupTypes = ViewBindings.findChildViewById(rootView, id);
            if (groupTypes == null) {
                break missingId;
            }

            id = R.id.recycler_maps;
            RecyclerView recyclerMaps = ViewBindings.findChildViewById(rootView, id);
            if (recyclerMaps == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned a view. Passing a root that is not a
            // LinearLayout throws ClassCastException here.
            return new FragmentSearchBinding((LinearLayout) rootView, btnAddFirstTag, btnAddTag, btnBack,
                    btnRemoveTags, btnSearch, editSearch, groupTags, groupTagsFilled, groupTypes, recyclerMaps);
        }
        // getResourceName turns the numeric id into its package:type/name form, for example
        // mcpe.minecraft.stoke:id/edit_search, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
