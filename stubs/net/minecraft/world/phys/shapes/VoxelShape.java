// Stand-in for Minecraft 1.20.1's VoxelShape; not the real class.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A block's shape: boxes in 0..1. */
public record VoxelShape(List<AABB> boxes) {
    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }
}
