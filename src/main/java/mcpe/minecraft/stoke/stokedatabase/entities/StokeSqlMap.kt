/*
 * Flattens a StokeMapModel into a storable row of strings, booleans and the map type, and unpacks
 * the image list again on read. Both secondary constructors copy fields through fill. hasChanged
 * compares two rows to decide whether their stored content differs.
 */
package mcpe.minecraft.stoke.stokedatabase.entities

import com.google.gson.Gson

import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel

class StokeSqlMap() : StokeSqlBaseEntity() {
    var isPremium: Boolean = false
    var isExperimental: Boolean = false
    /**
     * Starts true, and fill never sets it, so entities built from a model stay locked until
     * something else assigns it.
     */
    var locked: Boolean = true
    var name: String = ""
    var author: String = ""
    var tiktok: String = ""
    var category: String = ""
    var customKey: String = ""
    var type   = StokeMapModel.MapType.NONE
    var imageUrl: String = ""
    var imagesListString: String = ""
    var mapUrl: String = ""
    var backupMapUrl: String = ""
    var data: String = ""
    var description: String = ""
    var tagsListString: String = ""
    var versionsListString: String = ""
    
    constructor(model: StokeMapModel) : this() {
        fill(model)
    }

    /**
     * customKey is set after fill because fill leaves it at its empty default.
     */
    constructor(model: StokeMapModel, customKey : String) : this() {
        fill(model)
        this.customKey = customKey
    }
    
    private fun fill(model: StokeMapModel) {
        val gson = Gson()
        isPremium = model.isPremium
        name = model.name
        category = model.category
        author = model.author
        tiktok = model.tiktok
        isExperimental = model.isExperimental
        type = model.type
        imageUrl = model.img
        // Images are packed as semicolon-joined text rather than JSON, so imagesList rebuilds them
        // exactly only when no entry itself contains a semicolon.
        imagesListString = model.imagesList.joinToString(IMAGES_LIST_DIVIDER)
        mapUrl = model.mapUrl
        backupMapUrl = model.mapUrlBackup
        data = model.map_data
        description = model.description
        tagsListString = gson.toJson(model.tagsList)
        versionsListString = gson.toJson(model.versionsList)
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun imagesList(): List<String> {
        // Splitting an empty string yields one empty entry, so without this check an empty image
        // list would come back as [""]; ["a","b"] is stored as "a;b" and splits back to both.
        return if (imagesListString.isEmpty()) {
            ArrayList()
        } else {
            this.imagesListString.split(IMAGES_LIST_DIVIDER)
        }
    }

    /**
     * Compares every stored field but the id, name, custom key, premium and lock state.
     */
    fun hasChanged(other: StokeSqlMap): Boolean {
        // Tags and versions are compared as their JSON text, so the same items in a different
        // order count as a change.
        return other.imagesListString != imagesListString || other.versionsListString != versionsListString || other.tagsListString != tagsListString ||
                other.author != author || other.tiktok != tiktok || other.category != category || other.type != type ||
                other.imageUrl != imageUrl || other.mapUrl != mapUrl || other.backupMapUrl != backupMapUrl || other.data != data ||
                other.description != description || other.isExperimental != isExperimental
    }

    companion object {
        private const val IMAGES_LIST_DIVIDER = ";"
    }
}
