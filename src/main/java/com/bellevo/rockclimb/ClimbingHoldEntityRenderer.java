/*
 * Draws a climbing hold entity in two ways, chosen per entity by isBlendIn. Each frame the pose is
 * turned toward the hold's face by rotateForFace, then SCALE and a fixed offset are applied. After
 * that it draws either the climbing hold block's default state through the cached
 * BlockRenderDispatcher, or the blend-in model. The blend-in model comes from renderBlendIn →
 * cuboid → quad → vertex: eight boxes, six quads each, four vertices per quad. Every pose change
 * sits between m_85836_ and m_85849_, and the superclass is called after that.
 */
package com.bellevo.rockclimb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class ClimbingHoldEntityRenderer extends EntityRenderer<ClimbingHoldEntity> {
    /**
     * Passed as all three arguments of m_85841_, so the model is drawn at a quarter of its
     * authored size on each axis.
     */
    private static final float SCALE = 0.25F;
    private final BlockRenderDispatcher blockRenderer;

    public ClimbingHoldEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
        // Fetched once when the renderer is built. It serves both paths: m_110912_ for the default
        // block and m_110910_ for the support block's sprite.
        this.blockRenderer = Minecraft.m_91087_().m_91289_();
    }

    @Override
    public void m_7392_(ClimbingHoldEntity entity, float entityYaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        // Rotation comes before the scale and offset, so the two calls that follow act in the
        // face's turned frame.
        rotateForFace(pose, entity.getFacing());
        pose.m_85841_(SCALE, SCALE, SCALE);
        // The -0.5 on x and y centres the 0..1 model on the rotation origin; the 0.018 on z is a
        // small shift along the model's depth axis.
        pose.m_85837_(-0.5D, -0.5D, 0.018D);
        if (entity.isBlendIn()) {
            // Blend-in holds take their texture from the wall block they sit on.
            renderBlendIn(entity, pose, buffer, packedLight);
        } else {
            // FACING is fixed to NORTH because orientation already comes from rotateForFace, not
            // from the block state.
            BlockState defaultState = RockClimb.CLIMBING_HOLD.get().m_49966_()
                .m_61124_(ClimbingHoldBlock.FACING, Direction.NORTH);
            this.blockRenderer.m_110912_(defaultState, pose, buffer, packedLight, OverlayTexture.f_118083_);
        }
        // Balances the m_85836_ at the top, so the superclass call below gets the pose as it was
        // passed in.
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    /**
     * SOUTH falls to the default branch with no rotation, so the unrotated model is the
     * south-facing one. NORTH turns π about Y, EAST +π/2, WEST −π/2, and UP and DOWN tilt about X
     * by −π/2 and +π/2.
     */
    private static void rotateForFace(PoseStack pose, Direction face) {
        switch (face) {
            case NORTH -> pose.m_252781_(new Quaternionf().rotateY((float) Math.PI));
            case EAST -> pose.m_252781_(new Quaternionf().rotateY((float) Math.PI / 2.0F));
            case WEST -> pose.m_252781_(new Quaternionf().rotateY(-(float) Math.PI / 2.0F));
            case UP -> pose.m_252781_(new Quaternionf().rotateX(-(float) Math.PI / 2.0F));
            case DOWN -> pose.m_252781_(new Quaternionf().rotateX((float) Math.PI / 2.0F));
            default -> {}
        }
    }

    /**
     * Draws the hold from raw cuboids (not the baked block model), textured with the
     * particle sprite of the block it is attached to.
     */
    private void renderBlendIn(ClimbingHoldEntity hold, PoseStack pose, MultiBufferSource buffer, int light) {
        // The support block is read on every frame, so if a different block is placed at
        // getSupportPos the hold's texture follows it.
        BlockState support = hold.m_9236_().m_8055_(hold.getSupportPos());
        TextureAtlasSprite sprite = this.blockRenderer.m_110910_(support).m_6160_();

        // All eight cuboids share this one consumer and the matrices taken below, so they move as
        // a single model.
        VertexConsumer builder = buffer.m_6299_(RenderType.m_110458_(sprite.m_247685_()));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();

        // Coordinates are in 1/16-block units.
        cuboid(builder, matrix, normal, sprite, 3f, 2f, 0f, 13f, 5f, 5f, light);
        // Together the eight boxes form a symmetric shape on x: the side pieces at 2..5 and 11..14
        // mirror each other around 8.
        cuboid(builder, matrix, normal, sprite, 2f, 4f, 0f, 5f, 12f, 5f, light);
        cuboid(builder, matrix, normal, sprite, 11f, 4f, 0f, 14f, 12f, 5f, light);
        cuboid(builder, matrix, normal, sprite, 4f, 10f, 0f, 7f, 14f, 5f, light);
        cuboid(builder, matrix, normal, sprite, 9f, 10f, 0f, 12f, 14f, 5f, light);
        cuboid(builder, matrix, normal, sprite, 6f, 12f, 0f, 10f, 15f, 5f, light);
        // The last two boxes are only 1 unit deep, so they sit flat against the wall behind the
        // 5-unit-deep pieces.
        cuboid(builder, matrix, normal, sprite, 4f, 4f, 0f, 12f, 11f, 1f, light);
        cuboid(builder, matrix, normal, sprite, 7f, 7f, 0f, 9f, 9f, 1f, light);
    }

    private static void cuboid(VertexConsumer b, Matrix4f m, Matrix3f n, TextureAtlasSprite sprite,
                               float x0, float y0, float z0, float x1, float y1, float z1, int light) {
        // Divides by 16 to get block units. For the first cuboid, x 3..13 becomes 0.1875..0.8125
        // and z 0..5 becomes 0..0.3125.
        float nx0 = x0 / 16F, ny0 = y0 / 16F, nz0 = z0 / 16F;
        float nx1 = x1 / 16F, ny1 = y1 / 16F, nz1 = z1 / 16F;
        // Each call repeats the face's fixed coordinate: DOWN passes ny0 for both y values, and
        // EAST passes nx1 for both x values. quad then reads only the corner values that matter
        // for that dir.
        quad(b, m, n, sprite, Direction.DOWN, nx0, ny0, nz0, nx1, ny0, nz1, light);
        quad(b, m, n, sprite, Direction.UP, nx0, ny1, nz0, nx1, ny1, nz1, light);
        quad(b, m, n, sprite, Direction.NORTH, nx0, ny0, nz0, nx1, ny1, nz0, light);
        quad(b, m, n, sprite, Direction.SOUTH, nx0, ny0, nz1, nx1, ny1, nz1, light);
        quad(b, m, n, sprite, Direction.WEST, nx0, ny0, nz0, nx0, ny1, nz1, light);
        quad(b, m, n, sprite, Direction.EAST, nx1, ny0, nz0, nx1, ny1, nz1, light);
    }

    /** Emits one quad with the full sprite's UVs. */
    private static void quad(VertexConsumer b, Matrix4f m, Matrix3f n, TextureAtlasSprite sprite, Direction dir,
                             float x0, float y0, float z0, float x1, float y1, float z1, int light) {
        // The UVs always span the sprite from 0 to 16, so every face maps the whole texture
        // whatever its size. A 10×3 face gets the full sprite squeezed onto it.
        float u0 = sprite.m_118367_(0), u1 = sprite.m_118367_(16), v0 = sprite.m_118393_(0), v1 = sprite.m_118393_(16);
        // In each case the four corners run counter-clockwise as seen from outside along dir. For
        // SOUTH, seen from +z, the order is bottom-left, bottom-right, top-right, top-left.
        switch (dir) {
            case SOUTH -> {
                vertex(b, m, n, x0, y0, z1, u0, v1, dir, light);
                vertex(b, m, n, x1, y0, z1, u1, v1, dir, light);
                vertex(b, m, n, x1, y1, z1, u1, v0, dir, light);
                vertex(b, m, n, x0, y1, z1, u0, v0, dir, light);
            }
            case NORTH -> {
                vertex(b, m, n, x1, y0, z0, u1, v1, dir, light);
                vertex(b, m, n, x0, y0, z0, u0, v1, dir, light);
                vertex(b, m, n, x0, y1, z0, u0, v0, dir, light);
                vertex(b, m, n, x1, y1, z0, u1, v0, dir, light);
            }
            case EAST -> {
                vertex(b, m, n, x1, y0, z1, u0, v1, dir, light);
                vertex(b, m, n, x1, y0, z0, u1, v1, dir, light);
                vertex(b, m, n, x1, y1, z0, u1, v0, dir, light);
                vertex(b, m, n, x1, y1, z1, u0, v0, dir, light);
            }
            case WEST -> {
                vertex(b, m, n, x0, y0, z0, u0, v1, dir, light);
                vertex(b, m, n, x0, y0, z1, u1, v1, dir, light);
                vertex(b, m, n, x0, y1, z1, u1, v0, dir, light);
                vertex(b, m, n, x0, y1, z0, u0, v0, dir, light);
            }
            case UP -> {
                vertex(b, m, n, x0, y1, z1, u0, v1, dir, light);
                vertex(b, m, n, x1, y1, z1, u1, v1, dir, light);
                vertex(b, m, n, x1, y1, z0, u1, v0, dir, light);
                vertex(b, m, n, x0, y1, z0, u0, v0, dir, light);
            }
            case DOWN -> {
                vertex(b, m, n, x0, y0, z0, u0, v0, dir, light);
                vertex(b, m, n, x1, y0, z0, u1, v0, dir, light);
                vertex(b, m, n, x1, y0, z1, u1, v1, dir, light);
                vertex(b, m, n, x0, y0, z1, u0, v1, dir, light);
            }
            // All six Direction values have a case, so this branch emits nothing and is never
            // taken.
            default -> {}
        }
    }

    private static void vertex(VertexConsumer b, Matrix4f m, Matrix3f n,
                               float x, float y, float z, float u, float v, Direction dir, int light) {
        // The colour is opaque white, so the sprite shows unchanged. The normal comes from dir's
        // three components transformed by n, so lighting matches the face's direction after
        // rotation.
        b.m_252986_(m, x, y, z)
            .m_6122_(255, 255, 255, 255)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(light)
            .m_252939_(n, dir.m_122429_(), dir.m_122430_(), dir.m_122431_())
            .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(ClimbingHoldEntity entity) {
        // Returns the same green texture for every hold, blend-in or not.
        return RockClimb.id("textures/block/climbing_hold_green.png");
    }
}
