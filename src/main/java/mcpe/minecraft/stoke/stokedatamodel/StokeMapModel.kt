/*
 * Represents one catalog entry, such as a map, addon, texture, skin or news banner, and builds it
 * from a database row, a JSON object, a banner or plain strings. Every secondary constructor feeds
 * the primary one, and any field it does not set keeps its default. The init block then parses
 * map_data into dateValue once. Getters derive the download URL, the images to display and the
 * download type from the stored fields. Entries sort non-premium before premium and can be matched
 * against search words.
 */
package mcpe.minecraft.stoke.stokedatamodel

import java.io.Serializable
import java.util.Date
import java.util.Locale

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokedatabase.entities.StokeSqlMap
import mcpe.minecraft.stoke.stokegson.StokeGsonBanner
import mcpe.minecraft.stoke.stokehelpers.StokeEnums
import mcpe.minecraft.stoke.stokehelpers.StokeJsonParseHelper
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper
import mcpe.minecraft.stoke.stokeutils.DateUtil
import mcpe.minecraft.stoke.stokeutils.MapsUtils

import org.json.JSONObject

/**
 * locked defaults to true, so the two plain-string constructors produce locked entries. The JSON
 * constructor sets locked to false, and the database constructor copies the row's lock state.
 */
class StokeMapModel(
        val name: String = "",
        val img: String = "",
        val imagesList: List<String> = listOf(),
        val tagsList: Set<String> = setOf(),
        val versionsList: Set<String> = setOf(),

        val type: MapType = MapType.NONE,
        val customKey: String = "",
        val mapUrl: String = "",
        val mapUrlBackup: String = "",

        val author: String = "",
        val tiktok: String = "",
        val category: String = "",
        val map_data: String = "",
        val description: String = "",
        val description_ru: String = "",


        var experimental: Boolean = false,
        var premium: Boolean = false,
        var cached: Boolean = false,
        var locked: Boolean = true,

        var downloadFileTypeRes: Int = StokeEnums.DownloadFileType.MAPS.getUrlPartResId()
) : Comparable<StokeMapModel>, Serializable {

    /**
     * Set only in init from map_data, so it holds whatever DateUtil.parseDate gives for that text,
     * possibly null.
     */
    val dateValue: Date?

    init {
        this.dateValue = DateUtil.parseDate(map_data)
    }

    constructor(name: String, img: String, category: String, description: String, author: String, tiktok: String)
            : this(name = name, img = img, mapUrl = "https://www.dropbox.com/s/Galeon.zip?dl=1", author = author,
            tiktok = tiktok, category = category, description = description)

    /**
     * Null arguments become empty strings. The description is also copied into description_ru, so
     * a search in either language field finds the same text.
     */
    constructor(name: String?, img: String?, category: String?, description: String?,
                mapUrl: String?, author: String?, tiktok: String?) : this(
            name = name ?: "",
            img = img ?: "",
            mapUrl = mapUrl ?: "",
            author = author ?: "",
            tiktok = tiktok ?: "",
            category = category ?: "",
            description = description ?: "",
            description_ru = description ?: ""
    )

    /**
     * Tag and version lists are stored as JSON strings in the row; converting them to sets drops
     * duplicate entries. cached always starts false here.
     */
    constructor(sqlEntry: StokeSqlMap, downloadFileType: StokeEnums.DownloadFileType) : this(
            name = sqlEntry.name,
            img = sqlEntry.imageUrl,
            imagesList = sqlEntry.imagesList(),
            tagsList = MapsUtils.parseJsonListOfStrings(sqlEntry.tagsListString).toSet(),
            versionsList = MapsUtils.parseJsonListOfStrings(sqlEntry.versionsListString).toSet(),
            type = sqlEntry.type,
            customKey = sqlEntry.customKey,
            mapUrl = sqlEntry.mapUrl,
            mapUrlBackup = sqlEntry.backupMapUrl,

            author = sqlEntry.author,
            tiktok = sqlEntry.tiktok,
            category = sqlEntry.category,
            map_data = sqlEntry.data,
            description = sqlEntry.description,
            experimental = sqlEntry.isExperimental,
            premium = sqlEntry.isPremium,
            cached = false,
            locked = sqlEntry.isLocked(),
            downloadFileTypeRes = downloadFileType.getUrlPartResId()
    )

    /**
     * Banner entries get type NEWS and an empty name. A null banner yields empty descriptions, so
     * appliesToFilters only matches them when the filter array is empty.
     */
    constructor(gsonBanner: StokeGsonBanner?, imageUrl: String)
            : this(img = imageUrl, type = MapType.NEWS,
            description = gsonBanner?.description ?: "",
            description_ru = gsonBanner?.description_ru ?: ""
    )


    /**
     * Recomputed on every read from downloadFileTypeRes, so assigning that var changes the type
     * returned here.
     */
    val downloadFileType: StokeEnums.DownloadFileType
        get() = StokeEnums.DownloadFileType.getByResId(downloadFileTypeRes)

    /**
     * getString throws JSONException when a required key is missing, so name, image_url, map_url,
     * map_url_backup, category, map_data and both descriptions must be present. An absent or blank
     * author becomes "Unknown Author". A missing tiktok becomes "No tiktok". experimental and
     * premium are true only when the field equals 1; a missing field reads as 0, which gives
     * false.
     */
    constructor(jsonObject: JSONObject, mapType: MapType, downloadFileType: StokeEnums.DownloadFileType) : this(
            name = jsonObject.getString("name"),
            img = jsonObject.getString("image_url"),
            imagesList = StokeJsonParseHelper.parseListIn2Variants(jsonObject, "FIELD_IMAGE_LIST", "FIELD_IMAGE_LIST_CONCAT"),
            tagsList = java.util.HashSet(StokeJsonParseHelper.parseListOfStringFromJson(jsonObject, "FIELD_TAGS_LIST")),
            versionsList = java.util.HashSet(StokeJsonParseHelper.parseListOfStringFromJson(jsonObject, "FIELD_VERSIONS_LIST")),
            type = mapType,
            customKey = "",
            mapUrl = jsonObject.getString("map_url"),
            mapUrlBackup = jsonObject.getString("map_url_backup"),

            author = if (!jsonObject.optString("author").isBlank()) jsonObject.optString("author") else "Unknown Author",
            tiktok = jsonObject.optString("tiktok", "No tiktok"),
            category = jsonObject.getString("category"),
            map_data = jsonObject.getString("map_data"),
            description = jsonObject.getString("description"),
            description_ru = jsonObject.getString("description_ru"),
            experimental = jsonObject.optInt("experimental") == 1,
            premium = jsonObject.optInt("premium") == 1,
            cached = false,
            locked = false,
            downloadFileTypeRes = downloadFileType.getUrlPartResId()
    )


    /**
     * A blank mapUrl, whether empty or only whitespace, falls back to mapUrlBackup, which may
     * itself be empty.
     */
    val downloadUrl: String
        get() = if (mapUrl.isBlank()) mapUrlBackup else mapUrl


    /**
     * Uses isNotEmpty rather than isBlank, so a whitespace-only key still counts as a custom key.
     */
    val isCustomKey: Boolean
        get() = customKey.isNotEmpty()


    val isLocked: Boolean
        get() = locked

    val isCached: Boolean
        get() = cached

    val isPremium: Boolean
        get() = premium

    val isExperimental: Boolean
        get() = experimental

    /**
     * With no gallery images, shows a single-item list holding img, even when img is empty.
     */
    val imagesListForDisplay: List<String>

        get() = if (imagesList.isEmpty()) listOf(img) else imagesList


    /**
     * NEWS and NONE reuse the maps section title.
     */
    enum class MapType(val typeString: String, val sectionTitleResId: Int) : Serializable {
        MAP("map", R.string.stoke_title_section1_maps),
        ADDON("addon", R.string.stoke_title_section1_addons),
        TEXTURE("texture", R.string.stoke_title_section1_textures),
        SKIN("skin", R.string.stoke_title_section1_skins),
        NEWS("news", R.string.stoke_title_section1_maps),
        NONE("", R.string.stoke_title_section1_maps);

        val isNews: Boolean
            get() = this == NEWS

        companion object {

            /**
             * Matching is case-insensitive via Locale.US, so "Addon" gives ADDON. "news" has no
             * branch and returns NONE, as does any unknown string.
             */
            fun getMapType(mapTypeString: String): MapType {
                if (!StokeStringHelper.isNullOrEmpty(mapTypeString)) {
                    return when (mapTypeString.toLowerCase(Locale.US)) {
                        MAP.typeString -> MAP
                        ADDON.typeString -> ADDON
                        TEXTURE.typeString -> TEXTURE
                        SKIN.typeString -> SKIN
                        else -> NONE
                    }
                } else {
                    return NONE
                }
            }
        }
    }


    override fun compareTo(other: StokeMapModel): Int {
        // A premium entry compared with a non-premium one returns 1, so an ascending sort puts
        // premium entries last. Two entries with the same premium flag return 0, so a stable sort
        // keeps their order.
        return if (this.isPremium) if (other.premium) 0 else 1 else if (other.premium) -1 else 0
    }

    /**
     * Every filter must match (AND), in the name or either description, ignoring case. An empty
     * filter array returns true.
     */
    fun appliesToFilters(searchList: Array<String>): Boolean {
        // For example, filters ["stone","castle"] on the name "Stone Castle" pass. If "castle"
        // appears in none of the three fields, the method returns false at once.
        for (filter in searchList) {
            if (name.contains(filter, true)
                    || description.contains(filter, true)
                    || description_ru.contains(filter, true)) {

            } else {
                return false
            }
        }
        return true
    }


}
