/*
 * Holds a 3D float triple, used for sizes and position shifts.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

data class Vec3(val x: Float, val y: Float, val z: Float)
