package mcpe.minecraft.stoke.stokeinterfaces;

/**
 * A page that holds a banner strip, asked by its lists and tabs to show or hide it.
 */
public interface StokeBannerHolder {
    void stoke_showBanner();

    void stoke_hideBanner();

    /**
     * Called with the tab position that was just selected.
     */
    void updateItemsVisibility(int position);
}
