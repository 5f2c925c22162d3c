/*
 * Names the six faces of a cube as singleton cases of a sealed class.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

sealed class CubeEdge {
    object Front : CubeEdge()
    object Back : CubeEdge()
    object Left : CubeEdge()
    object Right : CubeEdge()
    object Top : CubeEdge()
    object Bottom : CubeEdge()
}
