/*
 * Shares the leg box's centre, with each size scaled by 18/17 so it encloses that box. Its texture
 * comes from columns 0 to 16, and blending is set.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

/**
 * For example, 0.4 times 18/17 gives 0.4235294 and 1.2 times 18/17 gives 1.2705882.
 */
class RightLegOverlayCube : BaseCube(
    sizeMultipliers = Vec3(0.42352941176471f, 1.27058823529412f, 0.42352941176471f),
    positionShift = Vec3(0.2f, 1.0f, 0.0f),
    textureCoordinates = CubeTextureCoordinates(
        front = Square(
            topLeftPixel = Point(4, 52),
            bottomRightPixel = Point(8, 64)
        ),
        back = Square(
            topLeftPixel = Point(12, 52),
            bottomRightPixel = Point(16, 64)
        ),
        left = Square(
            topLeftPixel = Point(0, 52),
            bottomRightPixel = Point(4, 64)
        ),
        right = Square(
            topLeftPixel = Point(8, 52),
            bottomRightPixel = Point(12, 64)
        ),
        top = Square(
            topLeftPixel = Point(4, 48),
            bottomRightPixel = Point(8, 52)
        ),
        bottom = Square(
            topLeftPixel = Point(8, 48),
            bottomRightPixel = Point(12, 52)
        )
    ),
    blending = true
)
