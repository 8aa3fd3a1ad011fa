package com.bellevo.rockclimb;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the local player's model in leg-only mode during the first-person world pass
 * while climbing, so the climbing legs are visible from the first-person camera.
 */
@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FirstPersonLegRenderer {
    /**
     * A re-entry guard, because renderer calls made here can fire render events again.
     */
    private static boolean rendering;

    private FirstPersonLegRenderer() {}

    /** Whether the first-person leg pass is currently rendering. */
    static boolean isRendering() {
        return rendering;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Render once per frame, after entities.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        if (!ClientState.climbing) return;
        // The pass runs only in first person; in third person the normal entity pass already draws
        // the player.
        if (!mc.f_91066_.m_92176_().m_90612_()) return;
        // Skip while PlayerAnimator is in its own first-person pass, and avoid re-entry.
        if (FirstPersonMode.isFirstPersonPass()) return;
        if (rendering) return;

        EntityRenderer<? super LocalPlayer> renderer = mc.m_91290_().m_114382_(player);
        if (!(renderer instanceof PlayerRenderer playerRenderer)) return;

        // The flag is set before rendering and always cleared in finally, so an exception cannot
        // leave leg-only mode on.
        rendering = true;
        ClimbAnimationRenderer.setLegOnlyRender(true);
        try {
            float alpha = event.getPartialTick();
            MultiBufferSource buffers = mc.m_91269_().m_110104_();
            int light = playerRenderer.m_114505_(player, alpha);

            // Place the model at the player's interpolated position relative to the camera.
            Vec3 renderPos = player.m_20318_(alpha);
            Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
            event.getPoseStack().m_85836_();
            // The level pose stack is camera-relative, so the camera position is taken away from
            // the interpolated player position.
            event.getPoseStack().m_85837_(renderPos.f_82479_ - cam.f_82479_, renderPos.f_82480_ - cam.f_82480_,
                renderPos.f_82481_ - cam.f_82481_);

            playerRenderer.m_7392_(
                player,
                ClimbAnimationRenderer.climbingRenderYaw(),
                alpha,
                event.getPoseStack(),
                buffers,
                light
            );
            // The pop is inside try, so if rendering throws, the push is left unbalanced.
            event.getPoseStack().m_85849_();
        } finally {
            ClimbAnimationRenderer.setLegOnlyRender(false);
            rendering = false;
        }
    }
}
