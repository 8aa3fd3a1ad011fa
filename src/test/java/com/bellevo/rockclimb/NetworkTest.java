/*
 * Checks that the mod's client and server messages come back unchanged after a trip through bytes.
 * Each case builds a message record and passes it with its own encode and decode methods to
 * roundTrip. roundTrip writes the record into a FriendlyByteBuf over a fresh Netty buffer, reads
 * it back through a second wrapper over the same bytes, and compares the two records component by
 * component. The shared constants mix signs and fractional coordinates. Optional parts are sent
 * both present and null.
 */
package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellevo.rockclimb.Network.ClipConfirmedPacket;
import com.bellevo.rockclimb.Network.ClipRopePacket;
import com.bellevo.rockclimb.Network.DynoCatchPacket;
import com.bellevo.rockclimb.Network.DynoReleasePacket;
import com.bellevo.rockclimb.Network.DynoStartPacket;
import com.bellevo.rockclimb.Network.MantlePacket;
import com.bellevo.rockclimb.Network.MoveLimbPacket;
import com.bellevo.rockclimb.Network.RetrieveCarabinerPacket;
import com.bellevo.rockclimb.Network.RopeVisualPathPacket;
import com.bellevo.rockclimb.Network.SyncStatePacket;
import com.bellevo.rockclimb.Network.ToggleClimbPacket;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.lang.reflect.RecordComponent;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Each message's bytes decode to what was encoded. */
class NetworkTest {
    /**
     * Coordinates of mixed sign, so a codec that drops a sign or swaps axes decodes a different
     * position.
     */
    private static final BlockPos POS = new BlockPos(-37, 70, 1025);
    private static final BlockPos OTHER = new BlockPos(4, -12, -3);
    /**
     * The first two coordinates are exact binary fractions, but 1024.982 is not, so narrowing the
     * point to float on the wire would fail the exact comparison.
     */
    private static final Vec3 POINT = new Vec3(-36.25, 70.6875, 1024.982);

    /**
     * Encodes, decodes, checks that decoding read every byte, then compares field by field,
     * arrays by content (a record's equals compares arrays by identity).
     */
    private static <T extends Record> void roundTrip(T sent, BiConsumer<T, FriendlyByteBuf> encode,
            Function<FriendlyByteBuf, T> decode) throws ReflectiveOperationException {
        // Both sides share one buffer: encoding advances its writer index and decoding its reader
        // index, so readableBytes afterwards counts what the decoder left unread.
        ByteBuf bytes = Unpooled.buffer();
        encode.accept(sent, new FriendlyByteBuf(bytes));
        T got = decode.apply(new FriendlyByteBuf(bytes));
        // Catches a decoder that reads fewer bytes than were written; reading past the end would
        // instead throw from the buffer.
        assertEquals(0, bytes.readableBytes(), "unread bytes of " + sent);
        for (RecordComponent c : sent.getClass().getRecordComponents()) {
            Object a = c.getAccessor().invoke(sent);
            Object b = c.getAccessor().invoke(got);
            // deepEquals accepts the null optional fields and compares the float, byte and Vec3
            // arrays by content; wrapping both values in an array makes deepToString print array
            // contents in the failure message.
            assertTrue(Objects.deepEquals(a, b), c.getName() + ": " + Arrays.deepToString(new Object[] {a, b}));
        }
    }

    @Test
    void clientMessagesRoundTrip() throws ReflectiveOperationException {
        for (boolean on : new boolean[] {true, false}) {
            roundTrip(new ToggleClimbPacket(on), ToggleClimbPacket::encode, ToggleClimbPacket::decode);
        }
        // Every limb and every face, since both travel as single bytes.
        for (int limb = 0; limb < ClimbData.Limb.values().length; limb++) {
            for (Direction face : Direction.values()) {
                roundTrip(new MoveLimbPacket(limb, POS, POINT, face), MoveLimbPacket::encode, MoveLimbPacket::decode);
            }
        }
        roundTrip(new ClipRopePacket(POS), ClipRopePacket::encode, ClipRopePacket::decode);
        roundTrip(new RetrieveCarabinerPacket(OTHER), RetrieveCarabinerPacket::encode, RetrieveCarabinerPacket::decode);
        roundTrip(new DynoStartPacket(), DynoStartPacket::encode, DynoStartPacket::decode);
        // Each direction flag alone, so a swapped pair shows.
        for (int flag = 0; flag < 4; flag++) {
            // The value runs through 0.125, 0.25, 0.375 and 0.5, each exact as a float, alongside
            // one true flag and three false.
            roundTrip(new DynoReleasePacket(0.125f * (flag + 1), flag == 0, flag == 1, flag == 2, flag == 3),
                    DynoReleasePacket::encode, DynoReleasePacket::decode);
        }
        roundTrip(new DynoCatchPacket(OTHER, POINT, Direction.WEST), DynoCatchPacket::encode, DynoCatchPacket::decode);
        roundTrip(new MantlePacket(), MantlePacket::encode, MantlePacket::decode);
    }

    @Test
    void serverMessagesRoundTripWithAndWithoutTheirOptionalParts() throws ReflectiveOperationException {
        roundTrip(new ClipConfirmedPacket(), ClipConfirmedPacket::encode, ClipConfirmedPacket::decode);
        // Each nullable position is null in one case, and the flag varies, so a presence marker
        // read for the wrong field shows.
        for (RopeVisualPathPacket path : List.of(new RopeVisualPathPacket(POS, OTHER, false),
                new RopeVisualPathPacket(null, OTHER, true), new RopeVisualPathPacket(POS, null, false))) {
            roundTrip(path, RopeVisualPathPacket::encode, RopeVisualPathPacket::decode);
        }
        Vec3[] grips = {POINT, null, new Vec3(1.5, 64.25, -2.0), null};
        // A free limb's normal isn't sent and decodes as 0.
        byte[] normals = {(byte) Direction.SOUTH.m_122411_(), 0, (byte) Direction.EAST.m_122411_(), 0};
        // A fully populated state: two grips present and two null, and both optional positions
        // set.
        roundTrip(new SyncStatePacket(true, 37.5f, 0.71f, new float[] {12f, 0f, 64.5f, 99f}, 2, true, 41, grips,
                normals, true, false, POS, 1.75f, true, false, 17, true, true, POINT), SyncStatePacket::encode, SyncStatePacket::decode);
        // Defaults everywhere, with null positions and all-null grips, so the absent branch of
        // each optional part is encoded and read back.
        roundTrip(new SyncStatePacket(false, 100f, 0f, new float[4], 0, false, 0, new Vec3[4], new byte[4], false, false,
                null, 0f, false, true, 0, false, false, null), SyncStatePacket::encode, SyncStatePacket::decode);
    }
}
