/*
 * Defines a box 0.3 wide, 1.2 tall and 0.4 deep centred at (0.55, -0.2, 0), with six texture
 * rectangles from pixel columns 32 to 46. The side faces take rows 52 to 64 and the top and bottom
 * faces take rows 48 to 52.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

/**
 * Half of each size either side of the shift gives x from 0.4 to 0.7 and y from -0.8 to 0.4.
 */
class RightArmCube : BaseCube(
    sizeMultipliers = Vec3(0.3f, 1.2f, 0.4f),
    positionShift = Vec3(0.550f, -0.2f, 0.0f),
    textureCoordinates = CubeTextureCoordinates(
        front = Square(
            topLeftPixel = Point(36, 52),
            bottomRightPixel = Point(39, 64)
        ),
        back = Square(
            topLeftPixel = Point(43, 52),
            bottomRightPixel = Point(46, 64)
        ),
        left = Square(
            topLeftPixel = Point(32, 52),
            bottomRightPixel = Point(36, 64)
        ),
        right = Square(
            topLeftPixel = Point(39, 52),
            bottomRightPixel = Point(43, 64)
        ),
        top = Square(
            topLeftPixel = Point(36, 48),
            bottomRightPixel = Point(39, 52)
        ),
        bottom = Square(
            topLeftPixel = Point(39, 48),
            bottomRightPixel = Point(42, 52)
        )
    )
)
