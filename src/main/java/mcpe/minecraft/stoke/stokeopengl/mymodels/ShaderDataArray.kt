/*
 * Holds a mesh's positions, normals and texture coordinates as flat float lists.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

data class ShaderDataArray(val vertexes: List<Float>, val normals: List<Float>, val textures: List<Float>)
