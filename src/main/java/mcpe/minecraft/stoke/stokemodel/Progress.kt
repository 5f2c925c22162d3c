package mcpe.minecraft.stoke.stokemodel

/**
 * Download progress: percent done out of total.
 */
class Progress(val percent: Int, val total: Int) {

    /**
     * The progress scaled to 0..100.
     */
    val percentInt: Int
        get() = percent * 100 / total
}
