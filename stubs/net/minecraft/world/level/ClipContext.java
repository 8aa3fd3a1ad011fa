// Stand-in for Minecraft 1.20.1's ClipContext; not the real class.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray through the blocks. */
public class ClipContext {
    final Vec3 from, to;
    final Block block;

    /** a ray from..to */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        // Unlike the game, ignores fluid and entity.
        this.from = from;
        this.to = to;
        this.block = block;
    }

    /** Which block shape a ray hits. */
    public enum Block {
        /** the collision shape */
        COLLIDER,
        /** the outline shape */
        OUTLINE
    }

    /** Which fluids a ray hits. */
    public enum Fluid {
        /** none */
        NONE
    }
}
