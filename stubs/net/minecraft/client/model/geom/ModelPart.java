// Stand-in for Minecraft 1.20.1's ModelPart; not the real class.
package net.minecraft.client.model.geom;

/** One cuboid of a model: pivot, rotation (radians), scale and visibility. */
public class ModelPart {
    /** x, y, z: the pivot */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot */
    public float f_104203_, f_104204_, f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1f, f_233554_ = 1f, f_233555_ = 1f;
    /** visible */
    public boolean f_104207_ = true;
}
