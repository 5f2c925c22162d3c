/*
 * Builds the maps tab pager. All users get all maps, categories, and top 10; when isRussian()
 * holds, Russian and exclusive tabs are added. Every tab's fragment shares the pager's maps
 * provider. Tab types not handled by the first three branches become a filtered list whose
 * download type comes from getFileType. The banner in the shared layout stays locked.
 */
package mcpe.minecraft.stoke.stokefragments;

import butterknife.BindView;

import mcpe.minecraft.stoke.R;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokeviews.StokeBannerView;

public class StokePagerFragmentMaps extends StokeBasePagerFragment {

    @BindView(R.id.banner_view)
    StokeBannerView bannerView;

    @Override
    protected int getViewId() {
        return R.layout.stoke_fragment_pager_with_banner;
    }

    @Override
    public StokeBaseFragment createFragment(FragmentTypes pageType) {
        StokeBaseFragmentMapList fragment = null;
        if (pageType == FragmentTypes.ALL) {
            fragment = StokeFragmentAllMaps.newInstance(StokeEnums.DownloadFileType.MAPS, mapSelectListener);
        } else if (pageType == FragmentTypes.CATEGORIES){
            fragment = StokeFragmentCategories.newInstance(StokeEnums.DownloadFileType.MAPS, categoriesSelectListener);
        } else if (pageType == FragmentTypes.RUSSIAN){
            fragment = StokeFragmentAllMaps.newInstance(StokeEnums.DownloadFileType.RUSSIAN, mapSelectListener);
        } else {
            // TOP_10 maps to MAPS_TOP10 and EXCLUSIVE maps to EXCLUSIVE; any other type reaching
            // here falls back to MAPS.
            fragment = StokeFragmentFilteredMaps.newInstance(getFileType(pageType), mapSelectListener);
        }
        fragment.stoke_setMapsProvider(mapsProvider);
        return fragment;
    }

    private StokeEnums.DownloadFileType getFileType(FragmentTypes pageType){
        if (pageType == FragmentTypes.TOP_10)
            return StokeEnums.DownloadFileType.MAPS_TOP10;
        else if (pageType == FragmentTypes.RUSSIAN)
            return StokeEnums.DownloadFileType.RUSSIAN;
        else if (pageType == FragmentTypes.EXCLUSIVE)
            return StokeEnums.DownloadFileType.EXCLUSIVE;
        return StokeEnums.DownloadFileType.MAPS;
    }

    @Override
    protected void afterCreateView() {
        // The banner strip belongs to the addons page; here it stays hidden.
        bannerView.lock();
    }

    @Override
    protected FragmentTypes[] updateCategories() {
        // Besides choosing the tabs, this sets the strip layout. With five tabs they are not
        // spread evenly across the strip; with three they are.
        if (isRussian()) {
            slidingTabLayout.setDistributeEvenly(false);
            return new FragmentTypes[]{FragmentTypes.ALL, FragmentTypes.CATEGORIES, FragmentTypes.TOP_10, FragmentTypes.RUSSIAN, FragmentTypes.EXCLUSIVE};
        } else {
            slidingTabLayout.setDistributeEvenly(true);
            return new FragmentTypes[]{FragmentTypes.ALL, FragmentTypes.CATEGORIES, FragmentTypes.TOP_10};
        }
    }

}
