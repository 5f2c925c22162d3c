/*
 * Binds the game settings layout: three StokeMapsCountView children, for maps, skins, and addons
 * and textures, inside a LinearLayout root. inflate creates the layout and passes its root to
 * bind. bind looks up the three views in turn and returns a binding only if all exist. Otherwise
 * it throws with the first missing id. Callers then work with the count views through these
 * fields.
 */
package mcpe.minecraft.stoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokeviews.StokeMapsCountView;

public final class StokeFragmentGameSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * All three fields share one type, so nothing but their ids in bind distinguishes them.
     */
    @NonNull
    public final StokeMapsCountView countViewAddonsAndTextures;

    @NonNull
    public final StokeMapsCountView countViewMaps;

    @NonNull
    public final StokeMapsCountView countViewSkins;

    /**
     * Private, so only bind creates instances, and only after all three count views are found.
     */
    private StokeFragmentGameSettingsBinding(@NonNull LinearLayout rootView,
                                             @NonNull StokeMapsCountView countViewAddonsAndTextures,
                                             @NonNull StokeMapsCountView countViewMaps,
                                             @NonNull StokeMapsCountView countViewSkins) {
        this.rootView = rootView;
        this.countViewAddonsAndTextures = countViewAddonsAndTextures;
        this.countViewMaps = countViewMaps;
        this.countViewSkins = countViewSkins;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StokeFragmentGameSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StokeFragmentGameSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the fragment's own root. The parent, if any, only
        // supplies layout parameters until the optional addView.
        View root = inflater.inflate(R.layout.stoke_fragment_game_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StokeFragmentGameSettingsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out to the error below with the id of the first missing view.
        int id;
        missingId: {
            // The lookup order is addons and textures, then maps, then skins. If the first two are
            // both missing, the error names only count_view_addons_and_textures.
            id = R.id.count_view_addons_and_textures;
            // The assignment casts implicitly, so a view with this id of another type throws
            // ClassCastException here.
            StokeMapsCountView countViewAddonsAndTextures = ViewBindings.findChildViewById(rootView, id);
            if (countViewAddonsAndTextures == null) {
                break missingId;
            }

            id = R.id.count_view_maps;
            StokeMapsCountView countViewMaps = ViewBindings.findChildViewById(rootView, id);
            if (countViewMaps == null) {
                break missingId;
            }

            id = R.id.count_view_skins;
            StokeMapsCountView countViewSkins = ViewBindings.findChildViewById(rootView, id);
            if (countViewSkins == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameters. Because all three views
            // share a type, swapping two would compile but bind each field to the wrong view.
            return new StokeFragmentGameSettingsBinding((LinearLayout) rootView, countViewAddonsAndTextures,
                    countViewMaps, countViewSkins);
        }
        // The resource name of the first id whose lookup returned null becomes the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
