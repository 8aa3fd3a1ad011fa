// Stand-in for Minecraft 1.20.1's Tag; not the real interface.
package net.minecraft.nbt;

/** One NBT value. */
public interface Tag {
    /** copy: a deep copy */
    Tag m_6426_();
}
