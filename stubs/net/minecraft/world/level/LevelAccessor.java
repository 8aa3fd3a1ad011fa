// Stand-in for Minecraft 1.20.1's LevelAccessor; not the real interface.
package net.minecraft.world.level;

/** A level as block updates see it. */
public interface LevelAccessor extends LevelReader {
}
