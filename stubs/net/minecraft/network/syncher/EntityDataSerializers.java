// Stand-in for Minecraft 1.20.1's EntityDataSerializers; not the real class.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;

/** The synced value types. */
public final class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { };
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
    /** BLOCK_POS */
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() { };
}
