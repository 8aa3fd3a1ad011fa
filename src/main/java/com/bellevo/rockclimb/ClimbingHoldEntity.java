/*
 * Defines a hold entity fixed to one block face, described by four synched values: the support
 * block, the face, a slot from 0 to 3 choosing one quarter of that face, and whether it is the
 * blend-in kind. Those values are saved to and restored from the entity tag, and attachmentPoint
 * derives every position from them. The contact point used by findNear sits a little further out
 * from the face. Each tick snaps the hold back onto its point, and on the server it drops its item
 * and is removed once the support face check fails. Any hit also removes it.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ClimbingHoldEntity extends Entity {
    /**
     * Synched values from which the position, the saved tag and the dropped item kind are all
     * derived.
     */
    private static final EntityDataAccessor<BlockPos> SUPPORT_POS =
            SynchedEntityData.m_135353_(ClimbingHoldEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<Byte> FACING =
            SynchedEntityData.m_135353_(ClimbingHoldEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Byte> SLOT =
            SynchedEntityData.m_135353_(ClimbingHoldEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> BLEND_IN =
            SynchedEntityData.m_135353_(ClimbingHoldEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Gap, in blocks, between the block face and the attachment point.
     */
    private static final double SURFACE_OFFSET = 0.018D;
    /**
     * Extra outward distance from the attachment point to the contact point.
     */
    private static final double GRIP_OFFSET = 0.105D;

    public ClimbingHoldEntity(EntityType<? extends ClimbingHoldEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Ignores a null support or face, and clamps the slot to 0..3, so 7 becomes 3, before storing
     * the values and moving the entity onto the computed point.
     */
    public void setAttachment(BlockPos support, Direction face, int slot) {
        if (support == null || face == null) {
            return;
        }
        slot = Math.max(0, Math.min(3, slot));
        this.f_19804_.m_135381_(SUPPORT_POS, support.m_7949_());
        this.f_19804_.m_135381_(FACING, (byte) face.m_122411_());
        this.f_19804_.m_135381_(SLOT, (byte) slot);
        this.m_146884_(attachmentPoint(support, face, slot));
        this.m_6210_();
    }

    public BlockPos getSupportPos() {
        return this.f_19804_.m_135370_(SUPPORT_POS);
    }

    public Direction getFacing() {
        return Direction.m_122376_(this.f_19804_.m_135370_(FACING));
    }

    public int getSlot() {
        // Masks the byte to 0..255 so it reads as unsigned.
        return this.f_19804_.m_135370_(SLOT) & 255;
    }

    public boolean isBlendIn() {
        return this.f_19804_.m_135370_(BLEND_IN);
    }

    public void setBlendIn(boolean blendIn) {
        this.f_19804_.m_135381_(BLEND_IN, blendIn);
    }

    public Vec3 getAttachmentPoint() {
        return attachmentPoint(this.getSupportPos(), this.getFacing(), this.getSlot());
    }

    /**
     * Moves the attachment point GRIP_OFFSET further out along the face normal; on the NORTH face
     * of a block at z=10, z goes from 9.982 to 9.877.
     */
    public Vec3 getContactPoint() {
        Vec3 wallPoint = attachmentPoint(this.getSupportPos(), this.getFacing(), this.getSlot());
        Direction face = this.getFacing();
        return wallPoint.m_82520_(face.m_122429_() * GRIP_OFFSET, face.m_122430_() * GRIP_OFFSET, face.m_122431_() * GRIP_OFFSET);
    }

    /**
     * Each slot maps to a quarter centre with u and v of 0.25 or 0.75; slot 3 on the EAST face of
     * block (0,64,0) gives (1.018, 64.75, 0.75).
     */
    public static Vec3 attachmentPoint(BlockPos support, Direction face, int slot) {
        // Slot bit 0 picks the horizontal half of the face, bit 1 the vertical half.
        int xSlot = slot & 1;
        int ySlot = (slot >> 1) & 1;
        double u = 0.25D + xSlot * 0.5D;
        double v = 0.25D + ySlot * 0.5D;

        // On UP and DOWN faces the vertical-half bit moves along Z instead of Y.
        return switch (face) {
            case NORTH -> new Vec3(support.m_123341_() + u, support.m_123342_() + v, support.m_123343_() - SURFACE_OFFSET);
            case SOUTH -> new Vec3(support.m_123341_() + u, support.m_123342_() + v, support.m_123343_() + 1.0D + SURFACE_OFFSET);
            case WEST -> new Vec3(support.m_123341_() - SURFACE_OFFSET, support.m_123342_() + v, support.m_123343_() + u);
            case EAST -> new Vec3(support.m_123341_() + 1.0D + SURFACE_OFFSET, support.m_123342_() + v, support.m_123343_() + u);
            case DOWN -> new Vec3(support.m_123341_() + u, support.m_123342_() - SURFACE_OFFSET, support.m_123343_() + v);
            case UP -> new Vec3(support.m_123341_() + u, support.m_123342_() + 1.0D + SURFACE_OFFSET, support.m_123343_() + v);
        };
    }

    /**
     * Searches within 0.12 blocks of the slot point and matches only holds with the same support,
     * face and slot, so a hold in a neighbouring slot, 0.5 blocks away, never counts.
     */
    public static boolean isSlotOccupied(Level level, BlockPos support, Direction face, int slot) {
        Vec3 center = attachmentPoint(support, face, slot);
        AABB area = new AABB(center, center).m_82400_(0.12D);
        return !level.m_6443_(ClimbingHoldEntity.class, area,
                e -> e.getSupportPos().equals(support) && e.getFacing() == face && e.getSlot() == slot).isEmpty();
    }

    /**
     * Returns the hold whose contact point is nearest by squared distance, or null when the box
     * holds none; on equal distances the first one found is kept because the test is strict.
     */
    public static ClimbingHoldEntity findNear(Level level, Vec3 point, double radius) {
        AABB area = new AABB(point, point).m_82400_(radius);
        ClimbingHoldEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ClimbingHoldEntity hold : level.m_6443_(ClimbingHoldEntity.class, area, Entity::m_6084_)) {
            double d = hold.getContactPoint().m_82557_(point);
            if (d < bestDistance) {
                bestDistance = d;
                best = hold;
            }
        }
        return best;
    }

    @Override
    protected void m_8097_() {
        // Defaults until setAttachment runs: origin block, NORTH face, slot 0, not blend-in.
        this.f_19804_.m_135372_(SUPPORT_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(FACING, (byte) Direction.NORTH.m_122411_());
        this.f_19804_.m_135372_(SLOT, (byte) 0);
        this.f_19804_.m_135372_(BLEND_IN, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only a tag with a Support key restores state, so otherwise the defaults stay; BlendIn is
        // set first, and the slot then passes through setAttachment's clamp.
        if (tag.m_128441_("Support")) {
            BlockPos support = BlockPos.m_122022_(tag.m_128454_("Support"));
            Direction face = Direction.m_122376_(tag.m_128445_("Face"));
            int slot = tag.m_128445_("Slot") & 255;
            this.setBlendIn(tag.m_128471_("BlendIn"));
            this.setAttachment(support, face, slot);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Mirrors the load above: support packed into a long, face and slot as bytes.
        tag.m_128356_("Support", this.getSupportPos().m_121878_());
        tag.m_128344_("Face", (byte) this.getFacing().m_122411_());
        tag.m_128344_("Slot", (byte) this.getSlot());
        tag.m_128379_("BlendIn", this.isBlendIn());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // Snaps back whenever the squared distance exceeds 0.0001, which is a drift of more than
        // 0.01 blocks.
        Vec3 expected = attachmentPoint(this.getSupportPos(), this.getFacing(), this.getSlot());
        if (this.m_20275_(expected.f_82479_, expected.f_82480_, expected.f_82481_) > 0.0001D) {
            this.m_146884_(expected);
        }
        // On the server only, drops one item of the matching kind and removes the hold when its
        // support face check fails.
        if (!this.m_9236_().m_8055_(this.getSupportPos()).m_60783_(this.m_9236_(), this.getSupportPos(), this.getFacing()) && !this.m_9236_().f_46443_) {
            this.m_20000_(this.isBlendIn() ? RockClimb.BLEND_IN_HOLD_ITEM.get() : RockClimb.CLIMBING_HOLD_ITEM.get(), 1);
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Any hit removes the hold; the item drops only when the attacker is a player without instant
     * build, that is one not in creative mode.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // On the client a hit reports success without removing anything; the server does the
        // removal.
        if (this.m_9236_().f_46443_) {
            return true;
        }
        if (source.m_7639_() instanceof Player player && !player.m_150110_().f_35937_) {
            this.m_20000_(this.isBlendIn() ? RockClimb.BLEND_IN_HOLD_ITEM.get() : RockClimb.CLIMBING_HOLD_ITEM.get(), 1);
        }
        this.m_146870_();
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public void m_6478_(MoverType type, Vec3 delta) {
        // Hold stays on its wall.
    }

    @Override
    public float m_6143_() {
        return 0.10F;
    }
}
