package mcpe.minecraft.stoke.stokehelpers

import org.json.JSONObject

class StokeJsonParseHelperKt {
    companion object {
        /**
         * Reads one string value holding a list joined by divider, e.g. "scr":"478,480,445".
         * Items are trimmed and empty ones dropped; a missing tag gives an empty list.
         */
        fun parseConcatListOfStringFromJson(root: JSONObject, tag: String, divider: String): List<String> =
            root.optString(tag).split(divider).map { it.trim() }.filter { it.isNotEmpty() }
    }
}
