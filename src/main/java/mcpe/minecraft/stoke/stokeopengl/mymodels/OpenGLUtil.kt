/*
 * Builds the triangle data for one axis-aligned box whose centre is positionShift and whose size
 * along each axis is sizeMultipliers. build appends six faces in the order Front, Back, Left,
 * Right, Top, Bottom to three shared lists, each face as two triangles of six vertices, and then
 * wraps those lists in a ShaderDataArray. The lists stay index-aligned: vertex i owns positions 3i
 * to 3i+2, normals 3i to 3i+2 and texture coordinates 2i and 2i+1. A second build call on the same
 * instance appends another 36 vertices to the same lists.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

class OpenGLUtil(sizeMultipliers: Vec3, positionShift: Vec3, private val textureCoordinates: CubeTextureCoordinates) {
    /**
     * Each corner lies half a size either side of the centre; an x size of 0.3 with a shift of
     * 0.55 gives minX 0.4 and maxX 0.7.
     */
    private val minX = positionShift.x - sizeMultipliers.x * 0.5f
    private val minY = positionShift.y - sizeMultipliers.y * 0.5f
    private val minZ = positionShift.z - sizeMultipliers.z * 0.5f

    private val maxX = positionShift.x + sizeMultipliers.x * 0.5f
    private val maxY = positionShift.y + sizeMultipliers.y * 0.5f
    private val maxZ = positionShift.z + sizeMultipliers.z * 0.5f

    private val vertexes = mutableListOf<Float>()
    private val normals = mutableListOf<Float>()
    private val textures = mutableListOf<Float>()

    fun build(): ShaderDataArray {
        addCubeEdge(CubeEdge.Front)
        addCubeEdge(CubeEdge.Back)
        addCubeEdge(CubeEdge.Left)
        addCubeEdge(CubeEdge.Right)
        addCubeEdge(CubeEdge.Top)
        addCubeEdge(CubeEdge.Bottom)

        // Passes this instance's own lists, not copies; a full build yields 108 position floats,
        // 108 normal floats and 72 texture floats.
        return ShaderDataArray(vertexes, normals, textures)
    }

    /**
     * Repeats one normal for all six vertices of a face, adding 18 floats, so every point on a
     * face gets the same normal.
     */
    private fun addNormals(normalXValue: Float, normalYValue: Float, normalZValue: Float) =
        normals.addAll(buildList {
            (1..6).forEach { _ ->
                add(normalXValue)
                add(normalYValue)
                add(normalZValue)
            }
        })

    /**
     * Front sits at minZ and Back at maxZ, while Top uses minY and Bottom maxY; the normals follow
     * those sides (Top points to -y).
     */
    private fun addCubeEdge(edge: CubeEdge) {
        // Every builder takes two opposite corners of the face; side faces pass their fixed
        // coordinate twice (z for Front and Back, x for Left and Right), while Top and Bottom pass
        // the same y twice and their builders vary x and z instead.
        when (edge) {
            CubeEdge.Front -> {
                vertexes.addAll(
                    buildCubeEdgeBack(minX, minY, minZ, maxX, maxY, minZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.front, edge)
                )
                addNormals(0f, 0f, -1f)
            }
            CubeEdge.Back -> {
                vertexes.addAll(
                    buildCubeEdge(minX, minY, maxZ, maxX, maxY, maxZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.back, edge)
                )
                addNormals(0f, 0f, 1f)
            }
            CubeEdge.Left -> {
                vertexes.addAll(
                    buildCubeEdge(minX, minY, minZ, minX, maxY, maxZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.left, edge)
                )
                addNormals(-1f, 0f, 0f)
            }
            CubeEdge.Right -> {
                vertexes.addAll(
                    buildCubeEdgeBack(maxX, minY, minZ, maxX, maxY, maxZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.right, edge)
                )
                addNormals(1f, 0f, 0f)
            }
            CubeEdge.Top -> {
                vertexes.addAll(
                    buildCubeEdgeTop(minX, minY, minZ, maxX, minY, maxZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.top, edge)
                )
                addNormals(0f, -1f, 0f)
            }
            CubeEdge.Bottom -> {
                vertexes.addAll(
                    buildCubeEdgeBottom(minX, maxY, minZ, maxX, maxY, maxZ)
                )
                textures.addAll(
                    buildTextureDataArray(textureCoordinates.bottom, edge)
                )
                addNormals(0f, 1f, 0f)
            }
        }
    }

    companion object {
        /**
         * Size in bytes of one 32-bit Kotlin Float.
         */
        const val BYTES_PER_FLOAT = 4

        /**
         * Creates a fresh instance for each call, so the lists always start empty.
         */
        fun buildCubePositionData(
            sizeMultipliers: Vec3,
            positionShift: Vec3,
            textureCoordinates: CubeTextureCoordinates
        ): ShaderDataArray = OpenGLUtil(sizeMultipliers, positionShift, textureCoordinates).build()

        /**
         * Lists UVs in the vertex order of the face's position builder. For Front, vertex (minX,
         * minY) gets topLeft and (maxX, maxY) gets bottomRight; for Back, vertex (minX, maxY) gets
         * (x2, y2), so u runs from maxX down to minX.
         */
        private fun buildTextureDataArray(textureCoordinates: Square, edge: CubeEdge): List<Float> {
            val x1 = textureCoordinates.topLeft.x
            val y1 = textureCoordinates.topLeft.y
            val x2 = textureCoordinates.bottomRight.x
            val y2 = textureCoordinates.bottomRight.y

            return when (edge) {
                // Matches the buildCubeEdge order; on Left this gives minZ the u value x2.
                CubeEdge.Back, CubeEdge.Left -> listOf(
                    x2, y2,
                    x2, y1,
                    x1, y2,

                    x2, y1,
                    x1, y1,
                    x1, y2,
                )
                // Matches the buildCubeEdgeBack order; on Right this gives minZ the u value x1.
                CubeEdge.Front, CubeEdge.Right -> listOf(
                    x1, y1,
                    x1, y2,
                    x2, y2,

                    x1, y1,
                    x2, y2,
                    x2, y1,
                )
                CubeEdge.Top -> listOf(
                    x1, y2,
                    x2, y2,
                    x1, y1,

                    x2, y1,
                    x1, y1,
                    x2, y2,
                )
                CubeEdge.Bottom -> listOf(
                    x1, y2,
                    x1, y1,
                    x2, y2,

                    x1, y1,
                    x2, y1,
                    x2, y2,
                )
            }
        }

        /**
         * Two triangles share the diagonal from (x1, y1, z1) to (x2, y2, z2); the other corners
         * are (x1, y2, z1) and (x2, y1, z2).
         */
        private fun buildCubeEdgeBack(x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float) =
            listOf(
                x1, y1, z1,
                x1, y2, z1,
                x2, y2, z2,

                x1, y1, z1,
                x2, y2, z2,
                x2, y1, z2,
            )

        /**
         * Produces the same two triangles as buildCubeEdgeBack, but each with its vertex order
         * reversed.
         */
        private fun buildCubeEdge(x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float) =
            listOf(
                x1, y2, z1,
                x1, y1, z1,
                x2, y2, z2,

                x1, y1, z1,
                x2, y1, z2,
                x2, y2, z2,
            )

        /**
         * Here y1 always goes with z1 and y2 with z2, so equal y values keep the face flat; the
         * triangles share the diagonal from (x2, z1) to (x1, z2).
         */
        private fun buildCubeEdgeTop(x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float) =
            listOf(
                x1, y1, z1,
                x2, y1, z1,
                x1, y2, z2,

                x2, y2, z2,
                x1, y2, z2,
                x2, y1, z1,
            )

        /**
         * Uses the same corners and diagonal as buildCubeEdgeTop, but each triangle lists its
         * vertices in reverse order.
         */
        private fun buildCubeEdgeBottom(x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float) =
            listOf(
                x1, y1, z1,
                x1, y2, z2,
                x2, y1, z1,

                x1, y2, z2,
                x2, y2, z2,
                x2, y1, z1,
            )
    }
}
