/*
 * Arm cube of 0.3 by 1.2 by 0.4, shifted -0.55 on x and -0.2 on y. Its front square is 3 by 12
 * pixels, matching 0.3 by 1.2.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class LeftArmCube : BaseCube(Vec3(0.3f, 1.2f, 0.4f), Vec3(-0.55f, -0.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(44, 20), Point(47, 32)),
                Square(Point(51, 20), Point(54, 32)),
                Square(Point(40, 20), Point(44, 32)),
                Square(Point(47, 20), Point(51, 32)),
                Square(Point(44, 16), Point(47, 20)),
                Square(Point(47, 16), Point(50, 20))
        )
)
