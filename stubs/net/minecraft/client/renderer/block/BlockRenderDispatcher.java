// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher; not the real class.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.registries.ForgeRegistries;

/** Draws block states: each box of the outline shape as a cuboid of quads. */
public class BlockRenderDispatcher {
    private static final RenderType BLOCK = new RenderType("solid");
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    private static final int BOX_VERTICES = 24;

    /** renderSingleBlock: the state's outline boxes, 6 quads each */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        VertexConsumer vertices = buffers.m_6299_(BLOCK);
        // Vertices come from outline boxes, not the baked model Minecraft draws; pose, light and
        // overlay are ignored.
        for (AABB box : state.m_60734_().m_5940_(state, Minecraft.m_91087_().f_91073_, BlockPos.f_121853_, CollisionContext.EMPTY).boxes()) {
            for (int i = 0; i < BOX_VERTICES; i++) vertices.m_5752_();
        }
    }

    /** getBlockModel: a model whose particle sprite is named after the block, on the block atlas */
    public BakedModel m_110910_(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        TextureAtlasSprite sprite = new TextureAtlasSprite(BLOCK_ATLAS, new ResourceLocation(id.namespace(), "block/" + id.path()));
        return () -> sprite;
    }
}
