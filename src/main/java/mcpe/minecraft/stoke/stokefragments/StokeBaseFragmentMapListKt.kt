package mcpe.minecraft.stoke.stokefragments

import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel

/**
 * List page that keeps each delivered list in dataList and hands it to its adapter.
 */
abstract class StokeBaseFragmentMapListKt : StokeBaseFragmentMapList() {

    protected abstract fun stoke_updateAdapter(data: List<StokeMapModel>)

    override fun stoke_onNewModels(maps: List<StokeMapModel>) {
        dataList = maps
        stoke_hideLoadingPanel()
        stopRefreshLayout()
        stoke_updateAdapter(maps)
    }

    /**
     * Null for a position outside the list, e.g. NO_POSITION during a layout change.
     */
    override fun getMap(position: Int): StokeMapModel? = dataList?.getOrNull(position)
}
