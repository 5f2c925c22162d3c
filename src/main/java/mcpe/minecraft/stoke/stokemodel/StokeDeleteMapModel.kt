package mcpe.minecraft.stoke.stokemodel

/**
 * One installed entry the deleting screen lists: the name shown in its row, the file or folder
 * deleted first, and a second folder deleted with it (the resource pack of an addon whose
 * behaviour pack has the same folder name), or null when there is none. Compared by value.
 */
data class StokeDeleteMapModel(
    val name: String,
    val mainPath: String,
    val secondaryPath: String?
)
