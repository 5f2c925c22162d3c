/*
 * Blended outer leg layer with the same shift as the leg. Each size is the leg's times 18/17, so
 * 0.4 gives about 0.4235, and each square sits 16 pixels lower than the leg's.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class LeftLegOverlayCube : BaseCube(
        Vec3(0.42352942f, 1.2705883f, 0.42352942f),
        Vec3(-0.2f, +1f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(4, 36), Point(8, 48)),
                Square(Point(12, 36), Point(16, 48)),
                Square(Point(0, 36), Point(4, 48)),
                Square(Point(8, 36), Point(12, 48)),
                Square(Point(4, 32), Point(8, 36)),
                Square(Point(8, 32), Point(12, 36))
        ),
        true
)
