/*
 * Tells RecyclerView's DiffUtil how two lists of StokeMapModel differ. Rows are matched by name,
 * and a matched row is redrawn only when one of the compared fields changes.
 */
package mcpe.minecraft.stoke.stokeadapters

import androidx.recyclerview.widget.DiffUtil
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel

class MapModelDiffCalculator(private val oldData: List<StokeMapModel>, private val newData: List<StokeMapModel>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldData[oldItemPosition]
        val new = newData[newItemPosition]
        // Name is the identity key, so two maps that share a name are treated as the same row.
        return old.name == new.name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldData[oldItemPosition]
        val new = newData[newItemPosition]
        // Only called for pairs already matched by name, so name itself is not compared here.
        return old.premium == new.premium
                && old.locked == new.locked
                && old.versionsList == new.versionsList
                && old.tagsList == new.tagsList
                && old.imagesList == new.imagesList
                && old.img == new.img
                && old.map_data == new.map_data
    }

}
