/*
 * Builds SQL selection strings with matching LIKE arguments for filtering records by words and
 * tags. Each argument is added in the same order as its placeholder appears in the query.
 */
package mcpe.minecraft.stoke.stokeutils

import java.util.LinkedList
import mcpe.minecraft.stoke.stokehelpers.StokeEnums

class SearchUtils {
    companion object {
        /**
         * Wraps value in % so LIKE matches it anywhere, e.g. "red" becomes "%red%".
         */
        private fun likeParamContains(value: String): String {
            return "%$value%"
        }

        fun buildFilterCursorQuery(
            wholeFilter: String,
            selectedTagsList: List<String>
        ): Pair<String, Array<String>> {

            val paramsList: MutableList<String> = LinkedList<String>()

            // The first word's name/description clause starts the query; each later word adds its
            // own after AND, so every word's two params have their placeholders.
            var filterQuery = "(name LIKE ? OR description LIKE ?)"

            // Splits on single spaces, so an empty filter yields one empty word whose "%%" pattern
            // matches any row with a non-null name or description. The tag group follows each
            // word: for "red car" with tags [a, b] the args are %red%, %red%, %a%, %b%, %car%,
            // %car%, %a%, %b%.
            wholeFilter.split(" ").forEach { word ->
                if (paramsList.isNotEmpty()) {
                    filterQuery += " AND (name LIKE ? OR description LIKE ?)"
                }
                paramsList.add(likeParamContains(word))
                paramsList.add(likeParamContains(word))

                if (selectedTagsList.isNotEmpty()) {
                    filterQuery += " AND ("

                    selectedTagsList.forEachIndexed { i, tag ->
                        if (i > 0) {
                            filterQuery += " OR "
                        }

                        filterQuery += " (tags LIKE ?)"
                        paramsList.add(likeParamContains(tag))
                    }

                    filterQuery += ")"
                }
            }

            return Pair(filterQuery, paramsList.toTypedArray())
        }

        fun buildTagsCursorQuery(selectedTagsList: List<String>): Pair<String, Array<String>> {
            val paramsList: MutableList<String> = mutableListOf<String>()

            var filterQuery = ""

            // Tag clauses are joined by OR; an empty list gives an empty query and no arguments.
            selectedTagsList.forEachIndexed { i, tag ->
                if (i > 0) {
                    filterQuery += " OR "
                }

                filterQuery += " (tags LIKE ?)"
                paramsList.add(likeParamContains(tag))
            }

            return Pair(filterQuery, paramsList.toTypedArray())
        }

        /**
         * Every DownloadFileType value, in declaration order.
         */
        val allTypes = StokeEnums.DownloadFileType.values().toList()
    }
}
