/*
 * Registers a per-player ClimbingPlayerAnimation layer with PlayerAnimator under one fixed id at
 * client setup, and later fetches that layer back for a given client player. The subscriber sits
 * on the mod bus, and Forge registers it only on the client dist.
 */
package com.bellevo.rockclimb;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class PlayerAnimatorController {
    /**
     * The factory is registered under this id and getClimbingAnimation reads from it, so the two
     * lookups stay in step only through this shared constant.
     */
    private static final ResourceLocation LAYER_ID =
            new ResourceLocation("rockclimb", "climb_procedural_layer");

    private PlayerAnimatorController() {}

    /** Returns the player's climbing animation layer, or null if none is registered. */
    public static ClimbingPlayerAnimation getClimbingAnimation(AbstractClientPlayer player) {
        IAnimation animation = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        // Returns null both when no layer is stored under LAYER_ID and when the stored layer is
        // some other IAnimation type.
        return animation instanceof ClimbingPlayerAnimation climbingAnimation ? climbingAnimation : null;
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread. The lambda creates a new
        // ClimbingPlayerAnimation each time the factory is called for a player.
        event.enqueueWork(() -> PlayerAnimationFactory.ANIMATION_DATA_FACTORY
                .registerFactory(LAYER_ID, 500, player -> new ClimbingPlayerAnimation(player)));
    }
}
