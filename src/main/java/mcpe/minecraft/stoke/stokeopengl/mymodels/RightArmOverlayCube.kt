package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

/**
 * Same centre as the inner arm with each size times 18/17, as for the left arm's overlay, so this
 * layer sits just outside the arm; texture cut from the overlay columns 48 to 62, and blending set.
 */
class RightArmOverlayCube : BaseCube(
    sizeMultipliers = Vec3(0.31764704f, 1.2705883f, 0.42352942f),
    positionShift = Vec3(0.550f, -0.2f, 0.0f),
    textureCoordinates = CubeTextureCoordinates(
        front = Square(
            topLeftPixel = Point(52, 52),
            bottomRightPixel = Point(55, 64)
        ),
        back = Square(
            topLeftPixel = Point(59, 52),
            bottomRightPixel = Point(62, 64)
        ),
        left = Square(
            topLeftPixel = Point(48, 52),
            bottomRightPixel = Point(52, 64)
        ),
        right = Square(
            topLeftPixel = Point(55, 52),
            bottomRightPixel = Point(59, 64)
        ),
        top = Square(
            topLeftPixel = Point(52, 48),
            bottomRightPixel = Point(55, 52)
        ),
        bottom = Square(
            topLeftPixel = Point(55, 48),
            bottomRightPixel = Point(58, 52)
        )
    ),
    blending = true
)
