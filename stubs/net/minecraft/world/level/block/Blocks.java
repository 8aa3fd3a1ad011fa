// Stand-in for Minecraft 1.20.1's Blocks; not the real class.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistry;

/** The host's vanilla blocks. */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air",
            shaped(Properties.m_284310_().m_60910_().replaceable(), new VoxelShape(List.of())));
    /** STONE (internal) */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));

    static {
        // Beyond air and stone, only these plain full cubes with default settings exist, while the
        // game registers every vanilla block with its own settings.
        for (String rock : List.of("granite", "diorite", "andesite", "deepslate", "cobblestone", "oak_planks")) {
            register(rock, new Block(Properties.m_284310_()));
        }
        // A fence is a post: its sides aren't sturdy.
        register("oak_fence", shaped(Properties.m_284310_(), Block.m_49796_(6, 0, 6, 10, 16, 10)));
        register("grass", shaped(Properties.m_284310_().m_60910_().replaceable(), Block.m_49796_(2, 0, 2, 14, 13, 14)));
    }

    private static Block register(String name, Block block) {
        ForgeRegistry.of(Registries.f_256747_).register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    private static Block shaped(Properties properties, VoxelShape shape) {
        return new Block(properties) {
            @Override
            public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                // Every state gets this one shape, whereas the game's fence shape changes with its
                // connections.
                return shape;
            }
        };
    }
}
