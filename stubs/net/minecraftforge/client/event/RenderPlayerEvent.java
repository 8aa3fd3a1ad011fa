// Stand-in for Forge's RenderPlayerEvent; not the real class.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Posted around a player's render. */
public class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;

    /** a render of a player by a renderer */
    protected RenderPlayerEvent(Player player, PlayerRenderer renderer) {
        super(player);
        this.renderer = renderer;
    }

    /** getRenderer */
    public PlayerRenderer getRenderer() { return renderer; }

    /** Before the player is rendered; cancelling skips the render. */
    public static class Pre extends RenderPlayerEvent {
        /** before the render */
        public Pre(Player player, PlayerRenderer renderer, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
            // Partial tick, pose, buffers and light are dropped; Forge's event exposes them
            // through getters.
            super(player, renderer);
        }
    }

    /** After the player is rendered. */
    public static class Post extends RenderPlayerEvent {
        /** after the render */
        public Post(Player player, PlayerRenderer renderer, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
            super(player, renderer);
        }
    }
}
