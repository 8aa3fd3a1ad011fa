// Stand-in for Minecraft 1.20.1's CollisionContext; not the real interface.
package net.minecraft.world.phys.shapes;

/** Who asks for a shape. */
public interface CollisionContext {
    /** the context of no entity (internal) */
    CollisionContext EMPTY = new CollisionContext() { };
}
