/*
 * Lists the content tags and groups them by content kind. Each kind of content (maps, addons,
 * textures, skins) gets its own fixed set, and TOP is in all of them.
 */
package mcpe.minecraft.stoke.stokemodel

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import mcpe.minecraft.stoke.R

/**
 * Content tags: the tag string as it stands in the JSON "tags" field, its title and its colour.
 */
enum class Tags(val tag: String, @StringRes val titleRes: Int, @ColorRes val colorRes: Int) {
    TOP("top", R.string.tag_title_top, R.color.tag_top),
    PLANES("planes", R.string.tag_title_planes, R.color.tag_planes),
    FURNITURE("furniture", R.string.tag_title_furniture, R.color.tag_furniture),
    HIDE_AND_SEEK("hideandseek", R.string.tag_title_hideandseek, R.color.tag_hideandseek),
    MOBS("mobs", R.string.tag_title_mobs, R.color.tag_mobs),
    BOSSES("bosses", R.string.tag_title_bosses, R.color.tag_bosses);

    companion object {
        /**
         * Built once from every entry, keyed by the JSON string, so a tag string no entry has
         * gives null.
         */
        val tagsMap: Map<String, Tags> = values().associateBy { it.tag }

        fun getMapsTags(): Set<Tags> = setOf(TOP, HIDE_AND_SEEK, MOBS, BOSSES)

        fun getAddonsTags(): Set<Tags> = setOf(TOP, PLANES, FURNITURE, MOBS, BOSSES)

        fun getTextureTags(): Set<Tags> = setOf(TOP, FURNITURE)

        fun getSkinTags(): Set<Tags> = setOf(TOP, MOBS, BOSSES)

        /**
         * All six entries, including PLANES and FURNITURE, which the maps set leaves out.
         */
        fun getAllTagsSet(): Set<Tags> = values().toSet()
    }
}
