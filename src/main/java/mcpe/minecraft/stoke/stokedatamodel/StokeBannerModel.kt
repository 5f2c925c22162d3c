/*
 * Builds a banner from a parsed Gson banner, falling back to empty strings and the UNKNOWN type
 * when the source or a field is null. A news banner gets its map at construction from the same
 * banner and image. Other banners keep map null until addMap parses one from JSON using the
 * mapType read here. getDisplayType reports the map's type when a map exists, otherwise the
 * banner's own type string.
 */
package mcpe.minecraft.stoke.stokedatamodel

import mcpe.minecraft.stoke.stokegson.StokeGsonBanner
import mcpe.minecraft.stoke.stokehelpers.StokeJsonParseHelper
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper

import org.json.JSONObject

class StokeBannerModel(gsonBanner: StokeGsonBanner?) {
    var bannerType    : BannerType
    var imageUrl      : String
    var applicationId : String
    var listUrl       : String
    var mapType       : StokeMapModel.MapType
    var map           : StokeMapModel? = null
    
    init {
        // A null banner gives empty strings throughout, so bannerType becomes UNKNOWN and mapType
        // is whatever getMapType returns for an empty string.
        val stringType   = gsonBanner?.type ?: ""
        bannerType    = BannerType.getTypeByString(stringType)
        imageUrl      = gsonBanner?.image ?: ""
        applicationId = gsonBanner?.application_id ?: ""
        listUrl       = gsonBanner?.url ?: ""
        mapType       = StokeMapModel.MapType.getMapType(gsonBanner?.map_type ?: "")
        
        if (bannerType.isNews) {
            map = StokeMapModel(gsonBanner, imageUrl)
        }
    }
    
    fun addMap(jsonObject : JSONObject?) {
        map = StokeJsonParseHelper.parseMap(jsonObject, mapType)
    }

    fun getDisplayType() : String {
        // For example, a news banner whose map has a type reports that map's typeString, while a
        // list banner with no map reports "list".
        return map?.type?.typeString ?: bannerType.typeStringValue
    }
    enum class BannerType(val typeStringValue : String) {
        INFO         ("info"),
        NEWS         ("news"),
        APPLICATION  ("application"),
        LIST         ("list"),
        UNKNOWN      (""),
        ;
        
        val isInfo        : Boolean get() = this == INFO
        val isNews        : Boolean get() = this == NEWS
        val isList        : Boolean get() = this == LIST
        val isApplication : Boolean get() = this == APPLICATION

        companion object {
            fun getTypeByString(type: String) : BannerType {
                // Matching is exact and case-sensitive, so "News" or " news" yields UNKNOWN, and
                // an empty string returns UNKNOWN before the when is reached.
                return if (StokeStringHelper.isNullOrEmpty(type)) {
                    UNKNOWN
                } else {
                    when (type) {
                        INFO.typeStringValue -> INFO
                        NEWS.typeStringValue -> NEWS
                        APPLICATION.typeStringValue -> APPLICATION
                        LIST.typeStringValue -> LIST
                        else -> UNKNOWN
                    }
                }
            }
        }
    }
}
