package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.content.Context

/**
 * Gives the renderer a Context without it holding the activity.
 */
interface RendererContextProvider {
    fun provideContext(): Context
}
