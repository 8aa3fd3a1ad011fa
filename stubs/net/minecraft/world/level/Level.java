// Stand-in for Minecraft 1.20.1's Level; not the real class.
package net.minecraft.world.level;

import host.Out;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One side's view of the world shared by server and client. */
public class Level implements LevelAccessor {
    /**
     * The level random always starts from the same seed in this stub, so runs repeat; the game
     * seeds each level's random afresh.
     */
    private static final long RANDOM_SEED = 0L;
    /** setBlock flags of a removal */
    private static final int REMOVE_FLAGS = 3;

    /** The world both sides see. */
    private static final class World {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        long time;
    }

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = new RandomSource(RANDOM_SEED);
    private final World world;

    /** a level; shared != null shares its world */
    public Level(boolean clientSide, @Nullable Level shared) {
        f_46443_ = clientSide;
        world = shared == null ? new World() : shared.world;
    }

    /** getBlockState: air where nothing is stored */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = world.blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    /** isEmptyBlock: air */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** setBlock, then the neighbours' updateShape */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos) == state) return false;
        if (state.m_60795_()) world.blocks.remove(pos);
        else world.blocks.put(pos.m_7949_(), state);
        // This stub calls updateShape on all six neighbours whatever the flags, and only passes
        // flags along; in the game the flags decide whether neighbours are notified, clients are
        // told and shapes are updated.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState old = m_8055_(n);
            BlockState updated = old.m_60734_().m_7417_(old, d.m_122424_(), state, this, n, pos);
            if (updated != old) m_7731_(n, updated, flags);
        }
        return true;
    }

    /** removeBlock: sets air */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Removal always leaves air in this stub and ignores isMoving; the game leaves the block's
        // fluid, such as water from a waterlogged block, and adds a flag when isMoving is set.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), REMOVE_FLAGS);
    }

    /** clip */
    public BlockHitResult m_45547_(ClipContext c) {
        BlockHitResult best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (BlockPos p : within(new AABB(c.from, c.to))) {
            BlockState s = m_8055_(p);
            if (s.m_60795_()) continue;
            VoxelShape shape = c.block == ClipContext.Block.COLLIDER ? s.m_60812_(this, p)
                    : s.m_60734_().m_5940_(s, this, p, CollisionContext.EMPTY);
            for (AABB box : shape.boxes()) {
                BlockHitResult hit = box.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()).clip(c.from, c.to, p);
                if (hit != null && hit.m_82450_().m_82557_(c.from) < bestDistance) {
                    best = hit;
                    bestDistance = hit.m_82450_().m_82557_(c.from);
                }
            }
        }
        if (best != null) return best;
        // A miss faces back along the ray, as the real game reports it.
        Vec3 back = c.from.m_82546_(c.to);
        Direction face = Direction.UP;
        double most = Double.NEGATIVE_INFINITY;
        for (Direction d : Direction.values()) {
            double along = back.f_82479_ * d.m_122429_() + back.f_82480_ * d.m_122430_() + back.f_82481_ * d.m_122431_();
            if (along > most) {
                most = along;
                face = d;
            }
        }
        return BlockHitResult.miss(c.to, face, new BlockPos(Mth.m_14107_(c.to.f_82479_), Mth.m_14107_(c.to.f_82480_), Mth.m_14107_(c.to.f_82481_)));
    }

    /** noCollision */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only block shapes count in this stub; the game's noCollision also tests colliding
        // entities and the world border.
        return collisionBoxes(box).stream().noneMatch(b -> b.intersects(box));
    }

    /** block collision boxes in an area (internal) */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        for (BlockPos p : within(area)) {
            for (AABB b : m_8055_(p).m_60812_(this, p).boxes()) out.add(b.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()));
        }
        return out;
    }

    private static List<BlockPos> within(AABB a) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = Mth.m_14107_(a.f_82288_); x <= Mth.m_14107_(a.f_82291_); x++)
            for (int y = Mth.m_14107_(a.f_82289_); y <= Mth.m_14107_(a.f_82292_); y++)
                for (int z = Mth.m_14107_(a.f_82290_); z <= Mth.m_14107_(a.f_82293_); z++) out.add(new BlockPos(x, y, z));
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : world.entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(area) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        if (!world.entities.contains(entity)) world.entities.add(entity);
        return true;
    }

    /** the live entity list (internal) */
    public List<Entity> entityList() { return world.entities; }

    /** ticks each live entity (internal) */
    public void tickEntities() {
        for (Entity e : List.copyOf(world.entities)) {
            if (e.m_6084_()) e.m_8119_();
        }
    }

    /** getGameTime */
    public long m_46467_() { return world.time; }

    /** one more game tick (internal) */
    public void advanceTime() { world.time++; }

    /** playSound at a block's centre: printed */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch, false);
    }

    /** playLocalSound: printed */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Out.print("sound", String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f %.2f", sound, x, y, z, volume, pitch));
    }
}
