/*
 * Hides the local player's head and hat model parts while the camera is in first person, and
 * restores them in every other case. An injected hook on PlayerRenderer.render runs before the
 * model is fetched for drawing, so the visibility flags and scales it sets apply to that same
 * render call. Because all players pass through the same renderer and its model, every call either
 * hides or resets the parts, so no state leaks between players.
 */
package com.bellevo.rockclimb.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin intercepts rendering to cull the local player's head/hat in first person.
 */
@Mixin(PlayerRenderer.class)
public class ModelPartFirstPersonHeadHatMixin {
    
    /**
     * The injection point is just before render calls getModel, so the flags below are already in
     * place when the model is drawn; remap=false keeps the method and target strings exactly as
     * written.
     */
    @Inject(
            method = "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/player/PlayerRenderer;getModel()Lnet/minecraft/client/model/EntityModel;"),
            remap = false
    )
    private void enforceHeadCulling(AbstractClientPlayer player, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a PlayerRenderer at
        // compile time, while at runtime this code is merged into PlayerRenderer.
        PlayerRenderer renderer = (PlayerRenderer)(Object)this;
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        
        if (model != null && player != null) {
            // The identity comparison matches only the local client player, so other players drawn
            // by this renderer fall through to the reset branch.
            Minecraft mc = Minecraft.m_91087_();
            // Check if it's the first person camera
            if (player == mc.f_91074_ && mc.f_91066_ != null && mc.f_91066_.m_92176_().m_90612_()) {
                // Hide the head and the hat layer in first person
                poseStack.m_85836_();
                poseStack.m_85841_(0.0F, 0.0F, 0.0F);
                
                // Both the visibility flag and a zero scale on all three axes are set for each
                // part.
                model.f_102808_.f_104207_ = false;
                model.f_102809_.f_104207_ = false;
                
                // Scale both parts down to zero
                model.f_102808_.f_233553_ = 0.0F;
                model.f_102808_.f_233554_ = 0.0F;
                model.f_102808_.f_233555_ = 0.0F;
                
                model.f_102809_.f_233553_ = 0.0F;
                model.f_102809_.f_233554_ = 0.0F;
                model.f_102809_.f_233555_ = 0.0F;
                
                poseStack.m_85849_();
            } else {
                // Reset visibilities back for all other players and third person
                model.f_102808_.f_104207_ = true;
                // The model's fields keep whatever was last written, so this branch must restore
                // visibility and unit scale; otherwise, after one first-person frame, the head and
                // hat would stay hidden for other players and in third person.
                model.f_102809_.f_104207_ = true;
                
                model.f_102808_.f_233553_ = 1.0F;
                model.f_102808_.f_233554_ = 1.0F;
                model.f_102808_.f_233555_ = 1.0F;
                
                model.f_102809_.f_233553_ = 1.0F;
                model.f_102809_.f_233554_ = 1.0F;
                model.f_102809_.f_233555_ = 1.0F;
            }
        }
    }
}
