/*
 * Defines the mod's single Forge channel and every packet it carries, each packet being a record
 * with static encode, decode and handle methods that init registers. Client code sends requests
 * through send, and the server-bound handlers pass the sending ServerPlayer to ClimbingLogic or
 * MantleLogic on the main thread. The server replies through sync, sendClipConfirmed and
 * sendClipVisualPath, and their handlers write into the static fields of ClientState. init must
 * run before anything is sent, and each record's encode and decode must write and read its fields
 * in the same order.
 */
package com.bellevo.rockclimb;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** All client↔server packets. */
public final class Network {

    /**
     * Both acceptance predicates in init compare against this string with equals, so peers connect
     * only on an exact match; a change to any packet's byte layout that keeps this value lets
     * peers with different layouts connect.
     */
    private static final String PROTOCOL = "6";
    /**
     * Incremented once per registration to give each message class its discriminator, so ids
     * follow registration order; inserting or reordering a registration shifts every later id.
     */
    private static int index = 0;
    /**
     * Null until init runs; send, sync and the other senders call methods on it and would throw a
     * NullPointerException before then.
     */
    private static SimpleChannel CHANNEL;

    private Network() {}

    public static void init() {
        // The channel advertises PROTOCOL, and both predicates accept a remote version only when
        // it equals that same string.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                RockClimb.id("main"), () -> PROTOCOL,
                v -> PROTOCOL.equals(v), v -> PROTOCOL.equals(v));

        // consumerMainThread has Forge run each handler on the main game thread. Counting from
        // zero in this order, ToggleClimbPacket gets id 0, ClipConfirmedPacket 4, and
        // SyncStatePacket 10.
        CHANNEL.messageBuilder(ToggleClimbPacket.class, index++)
                .encoder(ToggleClimbPacket::encode).decoder(ToggleClimbPacket::decode)
                .consumerMainThread(ToggleClimbPacket::handle).add();
        CHANNEL.messageBuilder(MoveLimbPacket.class, index++)
                .encoder(MoveLimbPacket::encode).decoder(MoveLimbPacket::decode)
                .consumerMainThread(MoveLimbPacket::handle).add();
        CHANNEL.messageBuilder(ClipRopePacket.class, index++)
                .encoder(ClipRopePacket::encode).decoder(ClipRopePacket::decode)
                .consumerMainThread(ClipRopePacket::handle).add();
        CHANNEL.messageBuilder(RetrieveCarabinerPacket.class, index++)
                .encoder(RetrieveCarabinerPacket::encode).decoder(RetrieveCarabinerPacket::decode)
                .consumerMainThread(RetrieveCarabinerPacket::handle).add();
        CHANNEL.messageBuilder(ClipConfirmedPacket.class, index++)
                .encoder(ClipConfirmedPacket::encode).decoder(ClipConfirmedPacket::decode)
                .consumerMainThread(ClipConfirmedPacket::handle).add();
        CHANNEL.messageBuilder(RopeVisualPathPacket.class, index++)
                .encoder(RopeVisualPathPacket::encode).decoder(RopeVisualPathPacket::decode)
                .consumerMainThread(RopeVisualPathPacket::handle).add();
        CHANNEL.messageBuilder(DynoStartPacket.class, index++)
                .encoder(DynoStartPacket::encode).decoder(DynoStartPacket::decode)
                .consumerMainThread(DynoStartPacket::handle).add();
        CHANNEL.messageBuilder(DynoReleasePacket.class, index++)
                .encoder(DynoReleasePacket::encode).decoder(DynoReleasePacket::decode)
                .consumerMainThread(DynoReleasePacket::handle).add();
        CHANNEL.messageBuilder(DynoCatchPacket.class, index++)
                .encoder(DynoCatchPacket::encode).decoder(DynoCatchPacket::decode)
                .consumerMainThread(DynoCatchPacket::handle).add();
        CHANNEL.messageBuilder(MantlePacket.class, index++)
                .encoder(MantlePacket::encode).decoder(MantlePacket::decode)
                .consumerMainThread(MantlePacket::handle).add();
        CHANNEL.messageBuilder(SyncStatePacket.class, index++)
                .encoder(SyncStatePacket::encode).decoder(SyncStatePacket::decode)
                .consumerMainThread(SyncStatePacket::handle).add();
    }

    /**
     * Entry point for every client-to-server record; msg must be an instance of one of the classes
     * registered in init.
     */
    public static void send(Object msg) { CHANNEL.sendToServer(msg); }

    /** Push the authoritative per-player climb state back to the client. */
    public static void sync(ServerPlayer player) {
        // Builds a fresh snapshot from the server-side ClimbData on each call and delivers it only
        // to this player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), SyncStatePacket.from(player));
    }

    /** Tell the client a carabiner clip was accepted → latch it. */
    public static void sendClipConfirmed(ServerPlayer player) {
        // The packet has no fields; its arrival alone makes the client set carabinerClickPending.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClipConfirmedPacket());
    }

    public static void sendClipVisualPath(ServerPlayer player, BlockPos previousAnchor,
            BlockPos newAnchor, boolean reset) {
        // Either anchor may be null, because RopeVisualPathPacket writes a presence flag before
        // each one.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new RopeVisualPathPacket(previousAnchor, newAnchor, reset));
    }

    // ---- helpers ----
    private static void writeVec3(FriendlyByteBuf b, Vec3 v) {
        // Writes the vector's three doubles, 24 bytes in all, in the order readVec3 passes them
        // back to the Vec3 constructor.
        b.writeDouble(v.f_82479_); b.writeDouble(v.f_82480_); b.writeDouble(v.f_82481_);
    }
    private static Vec3 readVec3(FriendlyByteBuf b) {
        return new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
    }

    public record ToggleClimbPacket(boolean climbing) {
        static void encode(ToggleClimbPacket p, FriendlyByteBuf b) { b.writeBoolean(p.climbing); }
        static ToggleClimbPacket decode(FriendlyByteBuf b) { return new ToggleClimbPacket(b.readBoolean()); }
        /**
         * getSender is null when the packet did not come from a client connection, and then the
         * queued work does nothing. setPacketHandled runs at once, while the queued lambda runs
         * later.
         */
        static void handle(ToggleClimbPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.toggle(s, p.climbing);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * limb travels as one signed byte, so an index survives the round trip only if it lies between
     * -128 and 127.
     */
    public record MoveLimbPacket(int limb, BlockPos block, Vec3 point, Direction normal) {
        static void encode(MoveLimbPacket p, FriendlyByteBuf b) {
            // Wire order: limb byte, block through m_130064_, the point's three doubles, then one
            // byte from the normal's m_122411_; decode reads back in exactly this order.
            b.writeByte(p.limb); b.m_130064_(p.block); writeVec3(b, p.point); b.writeByte(p.normal.m_122411_());
        }
        static MoveLimbPacket decode(FriendlyByteBuf b) {
            return new MoveLimbPacket(b.readByte(), b.m_130135_(), readVec3(b), Direction.m_122376_(b.readByte()));
        }
        static void handle(MoveLimbPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.moveLimb(s, p.limb, p.block, p.point, p.normal);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record ClipRopePacket(BlockPos anchor) {
        static void encode(ClipRopePacket p, FriendlyByteBuf b) { b.m_130064_(p.anchor); }
        static ClipRopePacket decode(FriendlyByteBuf b) { return new ClipRopePacket(b.m_130135_()); }
        static void handle(ClipRopePacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.clipRope(s, p.anchor);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record RetrieveCarabinerPacket(BlockPos target) {
        static void encode(RetrieveCarabinerPacket p, FriendlyByteBuf b) {
            b.m_130064_(p.target);
        }
        static RetrieveCarabinerPacket decode(FriendlyByteBuf b) {
            return new RetrieveCarabinerPacket(b.m_130135_());
        }
        static void handle(RetrieveCarabinerPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.retrieveCarabiner(s, p.target);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Either anchor may be null. reset tells the client to start a new path rather than extend the
     * existing one.
     */
    public record RopeVisualPathPacket(BlockPos previousAnchor, BlockPos newAnchor, boolean reset) {
        static void encode(RopeVisualPathPacket p, FriendlyByteBuf b) {
            // Each anchor is preceded by a boolean saying whether it follows. Example: a null
            // previous anchor, a set new anchor and reset true write false, true, the new
            // position, then true.
            b.writeBoolean(p.previousAnchor != null);
            if (p.previousAnchor != null) b.m_130064_(p.previousAnchor);
            b.writeBoolean(p.newAnchor != null);
            if (p.newAnchor != null) b.m_130064_(p.newAnchor);
            b.writeBoolean(p.reset);
        }

        static RopeVisualPathPacket decode(FriendlyByteBuf b) {
            // Reads each flag first and reads a position only when the flag is true, matching
            // encode step for step.
            BlockPos previous = b.readBoolean() ? b.m_130135_() : null;
            BlockPos next = b.readBoolean() ? b.m_130135_() : null;
            boolean reset = b.readBoolean();
            return new RopeVisualPathPacket(previous, next, reset);
        }

        static void handle(RopeVisualPathPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // A reset discards the client's current path and starts it again at newAnchor.
                if (p.reset) {
                    ClientState.resetRopeVisualPath(p.newAnchor);
                } else {
                    // If the client has no path yet, previousAnchor seeds it first. A non-reset
                    // clip at B whose previous anchor is A therefore yields the path A, B rather
                    // than just B.
                    if (p.previousAnchor != null && ClientState.ropeVisualAnchors().isEmpty()) {
                        ClientState.appendRopeVisualAnchor(p.previousAnchor);
                    }
                    ClientState.appendRopeVisualAnchor(p.newAnchor);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record ClipConfirmedPacket() {
        static void encode(ClipConfirmedPacket p, FriendlyByteBuf b) {}
        static ClipConfirmedPacket decode(FriendlyByteBuf b) { return new ClipConfirmedPacket(); }
        static void handle(ClipConfirmedPacket p, Supplier<NetworkEvent.Context> ctx) {
            // Runs on the client, so there is no sender check; the handler only raises the
            // ClientState flag.
            ctx.get().enqueueWork(() -> ClientState.carabinerClickPending = true);
            ctx.get().setPacketHandled(true);
        }
    }

    public record DynoStartPacket() {
        static void encode(DynoStartPacket p, FriendlyByteBuf b) {}
        static DynoStartPacket decode(FriendlyByteBuf b) { return new DynoStartPacket(); }
        static void handle(DynoStartPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.startDyno(s);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * progress is written as a float, and the four flags follow it in w, s, a, d order on both
     * sides.
     */
    public record DynoReleasePacket(float progress, boolean w, boolean s, boolean a, boolean d) {
        static void encode(DynoReleasePacket p, FriendlyByteBuf b) {
            b.writeFloat(p.progress);
            b.writeBoolean(p.w); b.writeBoolean(p.s); b.writeBoolean(p.a); b.writeBoolean(p.d);
        }
        static DynoReleasePacket decode(FriendlyByteBuf b) {
            return new DynoReleasePacket(b.readFloat(), b.readBoolean(), b.readBoolean(),
                    b.readBoolean(), b.readBoolean());
        }
        static void handle(DynoReleasePacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.releaseDyno(s, p.progress, p.w, p.s, p.a, p.d);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record DynoCatchPacket(BlockPos block, Vec3 point, Direction normal) {
        static void encode(DynoCatchPacket p, FriendlyByteBuf b) {
            // Same layout as MoveLimbPacket without the leading limb byte.
            b.m_130064_(p.block); writeVec3(b, p.point); b.writeByte(p.normal.m_122411_());
        }
        static DynoCatchPacket decode(FriendlyByteBuf b) {
            return new DynoCatchPacket(b.m_130135_(), readVec3(b), Direction.m_122376_(b.readByte()));
        }
        static void handle(DynoCatchPacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) ClimbingLogic.catchDyno(s, p.block, p.point, p.normal);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    public record MantlePacket() {
        static void encode(MantlePacket p, FriendlyByteBuf b) {}
        static MantlePacket decode(FriendlyByteBuf b) { return new MantlePacket(); }
        static void handle(MantlePacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer s = ctx.get().getSender();
                if (s != null) MantleLogic.activate(s);
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /** Server → client: climb state the client needs locally. */
    public record SyncStatePacket(boolean climbing, float stamina,
                                  float stanceQuality, float[] fatigue, int exhaustions,
                                  boolean needsSleep, int sleepTicks,
                                  Vec3[] limbPoints, byte[] limbNormals,
                                  boolean ropeAttached, boolean ropeTaut, BlockPos ropeAnchor,
                                  float ropeLength,
                                  boolean dynoCharging, boolean dynoCatchWindow,
                                  int dynoCooldownTicks,
                                  boolean allBlocksClimbable,
                                  boolean mantling, Vec3 mantleTarget) {
        /**
         * Slot i is Limb.values()[i], so both arrays follow the enum's declaration order and need
         * at least four constants. encode sends a null point as an empty slot.
         */
        static SyncStatePacket from(ServerPlayer p) {
            Vec3[] pts = new Vec3[4];
            byte[] nrm = new byte[4];
            for (int i = 0; i < 4; i++) {
                ClimbData.Limb limb = ClimbData.Limb.values()[i];
                pts[i] = ClimbData.limbPoint(p, limb);
                // Each normal is stored as its m_122411_ value narrowed to a byte so that it fits
                // the byte array.
                nrm[i] = (byte) ClimbData.limbNormal(p, limb).m_122411_();
            }
            float[] fat = new float[4];
            for (int i = 0; i < 4; i++) fat[i] = ClimbData.fatigue(p, ClimbData.Limb.values()[i]);
            return new SyncStatePacket(ClimbData.climbing(p), ClimbData.stamina(p),
                    ClimbingLogic.stanceQuality(p), fat, ClimbData.exhaustions(p),
                    ClimbData.needsSleep(p), ClimbData.sleepTicks(p), pts, nrm,
                    ClimbData.ropeAttached(p), ClimbData.ropeTaut(p), ClimbData.ropeAnchor(p),
                    ClimbData.ropeLength(p),
                    ClimbData.dynoCharging(p), ClimbData.dynoCatchWindow(p),
                    ClimbData.dynoCooldown(p), ClimbData.allBlocksClimbable(p),
                    ClimbData.mantling(p), ClimbData.mantleTarget(p));
        }

        /**
         * Fixed fields are always written. Limb slots, the rope anchor with its length, and the
         * mantle target are written only when their conditions hold, and decode tests conditions
         * in the same positions.
         */
        static void encode(SyncStatePacket p, FriendlyByteBuf b) {
            b.writeBoolean(p.climbing); b.writeFloat(p.stamina);
            b.writeFloat(p.stanceQuality);
            for (int i = 0; i < 4; i++) b.writeFloat(p.fatigue[i]);
            b.writeInt(p.exhaustions); b.writeBoolean(p.needsSleep); b.writeInt(p.sleepTicks);
            for (int i = 0; i < 4; i++) {
                // Each limb gets a presence flag, and an empty slot writes neither a point nor a
                // normal byte.
                boolean set = p.limbPoints[i] != null;
                b.writeBoolean(set);
                if (set) { writeVec3(b, p.limbPoints[i]); b.writeByte(p.limbNormals[i]); }
            }
            b.writeBoolean(p.ropeAttached); b.writeBoolean(p.ropeTaut);
            // The anchor and length are written only when the rope is attached and an anchor
            // exists; otherwise both are omitted from the stream.
            if (p.ropeAttached && p.ropeAnchor != null) { b.m_130064_(p.ropeAnchor); b.writeFloat(p.ropeLength); }
            b.writeBoolean(p.dynoCharging); b.writeBoolean(p.dynoCatchWindow);
            b.writeInt(p.dynoCooldownTicks); b.writeBoolean(p.allBlocksClimbable);
            b.writeBoolean(p.mantling);
            // The mantle target's doubles follow only while mantling with a non-null target.
            if (p.mantling && p.mantleTarget != null) writeVec3(b, p.mantleTarget);
        }

        static SyncStatePacket decode(FriendlyByteBuf b) {
            boolean climbing = b.readBoolean();
            float stamina = b.readFloat();
            float stanceQuality = b.readFloat();
            float[] fatigue = new float[4];
            for (int i = 0; i < 4; i++) fatigue[i] = b.readFloat();
            int exhaustions = b.readInt();
            boolean needsSleep = b.readBoolean();
            int sleepTicks = b.readInt();
            Vec3[] pts = new Vec3[4];
            byte[] nrm = new byte[4];
            for (int i = 0; i < 4; i++) {
                // An absent slot leaves the point null and the normal byte 0.
                if (b.readBoolean()) { pts[i] = readVec3(b); nrm[i] = b.readByte(); }
            }
            boolean ropeAttached = b.readBoolean(), ropeTaut = b.readBoolean();
            BlockPos ropeAnchor = ropeAttached ? b.m_130135_() : null;
            // The length becomes 0 when no rope is attached, since nothing was written for it.
            float ropeLength = ropeAttached ? b.readFloat() : 0f;
            boolean dynoCharging = b.readBoolean();
            boolean dynoCatchWindow = b.readBoolean();
            int dynoCooldownTicks = b.readInt();
            boolean allBlocksClimbable = b.readBoolean();
            boolean mantling = b.readBoolean();
            Vec3 mantleTarget = mantling ? readVec3(b) : null;
            return new SyncStatePacket(climbing, stamina, stanceQuality, fatigue, exhaustions,
                    needsSleep, sleepTicks, pts, nrm, ropeAttached, ropeTaut, ropeAnchor, ropeLength,
                    dynoCharging, dynoCatchWindow, dynoCooldownTicks, allBlocksClimbable,
                    mantling, mantleTarget);
        }

        /**
         * Overwrites the client's copy of every synced field from the snapshot inside the queued
         * work.
         */
        static void handle(SyncStatePacket p, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ClientState.climbing = p.climbing;
                ClientState.stamina = p.stamina;
                ClientState.stanceQuality = p.stanceQuality;
                // Copies into the existing ClientState.fatigue array instead of replacing the
                // reference, so that array must hold at least four entries.
                System.arraycopy(p.fatigue, 0, ClientState.fatigue, 0, 4);
                ClientState.exhaustions = p.exhaustions;
                ClientState.needsSleep = p.needsSleep;
                ClientState.sleepTicks = p.sleepTicks;
                for (int i = 0; i < 4; i++) {
                    // A slot sent empty reaches setLimb with a null point and the Direction
                    // decoded from byte 0.
                    ClientState.setLimb(i, p.limbPoints[i], Direction.m_122376_(p.limbNormals[i]));
                }
                ClientState.ropeAttached = p.ropeAttached;
                ClientState.ropeTaut = p.ropeTaut;
                ClientState.ropeAnchor = p.ropeAnchor;
                ClientState.ropeLength = p.ropeLength;
                // The visual path is seeded from the anchor only when it is empty, so anchors
                // added by RopeVisualPathPacket survive later syncs; a detached rope clears the
                // path.
                if (p.ropeAttached && p.ropeAnchor != null) {
                    if (ClientState.ropeVisualAnchors().isEmpty()) {
                        ClientState.resetRopeVisualPath(p.ropeAnchor);
                    }
                } else {
                    ClientState.clearRopeVisualPath();
                }
                ClientState.dynoCharging = p.dynoCharging;
                ClientState.dynoCatchWindow = p.dynoCatchWindow;
                ClientState.dynoCooldownTicks = p.dynoCooldownTicks;
                ClientState.allBlocksClimbable = p.allBlocksClimbable;
                ClientState.setMantleState(p.mantling, p.mantleTarget);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
