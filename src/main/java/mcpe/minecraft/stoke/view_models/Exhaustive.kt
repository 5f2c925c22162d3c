package mcpe.minecraft.stoke.view_models

/**
 * Read on a `when` to use it as an expression, so the compiler requires every case to be covered.
 */
val <T> T.exhaustive: T
    get() = this
