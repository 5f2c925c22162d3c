/*
 * Defines a box 0.4 wide, 1.2 tall and 0.4 deep centred at (0.2, 1.0, 0), with texture rectangles
 * from pixel columns 16 to 32. The side faces use rows 52 to 64 and the top and bottom faces use
 * rows 48 to 52.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

/**
 * Half of each size either side of the shift gives x from 0 to 0.4 and y from 0.4 to 1.6.
 */
class RightLegCube : BaseCube(
    sizeMultipliers = Vec3(0.4f, 1.2f, 0.4f),
    positionShift = Vec3(0.2f, 1.0f, 0.0f),
    textureCoordinates = CubeTextureCoordinates(
        front = Square(
            topLeftPixel = Point(20, 52),
            bottomRightPixel = Point(24, 64)
        ),
        back = Square(
            topLeftPixel = Point(28, 52),
            bottomRightPixel = Point(32, 64)
        ),
        left = Square(
            topLeftPixel = Point(16, 52),
            bottomRightPixel = Point(20, 64)
        ),
        right = Square(
            topLeftPixel = Point(24, 52),
            bottomRightPixel = Point(28, 64)
        ),
        top = Square(
            topLeftPixel = Point(20, 48),
            bottomRightPixel = Point(24, 52)
        ),
        bottom = Square(
            topLeftPixel = Point(24, 48),
            bottomRightPixel = Point(28, 52)
        )
    )
)
