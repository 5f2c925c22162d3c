/*
 * Binds one StokeMapModel to a card row and forwards taps to a listener from the fragment. Views
 * are looked up once when the holder is built, and update refills them for each model. The init
 * block wires the card and the premium button to two click listeners that report the holder's
 * position.
 */
package mcpe.minecraft.stoke.stokeadapters

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import java.lang.ref.WeakReference
import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.StokeAllMapsAdapterListener
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel
import mcpe.minecraft.stoke.stokeutils.MapsUtils
import mcpe.minecraft.stoke.stokeutils.ViewsUtils

class StokeCardViewHolder(parentView: View, outerListener: StokeAllMapsAdapterListener) : RecyclerView.ViewHolder(parentView) {
    private val txtTitle: TextView = parentView.findViewById(R.id.txt_title)
    private val txtVersions: TextView = parentView.findViewById(R.id.txt_versions)
    private val txtDate: TextView = parentView.findViewById(R.id.txt_date)
    private val imgPreview: ImageView = parentView.findViewById(R.id.img_preview)
    private val cardView: CardView = parentView.findViewById(R.id.card_view)

    private val tagsGroup: ChipGroup = parentView.findViewById(R.id.tags_group)
    private val btnPremium: Button = parentView.findViewById(R.id.button_premium)

    /**
     * Held weakly so the holder does not keep the listener alive. Once the listener is collected,
     * taps are silently ignored.
     */
    private val listenerFromFragmentForEveryViewHolder: WeakReference<StokeAllMapsAdapterListener> = WeakReference(outerListener)

    private fun updateVersions(item: StokeMapModel) {
        // For example, versions 1.16 and 1.17 become the text "1.16, 1.17", and an empty list
        // gives an empty string.
        ViewsUtils.setTextOrHide(txtVersions, item.versionsList.joinToString(", "))
    }

    fun update(model: StokeMapModel) {
        txtTitle.text = model.name
        txtDate.text = model.map_data
        // The premium button shows only for a map that is both premium and locked. Any other
        // combination hides it.
        btnPremium.visibility = if(model.isPremium && model.isLocked)  { View.VISIBLE } else { View.GONE }
        ViewsUtils.loadImageToImageView(model.img, imgPreview)
        updateVersions(model)
        MapsUtils.updateTags(tagsGroup, model.tagsList)
    }
    
    /**
     * adapterPosition is read at tap time, so it follows moves made after binding.
     */
    private val premiumClickListener = View.OnClickListener { view: View -> listenerFromFragmentForEveryViewHolder.get()?.onButtonClicked(view, adapterPosition) }
    private val onCardClickListener = View.OnClickListener {
        view -> listenerFromFragmentForEveryViewHolder.get()?.onCardClicked(view, adapterPosition)
    }

    /**
     * This block runs after the listener properties declared above it. Placing it before them
     * would register null listeners.
     */
    init {
        cardView.setOnClickListener(onCardClickListener)
        cardView.preventCornerOverlap = false
        btnPremium.setOnClickListener(premiumClickListener)
    }

}
