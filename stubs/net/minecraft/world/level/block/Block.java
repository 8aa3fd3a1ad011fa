// Stand-in for Minecraft 1.20.1's Block; not the real class.
package net.minecraft.world.level.block;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A kind of block, with its states. */
public class Block extends BlockBehaviour {
    /** pixels per block */
    private static final double PIXELS = 16.0;
    private BlockState defaultState;

    /** a block with properties */
    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        m_7926_(builder);
        // Only the default state is kept, with no state definition stored as the game's Block
        // keeps, so other states are reached only through setValue on this one.
        defaultState = builder.build(this);
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { defaultState = state; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** box, in pixels */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1 / PIXELS, y1 / PIXELS, z1 / PIXELS, x2 / PIXELS, y2 / PIXELS, z2 / PIXELS)));
    }
}
