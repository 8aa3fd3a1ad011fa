// Stand-in for Minecraft 1.20.1's FriendlyByteBuf; not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;

/** Packet bytes on a netty buffer. */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    /** over a netty buffer */
    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    /** writeBoolean */
    public void writeBoolean(boolean value) { buf.writeBoolean(value); }

    /** readBoolean */
    public boolean readBoolean() { return buf.readBoolean(); }

    /** writeByte: the low 8 bits */
    public void writeByte(int value) { buf.writeByte(value); }

    /** readByte */
    public byte readByte() { return buf.readByte(); }

    /** writeInt */
    public void writeInt(int value) { buf.writeInt(value); }

    /** readInt */
    public int readInt() { return buf.readInt(); }

    /** writeFloat */
    public void writeFloat(float value) { buf.writeFloat(value); }

    /** readFloat */
    public float readFloat() { return buf.readFloat(); }

    /** writeDouble */
    public void writeDouble(double value) { buf.writeDouble(value); }

    /** readDouble */
    public double readDouble() { return buf.readDouble(); }

    /** writeBlockPos: as its packed long */
    public void m_130064_(BlockPos pos) { buf.writeLong(pos.m_121878_()); }

    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(buf.readLong()); }
}
