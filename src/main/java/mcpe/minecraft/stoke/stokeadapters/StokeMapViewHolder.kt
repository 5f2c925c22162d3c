/*
 * Binds one StokeMapModel, including its category, to a list row and acts as the click listener
 * for that row. A tap on the button calls onButtonClicked. A tap on the title or anywhere else on
 * the row calls onCardClicked. Each call passes the holder's current adapter position.
 */
package mcpe.minecraft.stoke.stokeadapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.StokeAllMapsAdapterListener
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel
import mcpe.minecraft.stoke.stokeutils.MapsUtils
import mcpe.minecraft.stoke.stokeutils.ViewsUtils

/**
 * The listener is held strongly and is a var, so it can be replaced; the new one is used from the
 * next tap on.
 */
class StokeMapViewHolder(parentView: View, var listenerFromFragmentForEveryViewHolder: StokeAllMapsAdapterListener)
    : RecyclerView.ViewHolder(parentView), View.OnClickListener {
    private val txtTitle: TextView = parentView.findViewById(R.id.txt_title)
    private val txtCategory: TextView = parentView.findViewById(R.id.txt_category)
    private val txtDate: TextView = parentView.findViewById(R.id.txt_date)
    private val txtVersions: TextView = parentView.findViewById(R.id.txt_versions)
    private val imgPreview: ImageView = parentView.findViewById(R.id.img_preview)

    private val tagsGroup: ChipGroup = parentView.findViewById(R.id.tags_group)
    private val mButton: Button = parentView.findViewById(R.id.button)

    private fun updateVersions(item: StokeMapModel) {
        ViewsUtils.setTextOrHide(txtVersions, item.versionsList.joinToString(", "))
    }

    fun update(item: StokeMapModel) {
        txtTitle.text = item.name
        txtCategory.text = item.category
        txtDate.text = item.map_data
        // The button is shown only when the map is both locked and premium.
        mButton.visibility = if(item.locked && item.premium) {View.VISIBLE} else {View.GONE}
        ViewsUtils.loadImageToImageView(item.img, imgPreview)
        updateVersions(item)
        MapsUtils.updateTags(tagsGroup, item.tagsList)
    }

    init {
        // All three views share this holder as their listener, and onClick tells them apart by
        // comparing the tapped view with mButton.
        txtTitle.setOnClickListener(this)
        parentView.setOnClickListener(this)
        mButton.setOnClickListener(this)

    }

    override fun onClick(view: View) {
        if(view == mButton) {
            listenerFromFragmentForEveryViewHolder.onButtonClicked(view, adapterPosition)
        }
        else {
            listenerFromFragmentForEveryViewHolder.onCardClicked(view, adapterPosition)
        }
    }
}
