/*
 * Body cube of 0.8 by 1.2 by 0.4, shifted -0.2 on y. Its texture squares keep one pixel per 0.1
 * unit, so the front spans 8 by 12 pixels.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class BodyCube : BaseCube(Vec3(0.8f, 1.2f, 0.4f), Vec3(0.0f, -0.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(20, 20), Point(28, 32)),
                Square(Point(32, 20), Point(40, 32)),
                Square(Point(16, 20), Point(20, 32)),
                Square(Point(28, 20), Point(32, 32)),
                Square(Point(20, 16), Point(28, 20)),
                Square(Point(28, 16), Point(36, 20))
        )
)
