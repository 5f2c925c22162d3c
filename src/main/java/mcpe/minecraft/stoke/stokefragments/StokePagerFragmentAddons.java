/*
 * Hosts the addons tab pager with a banner strip above the pages, offering three tabs: all addons,
 * their categories, and UI addons. Every page fragment it creates shares the pager's maps provider
 * and gets this pager as its banner holder. The tab layout gets it too, so pages and tabs can both
 * ask it to show or hide the banner. The banner is shown only while the first tab is current.
 */
package mcpe.minecraft.stoke.stokefragments;

import butterknife.BindView;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokeinterfaces.StokeBannerHolder;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

public class StokePagerFragmentAddons extends StokeBasePagerFragment implements StokeBannerHolder {

    StokeBannerView.BannerListener bannerListener;

    /**
     * Call this before the view is built, because initBanner passes the current value to the
     * banner view once and a later call does not reach it.
     */
    public void stoke_setBannerListener(StokeBannerView.BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public StokeBaseFragment createFragment(FragmentTypes pageType) {
        StokeBaseFragmentMapList fragment = null;
        if (pageType == FragmentTypes.ALL) {
            fragment = StokeFragmentAllMaps.newInstance(StokeEnums.DownloadFileType.ADDONS, mapSelectListener);
        } else if (pageType == FragmentTypes.CATEGORIES){
            fragment = StokeFragmentCategories.newInstance(StokeEnums.DownloadFileType.ADDONS, categoriesSelectListener);
        } else if (pageType == FragmentTypes.UI_ADDONS){
            fragment = StokeFragmentFilteredMaps.newInstance(StokeEnums.DownloadFileType.ADDONS_UI, mapSelectListener);
        }
        fragment.stoke_setMapsProvider(mapsProvider);
        fragment.stoke_setBannerHolder(this);
        return fragment;
    }

    @Override
    protected void afterCreateView() {
        initBanner();
    }

    private void initBanner() {
        slidingTabLayout.stoke_setBannerHolder(this);
        bannerView.setListener(bannerListener);
    }


    @Override
    protected int getViewId() {
        return R.layout.stoke_fragment_pager_with_banner;
    }

    @BindView(R.id.banner_view)
    StokeBannerView bannerView;

    @Override
    public void stoke_showBanner() {
        // A show request coming from any page other than the first is ignored, as is one made
        // before the pager exists.
        if (viewPager != null && viewPager.getCurrentItem() == 0)
            bannerView.stoke_showBanner();
    }

    @Override
    public void stoke_hideBanner() {
        bannerView.stoke_hideBanner();
    }

    @Override
    public void updateItemsVisibility(int position) {
        // Position 0 is the ALL tab, given the order returned by updateCategories.
        if (position == 0){
            stoke_showBanner();
        } else {
            stoke_hideBanner();
        }
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        // This array order sets the tab positions, so only the ALL tab, at index 0, carries the
        // banner.
        return new FragmentTypes[] {FragmentTypes.ALL, FragmentTypes.CATEGORIES, FragmentTypes.UI_ADDONS};
    }
}
