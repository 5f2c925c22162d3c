package mcpe.minecraft.stoke.stokefragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import mcpe.minecraft.stoke.stokesingletons.StokeMapsProvider;
import mcpe.minecraft.stoke.stokeutils.GeneralUtil;

/**
 * Base of every page shown in the main screen's container. The activity keeps one instance per
 * page and shows it again instead of creating a new one, so a page is told through onReshow when
 * it comes back.
 */
public abstract class StokeBaseFragment extends Fragment {

    protected StokeMapsProvider mapsProvider;

    public void stoke_setMapsProvider(StokeMapsProvider mapsProvider) {
        this.mapsProvider = mapsProvider;
    }

    /**
     * Reads the page's arguments; pages that take arguments override it.
     */
    protected void stoke_parseBundle(Bundle bundle) {
    }

    /**
     * Updates the page after new arguments were parsed.
     */
    protected abstract void stoke_refreshAfterBundle();

    /**
     * Called when the page is on top again after the page above it was closed.
     */
    protected void onPopBackStack() {
    }

    /**
     * The page is shown again: with a bundle it takes the new arguments and refreshes, without one
     * it comes back as it was (as after a Back press).
     */
    public void onReshow(Bundle bundle) {
        if (bundle == null) {
            onPopBackStack();
            return;
        }
        stoke_parseBundle(bundle);
        stoke_refreshAfterBundle();
    }

    public void stoke_onActivityResult(int requestCode, int resultCode) {
    }

    /**
     * A result for an activity this page started arrives here with the page's own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stoke_onActivityResult(requestCode, resultCode);
    }

    protected boolean isRussian() {
        return GeneralUtil.INSTANCE.isRuLocale(requireActivity());
    }
}
