package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

/**
 * Sizes are the plain arm sizes times 18/17, so this layer sits just outside the arm.
 */
class LeftArmOverlayCube : BaseCube(
        Vec3(0.31764704f, 1.2705883f, 0.42352942f),
        Vec3(-0.55f, -0.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(44, 36), Point(47, 48)),
                Square(Point(51, 36), Point(54, 48)),
                Square(Point(40, 36), Point(44, 48)),
                Square(Point(47, 36), Point(51, 48)),
                Square(Point(44, 32), Point(47, 36)),
                Square(Point(47, 32), Point(50, 36))
        ),
        true
)
