/*
 * Blended outer body layer with the same shift as the body. Each size is the body's times 18/17,
 * so 0.8 becomes about 0.847, and each square sits 16 pixels lower than the body's.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import android.graphics.Point

class BodyOverlayCube : BaseCube(Vec3(0.8470589f, 1.2705883f, 0.42352942f), Vec3(0.0f, -0.2f, 0.0f),
        CubeTextureCoordinates(
                Square(Point(20, 36), Point(28, 48)),
                Square(Point(32, 36), Point(40, 48)),
                Square(Point(16, 36), Point(20, 48)),
                Square(Point(28, 36), Point(32, 48)),
                Square(Point(20, 32), Point(28, 36)),
                Square(Point(28, 32), Point(36, 36))
        ),
        true
)
