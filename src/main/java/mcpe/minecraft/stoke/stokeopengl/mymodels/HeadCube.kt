/*
 * Head cube of 0.8 on each side, shifted -1.2 on y. Each face uses an 8 by 8 pixel square, one
 * pixel per 0.1 unit.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class HeadCube : BaseCube(Vec3(0.8f, 0.8f, 0.8f), Vec3(0.0f, -1.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(8, 8),Point(16, 16)),
                Square(Point(24, 8),Point(32, 16)),
                Square(Point(0, 8), Point(8, 16)),
                Square(Point(16, 8), Point(24, 16)),
                Square(Point(8, 0), Point(16, 8)),
                Square(Point(16, 0), Point(24, 8))
        )
)
