// Stand-in for Minecraft 1.20.1's Entity; not the real class.
package net.minecraft.world.entity;

import host.Out;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level. */
public abstract class Entity {
    private static final long RANDOM_SEED = 0L;
    private static final float EYE_RATIO = 0.85F;
    /** falls up to this far do no damage */
    private static final float SAFE_FALL = 3.0F;
    private static final double EPSILON = 1.0E-7;
    // Block collisions are resolved one axis at a time, in this order.
    private static final Direction.Axis[] MOVE_ORDER = {Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z};

    /** noPhysics: moves through blocks */
    public boolean f_19794_;
    /** entityData */
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    /** yRotO: last tick's yaw */
    public float f_19859_;
    /** fallDistance */
    public float f_19789_;
    /** hurtMarked */
    public boolean f_19864_;
    /** eye height (internal) */
    protected float eyeHeight;
    private final EntityType<?> type;
    private final Level level;
    /**
     * Every entity starts its random numbers from the same fixed seed, so all entities draw the
     * same sequence; the game seeds each entity's RandomSource differently.
     */
    private final RandomSource random = new RandomSource(RANDOM_SEED);
    private double x, y, z, xo, yo, zo;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private boolean onGround, noGravity, shiftKeyDown, removed;
    private CompoundTag persistentData = new CompoundTag();

    /** of a type in a level */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Eye height is always 0.85 of the type's height here, while in the game entities such as
        // players report their own eye height per pose.
        eyeHeight = type.height * EYE_RATIO;
        m_6034_(0, 0, 0);
        m_8097_();
    }

    /** getType (internal) */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** defineSynchedData */
    protected void m_8097_() { }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) { }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) { }

    /** tick */
    public void m_8119_() {
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
    }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** position: the feet */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** getPosition */
    public Vec3 m_20318_(float partial) {
        return new Vec3(xo + (x - xo) * partial, yo + (y - yo) * partial, zo + (z - zo) * partial);
    }

    /** setPos; the box follows */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        m_6210_();
    }

    /** setPos */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** refreshDimensions */
    public void m_6210_() {
        double w = type.width / 2.0;
        box = new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) { return m_20182_().m_82557_(new Vec3(x, y, z)); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return motion; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.motion = motion; }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    /** getBoundingBox */
    public AABB m_20191_() { return box; }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }

    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /** getViewVector (not interpolated) */
    public Vec3 m_20252_(float partial) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** setYRot */
    public void m_146922_(float yaw) { yRot = yaw; }

    /** getXRot (internal) */
    public float m_146909_() { return xRot; }

    /** setXRot (internal) */
    public void m_146926_(float pitch) { xRot = pitch; }

    /** setNoGravity */
    public void m_20242_(boolean value) { noGravity = value; }

    /** isNoGravity */
    public boolean m_20068_() { return noGravity; }

    /** onGround */
    public boolean m_20096_() { return onGround; }
    /** setOnGround */
    public void m_6853_(boolean v) { onGround = v; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** setShiftKeyDown */
    public void m_20260_(boolean value) { shiftKeyDown = value; }

    /** resetFallDistance */
    public void m_183634_() { f_19789_ = 0; }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** getPersistentData */
    public CompoundTag getPersistentData() { return persistentData; }

    /** spawnAtLocation (printed) */
    public void m_20000_(ItemLike item, int count) {
        // Only a line is printed, and no item entity is added to the level, where the game would
        // spawn one.
        Out.print("drop", String.format(Locale.ROOT, "%s at %.2f %.2f %.2f", new ItemStack(item, count), x, y, z));
    }

    /** discard: leaves its level */
    public void m_146870_() {
        removed = true;
        level.entityList().remove(this);
    }

    /** isAlive: not discarded */
    public boolean m_6084_() { return !removed; }

    /** getAddEntityPacket: none here */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** isPickable: the crosshair can target it */
    public boolean m_6087_() { return false; }

    /** isPushable */
    public boolean m_6094_() { return false; }

    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }

    /** getPickRadius */
    public float m_6143_() { return 0.0F; }

    /** hurt: nothing happens to a plain entity */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** move: collides with blocks (Y, X, Z); falls and lands */
    public void m_6478_(MoverType type, Vec3 delta) {
        if (f_19794_) {
            m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_);
            return;
        }
        double[] d = {delta.f_82479_, delta.f_82480_, delta.f_82481_};
        AABB reach = new AABB(box.f_82288_ + Math.min(0, d[0]), box.f_82289_ + Math.min(0, d[1]), box.f_82290_ + Math.min(0, d[2]),
                box.f_82291_ + Math.max(0, d[0]), box.f_82292_ + Math.max(0, d[1]), box.f_82293_ + Math.max(0, d[2]));
        List<AABB> blocks = level.collisionBoxes(reach);
        AABB moved = box;
        // Y, then X, then Z is a fixed order here; the game moves along Y first and then along the
        // horizontal axis with the larger step, and it lifts entities that have a step height up
        // low ledges, which this stub never does.
        for (Direction.Axis a : MOVE_ORDER) {
            int i = a.ordinal();
            d[i] = collide(blocks, moved, a, d[i]);
            moved = moved.m_82386_(i == 0 ? d[i] : 0, i == 1 ? d[i] : 0, i == 2 ? d[i] : 0);
        }
        m_6034_(x + d[0], y + d[1], z + d[2]);
        onGround = d[1] != delta.f_82480_ && delta.f_82480_ < 0;
        // Motion stops along each axis that hit something.
        motion = new Vec3(d[0] != delta.f_82479_ ? 0 : motion.f_82479_, d[1] != delta.f_82480_ ? 0 : motion.f_82480_,
                d[2] != delta.f_82481_ ? 0 : motion.f_82481_);
        if (onGround) {
            if (f_19789_ > SAFE_FALL && this instanceof LivingEntity living) {
                // Fall damage is the distance over three blocks, rounded up, with no fall
                // multiplier, jump boost reduction or landed-on block effect as the game applies.
                living.m_6469_(new DamageSource(DamageTypes.f_268671_, null), (float) Math.ceil(f_19789_ - SAFE_FALL));
            }
            f_19789_ = 0;
        } else if (d[1] < 0) { f_19789_ -= d[1]; }
    }

    private static double collide(List<AABB> blocks, AABB box, Direction.Axis a, double d) {
        for (AABB b : blocks) {
            boolean across = true;
            for (Direction.Axis o : Direction.Axis.values()) {
                if (o != a && (b.max(o) <= box.min(o) + EPSILON || b.min(o) >= box.max(o) - EPSILON)) across = false;
            }
            if (!across) continue;
            if (d > 0 && b.min(a) >= box.max(a) - EPSILON) d = Math.max(0, Math.min(d, b.min(a) - box.max(a)));
            else if (d < 0 && b.max(a) <= box.min(a) + EPSILON) d = Math.min(0, Math.max(d, b.max(a) - box.min(a)));
        }
        return d;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Pos and Motion are saved as compounds of X, Y and Z doubles, and Rotation as Yaw and
        // Pitch floats; the game saves all three as plain lists, so tags from the two do not
        // match.
        tag.m_128365_("Pos", xyz(x, y, z));
        tag.m_128365_("Motion", xyz(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        CompoundTag rotation = new CompoundTag();
        rotation.m_128350_("Yaw", yRot);
        rotation.m_128350_("Pitch", xRot);
        tag.m_128365_("Rotation", rotation);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load: what saveWithoutId wrote */
    public void m_20258_(CompoundTag tag) {
        CompoundTag pos = tag.m_128469_("Pos"), move = tag.m_128469_("Motion"), rotation = tag.m_128469_("Rotation");
        m_6034_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"));
        xo = x;
        yo = y;
        zo = z;
        motion = new Vec3(move.m_128459_("X"), move.m_128459_("Y"), move.m_128459_("Z"));
        yRot = f_19859_ = rotation.m_128457_("Yaw");
        xRot = rotation.m_128457_("Pitch");
        noGravity = tag.m_128471_("NoGravity");
        f_19789_ = tag.m_128457_("FallDistance");
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    private static CompoundTag xyz(double x, double y, double z) {
        CompoundTag t = new CompoundTag();
        t.m_128347_("X", x);
        t.m_128347_("Y", y);
        t.m_128347_("Z", z);
        return t;
    }
}
