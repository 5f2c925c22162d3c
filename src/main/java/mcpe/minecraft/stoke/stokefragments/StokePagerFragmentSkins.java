/*
 * Builds the skins tab pager with three tabs: all skins, skin categories, and skin packs. Skin
 * packs are shown as a filtered list of the SKINPACKS download type, and every page shares the
 * pager's maps provider.
 */
package mcpe.minecraft.stoke.stokefragments;

import mcpe.minecraft.stoke.stokehelpers.StokeEnums;

public class StokePagerFragmentSkins extends StokeBasePagerFragment {

    @Override
    public StokeBaseFragment createFragment(FragmentTypes pageType) {
        StokeBaseFragmentMapList fragment = null;
        // Each tab type from updateCategories chooses the download type its page loads, and
        // categories get the categories listener instead of the map listener.
        if (pageType == FragmentTypes.ALL) {
            fragment = StokeFragmentAllMaps.newInstance(StokeEnums.DownloadFileType.SKINS, mapSelectListener);
        } else if (pageType == FragmentTypes.CATEGORIES){
            fragment = StokeFragmentCategories.newInstance(StokeEnums.DownloadFileType.SKINS, categoriesSelectListener);
        } else if (pageType == FragmentTypes.PACKS){
            fragment = StokeFragmentFilteredMaps.newInstance(StokeEnums.DownloadFileType.SKINPACKS, mapSelectListener);
        }
        fragment.stoke_setMapsProvider(mapsProvider);
        return fragment;
    }

    @Override
    protected void afterCreateView() {}

    @Override
    protected FragmentTypes[] updateCategories() {
        return new FragmentTypes[] {FragmentTypes.ALL, FragmentTypes.CATEGORIES, FragmentTypes.PACKS};
    }
}
