/*
 * Builds the textures tab pager with three tabs: all textures, texture categories, and shaders.
 * Shaders are shown as a filtered list of the SHADERS download type, and every page shares the
 * pager's maps provider.
 */
package mcpe.minecraft.stoke.stokefragments;

import mcpe.minecraft.stoke.stokehelpers.StokeEnums;

public class StokePagerFragmentTextures extends StokeBasePagerFragment {

    @Override
    public StokeBaseFragment createFragment(FragmentTypes pageType) {
        StokeBaseFragmentMapList fragment = null;
        // Each tab type from updateCategories chooses the download type its page loads, and
        // categories get the categories listener instead of the map listener.
        if (pageType == FragmentTypes.ALL) {
            fragment = StokeFragmentAllMaps.newInstance(StokeEnums.DownloadFileType.TEXTURES, mapSelectListener);
        } else if (pageType == FragmentTypes.CATEGORIES){
            fragment = StokeFragmentCategories.newInstance(StokeEnums.DownloadFileType.TEXTURES, categoriesSelectListener);
        } else if (pageType == FragmentTypes.SHADERS) {
            fragment = StokeFragmentFilteredMaps.newInstance(StokeEnums.DownloadFileType.SHADERS, mapSelectListener);
        }
        fragment.stoke_setMapsProvider(mapsProvider);
        return fragment;
    }

    @Override
    protected void afterCreateView() {}

    @Override
    protected FragmentTypes[] updateCategories() {
        return new FragmentTypes[] {FragmentTypes.ALL, FragmentTypes.CATEGORIES, FragmentTypes.SHADERS};
    }

}
