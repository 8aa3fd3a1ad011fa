// Stand-in for Minecraft 1.20.1's PlayerRenderer; not the real class.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.PlayerAnimationFrame;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import host.Out;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Quaternionf;

/** Draws a player: its animation layers posed onto the model, each part printed, visible parts counted. */
public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    /**
     * Every player is drawn with this one default skin, while the game's PlayerRenderer returns
     * each player's own skin texture.
     */
    private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final int CUBOID_VERTICES = 24;
    private static final String[] PART_NAMES = {"head", "hat", "body", "jacket", "leftArm", "rightArm",
        "leftSleeve", "rightSleeve", "leftLeg", "rightLeg", "leftPants", "rightPants"};
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();

    /** the player renderer */
    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }

    /** getModel */
    public PlayerModel<AbstractClientPlayer> m_7200_() { return model; }

    /** render: Pre event, animation layers, the 12 parts, Post event */
    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        // The game's PlayerRenderer has no such loop; here only the four limb rotations of each
        // animation frame are copied onto the model, and nothing resets them between renders.
        for (IAnimation layer : PlayerAnimationAccess.getPlayerAssociatedData(player).layers()) {
            layer.setupAnim(partialTick);
            if (layer instanceof PlayerAnimationFrame frame) {
                applyRot(frame.leftArm, model.f_102812_, model.f_103374_);
                applyRot(frame.rightArm, model.f_102811_, model.f_103375_);
                applyRot(frame.leftLeg, model.f_102814_, model.f_103376_);
                applyRot(frame.rightLeg, model.f_102813_, model.f_103377_);
            }
        }
        // The body turns to its interpolated body yaw (shortest way between the two ticks).
        float turn = ((player.f_20883_ - player.f_20884_) % 360f + 540f) % 360f - 180f;
        float bodyYaw = player.f_20884_ + turn * partialTick;
        Out.print("model", String.format("body yaw %.1f", bodyYaw));
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotateY((float) Math.toRadians(180f - bodyYaw)));
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(SKIN));
        ModelPart[] parts = {model.f_102808_, model.f_102809_, model.f_102810_, model.f_103378_, model.f_102812_,
            model.f_102811_, model.f_103374_, model.f_103375_, model.f_102814_, model.f_102813_, model.f_103376_, model.f_103377_};
        for (int i = 0; i < parts.length; i++) {
            ModelPart p = parts[i];
            Out.print("model", String.format("%s %s rot(%.2f,%.2f,%.2f) scale(%.2f,%.2f,%.2f)", PART_NAMES[i],
                    p.f_104207_ ? "visible" : "hidden", p.f_104203_, p.f_104204_, p.f_104205_, p.f_233553_, p.f_233554_, p.f_233555_));
            // Each visible part only ends 24 empty vertices, with no position, texture, overlay or
            // light, and the light argument is ignored; the game's model writes every cube face
            // with real vertex data.
            if (p.f_104207_) for (int v = 0; v < CUBOID_VERTICES; v++) vertices.m_5752_();
        }
        pose.m_85849_();
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers, light));
    }

    /** A layer's limb rotation goes onto the limb and its overlay layer. */
    private static void applyRot(PlayerAnimationFrame.PlayerPart part, ModelPart limb, ModelPart overlay) {
        if (part.rot == null) return;
        for (ModelPart p : new ModelPart[] {limb, overlay}) {
            p.f_104203_ = part.rot.x();
            p.f_104204_ = part.rot.y();
            p.f_104205_ = part.rot.z();
        }
    }

    /** getTextureLocation: the default skin */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return SKIN; }
}
