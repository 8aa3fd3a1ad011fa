// Stand-in for Minecraft 1.20.1's BlockState; not the real class.
package net.minecraft.world.level.block.state;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistry;

/** A block with property values. */
public class BlockState {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    /** pixels per block */
    private static final int PIXELS = 16;
    private static final double EPSILON = 1.0E-7;
    /** block tags by id */
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>();
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.block = block;
        this.values = values;
        this.table = table;
    }

    /** getBlock (internal) */
    public Block m_60734_() { return block; }

    /** is: of this block */
    public boolean m_60713_(Block b) { return block == b; }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property);
        return (T) values.get(property);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        BlockState s = table.get(changed);
        if (s == null) throw new IllegalArgumentException("Cannot set " + property + " to " + value);
        return s;
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return ((BlockBehaviour) block).properties.hasCollision ? block.m_5940_(this, level, pos, CollisionContext.EMPTY) : EMPTY;
    }

    /** isFaceSturdy: the collider covers the face */
    public boolean m_60659_(BlockGetter level, BlockPos pos, Direction face, SupportType type) {
        // This ignores the support type and samples only the 256 pixel centres of the face, so a
        // gap that misses all of them still reads as sturdy; the game instead tests the exact
        // support shape against what each type requires.
        Direction.Axis axis = face.m_122434_();
        Direction.Axis u = Direction.Axis.values()[(axis.ordinal() + 1) % 3];
        Direction.Axis v = Direction.Axis.values()[(axis.ordinal() + 2) % 3];
        boolean positive = face.m_122429_() + face.m_122430_() + face.m_122431_() > 0;
        List<AABB> onFace = m_60812_(level, pos).boxes().stream()
                .filter(b -> positive ? b.max(axis) >= 1 - EPSILON : b.min(axis) <= EPSILON).toList();
        for (int i = 0; i < PIXELS; i++) {
            for (int j = 0; j < PIXELS; j++) {
                double pu = (i + 0.5) / PIXELS, pv = (j + 0.5) / PIXELS;
                if (onFace.stream().noneMatch(b -> b.min(u) < pu && pu < b.max(u) && b.min(v) < pv && pv < b.max(v))) return false;
            }
        }
        return true;
    }

    /** isFaceSturdy, FULL */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return m_60659_(level, pos, face, SupportType.FULL);
    }

    /** canBeReplaced: air, grass */
    public boolean m_60629_(BlockPlaceContext context) { return ((BlockBehaviour) block).properties.replaceable; }

    /** getSoundType */
    public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) { return SoundType.STONE; }

    /** is: listed in the block tag's data file */
    public boolean m_204336_(TagKey<Block> tag) {
        // Tags are read once from the data file on the classpath and then cached for good, not
        // taken from the game's loaded tag data.
        return TAGS.computeIfAbsent(tag.location(), BlockState::readTag)
                .contains(ForgeRegistry.of(Registries.f_256747_).getKey(block));
    }

    private static Set<ResourceLocation> readTag(ResourceLocation tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String path = "data/" + tag.namespace() + "/tags/blocks/" + tag.path() + ".json";
        try (InputStream in = BlockState.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return ids;
            Matcher list = Pattern.compile("\"values\"\\s*:\\s*\\[(.*?)]", Pattern.DOTALL)
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!list.find()) return ids;
            // Block ids only: "#tag" references and object keys are skipped.
            Matcher id = Pattern.compile("\"([^\"#]+)\"(?!\\s*:)").matcher(list.group(1));
            // The game's tags also take in the blocks of each tag they reference, so such blocks
            // are missing here.
            while (id.find()) {
                String[] parts = id.group(1).split(":", 2);
                ids.add(parts.length == 2 ? new ResourceLocation(parts[0], parts[1]) : new ResourceLocation("minecraft", parts[0]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }
}
