/*
 * Acts only on the local player's render. Before the render, when m_90612_ on the camera type is
 * true, it sets f_104207_ false on two model parts and zeroes three float fields of each.
 * Otherwise it sets them back to true and 1. After the render it always restores true and 1, so
 * changes made in the Pre handler never carry past this player's own render.
 */
package com.bellevo.rockclimb;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HeadHiderEvent {
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        // Other entities return at once; the Pre handler also returns if the options object is
        // missing.
        if (event.getEntity() != mc.f_91074_ || mc.f_91066_ == null) return;

        var model = event.getRenderer().m_7200_();
        // The renderer may hand back no model, in which case nothing is changed.
        if (model == null) return;

        // Hide the local player's head and hat in first person; show them otherwise.
        if (mc.f_91066_.m_92176_().m_90612_()) {
            model.f_102808_.f_104207_ = false;
            model.f_102809_.f_104207_ = false;
            model.f_102808_.f_233553_ = 0f;
            model.f_102808_.f_233554_ = 0f;
            model.f_102808_.f_233555_ = 0f;
            model.f_102809_.f_233553_ = 0f;
            model.f_102809_.f_233554_ = 0f;
            model.f_102809_.f_233555_ = 0f;
        } else {
            model.f_102808_.f_104207_ = true;
            model.f_102809_.f_104207_ = true;
            model.f_102808_.f_233553_ = 1f;
            model.f_102808_.f_233554_ = 1f;
            model.f_102808_.f_233555_ = 1f;
            model.f_102809_.f_233553_ = 1f;
            model.f_102809_.f_233554_ = 1f;
            model.f_102809_.f_233555_ = 1f;
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // The Post handler restores values whatever the camera mode, because the Pre handler may
        // have zeroed them.
        if (event.getEntity() != mc.f_91074_) return;
        var model = event.getRenderer().m_7200_();
        if (model != null) {
            model.f_102808_.f_104207_ = true;
            model.f_102809_.f_104207_ = true;
            model.f_102808_.f_233553_ = 1f;
            model.f_102808_.f_233554_ = 1f;
            model.f_102808_.f_233555_ = 1f;
            model.f_102809_.f_233553_ = 1f;
            model.f_102809_.f_233554_ = 1f;
            model.f_102809_.f_233555_ = 1f;
        }
    }
}
