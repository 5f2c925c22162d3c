/*
 * Blended outer head layer with the same shift as the head, 0.9 per side against the head's 0.8.
 * Each texture square is moved 32 pixels right of the head's.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class HeadOverlayCube : BaseCube(
        Vec3(0.9f, 0.9f, 0.9f),
        Vec3(0.0f, -1.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(40, 8), Point(48, 16)),
                Square(Point(56, 8), Point(64, 16)),
                Square(Point(32, 8), Point(40, 16)),
                Square(Point(48, 8), Point(56, 16)),
                Square(Point(40, 0), Point(48, 8)),
                Square(Point(48, 0), Point(56, 8))
        ),
        true
)
