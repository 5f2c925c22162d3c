/*
 * Shared helpers for map lists, JSON and tag chips. A single Gson turns lists into JSON and back,
 * a cached dimension gives the minimum chip height, and updateTags keeps a ChipGroup in step with
 * a set of tag strings. Each chip's view tag holds its tag string, which is how later updates find
 * chips to keep or remove. Tags found in Tags.tagsMap get a title and background colour from
 * resources, and other tags show their raw text.
 */
package mcpe.minecraft.stoke.stokeutils

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper
import mcpe.minecraft.stoke.stokemodel.StokeDeleteMapModel
import mcpe.minecraft.stoke.stokemodel.Tags

class MapsUtils {
    companion object {
        val gson = Gson()
        /**
         * The anonymous subclass keeps the List<String> type argument at runtime, so Gson can
         * build a list of strings.
         */
        val stringListToken = object : TypeToken<List<String>>() {}
        private var minChipHeight: Int? = null

        fun deleteMapFromList(
            list: MutableList<StokeDeleteMapModel>,
            model: StokeDeleteMapModel,
            position: Int
        ) {
            // Removal by position happens only when that slot still holds an equal model;
            // otherwise the first equal element is removed, and nothing changes if none matches.
            if (list.getOrNull(position) == model) {
                list.removeAt(position)
            } else {
                list.remove(model)
            }
        }

        /**
         * The first call reads the dimension and caches it, so later calls return the cached value
         * whatever context they pass.
         */
        fun getMinChipHeight(context: Context): Int =
            minChipHeight ?: context.resources.getDimensionPixelSize(R.dimen.min_chip_height).apply {
                minChipHeight = this
            }

        fun <T> listToJson(
            listOfValues: List<T>
        ) : String {
            return try {
                gson.toJson(listOfValues)
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * An empty string, malformed JSON or a JSON null each give an empty list, and elements are
         * trimmed, so [" a ", "b "] becomes [a, b].
         */
        fun parseJsonListOfStrings(jsonString: String) : List<String> =
            parseJsonByType(jsonString, stringListToken).orEmpty().map {
                it.trim()
            }

        fun <T> parseJsonByType(
            jsonString: String,
            typeToken: TypeToken<T>
        ) : T? = if (StokeStringHelper.isNullOrEmpty(jsonString)) {
            null
        } else {
            try {
                gson.fromJson(
                    jsonString, typeToken.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun removeUnusedTagsFromChipGroup(
            tagsGroup: ChipGroup,
            tagsSet: Set<String>
        ) {
            // Chips are collected first and removed afterwards, so child indices do not shift
            // during the scan.
            val toRemove = mutableListOf<View>()

            for (i in 0..tagsGroup.childCount) {
                tagsGroup.getChildAt(i)?.let {
                    if (!tagsSet.contains(it.tag)) {
                        toRemove.add(it)
                    }
                }
            }

            for (childView in toRemove) {
                tagsGroup.removeView(childView)
            }
        }

        fun updateTags(
            tagsGroup: ChipGroup,
            tagsSet: Set<String>,
            chipClickListener: View.OnClickListener? = null,
            @StyleRes textStyle: Int = R.style.VerySmallText_Tags
        ) {
            removeUnusedTagsFromChipGroup(tagsGroup, tagsSet)

            for (tag in tagsSet) {
                // A chip already present for a tag is kept as it is, so its listener and style are
                // not refreshed.
                if (tagsGroup.findViewWithTag<View>(tag) != null) {
                    continue
                }
                val chip = Chip(
                    tagsGroup.context,
                    null,
                    R.style.SmallChipStyle
                )

                chip.layoutParams = ViewGroup.LayoutParams(
                    ChipGroup.LayoutParams.WRAP_CONTENT,
                    ChipGroup.LayoutParams.WRAP_CONTENT
                )

                if (chipClickListener != null) {
                    chip.setOnClickListener(chipClickListener)
                } else {
                    chip.isClickable = false
                }
                chip.isCheckable = false
                chip.tag = tag

                fillChipValues(tag, chip)
                TextViewCompat.setTextAppearance(chip, textStyle)

                tagsGroup.addView(chip)

                chip.apply {
                    setChipMinHeight(10f)
                    setEnsureMinTouchTargetSize(false)
                    setPadding(0, 0, 0, 0)
                    ensureAccessibleTouchTarget(10)
                }
            }
        }

        private fun fillChipValues(tag: String, chip: Chip) {
            val tagsRes = Tags.tagsMap[tag]

            if (tagsRes == null) {
                chip.text = tag
                chip.setCheckedIconResource(R.color.accent)
                return
            }

            with(chip) {
                setText(tagsRes.titleRes)
                setChipBackgroundColorResource(tagsRes.colorRes)
            }
        }
    }
}
