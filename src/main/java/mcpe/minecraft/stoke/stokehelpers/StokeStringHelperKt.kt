package mcpe.minecraft.stoke.stokehelpers

class StokeStringHelperKt {
    companion object {
        /**
         * "a, b,,c" gives [a, b, c]: items are trimmed and empty ones dropped, so "" gives an
         * empty list.
         */
        fun parseListOfStringsSeparatedByComma(value: String): List<String> =
            value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
