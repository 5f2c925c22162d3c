/*
 * Leg cube of 0.4 by 1.2 by 0.4, shifted -0.2 on x and 1 on y. Each side face maps a 4 by 12 pixel
 * square.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class LeftLegCube : BaseCube(Vec3(0.4f, 1.2f, 0.4f), Vec3(-0.2f, +1f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(4, 20), Point(8, 32)),
                Square(Point(12, 20), Point(16, 32)),
                Square(Point(0, 20), Point(4, 32)),
                Square(Point(8, 20), Point(12, 32)),
                Square(Point(4, 16), Point(8, 20)),
                Square(Point(8, 16), Point(12, 20))
        )
)
