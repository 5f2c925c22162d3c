/*
 * Holds one texture square for each of a cube's six faces.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

data class CubeTextureCoordinates(val front : Square, val back : Square, val left : Square,
                                  val right : Square, val top : Square, val bottom : Square)
