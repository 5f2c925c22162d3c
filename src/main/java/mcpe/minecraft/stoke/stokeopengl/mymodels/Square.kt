/*
 * Converts a rectangle given in whole pixels into texture coordinates by dividing both axes by 64,
 * once, at construction.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point
import android.graphics.PointF

data class Square(
    val topLeftPixel: Point,
    val bottomRightPixel: Point,
) {
    companion object {
        /**
         * For example, Point(36, 52) becomes (0.5625, 0.8125).
         */
        const val pixelMultiplier = 1.0f / 64.0f
    }

    // Anchor coordinate is top left point
    val topLeft = PointF(topLeftPixel.x.toFloat() * pixelMultiplier, topLeftPixel.y.toFloat() * pixelMultiplier)
    val bottomRight = PointF(bottomRightPixel.x.toFloat() * pixelMultiplier, bottomRightPixel.y.toFloat() * pixelMultiplier)
}
