// Stand-in for PlayerAnimator's PlayerAnimationAccess; not the real class.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Each player's animation layers. */
public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    /** getPlayerAssociatedData: the player's layers */
    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
    }

    /** One player's layers, each built from its factory on first use. */
    public static final class PlayerAssociatedAnimationData {
        private final AbstractClientPlayer player;
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        private PlayerAssociatedAnimationData(AbstractClientPlayer player) { this.player = player; }

        /** get: the layer of an id, or null when no factory has that id */
        public IAnimation get(ResourceLocation id) {
            for (PlayerAnimationFactory.Factory f : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
                if (f.id().equals(id)) return layer(f);
            }
            return null;
        }

        /** every layer, lowest priority first */
        public List<IAnimation> layers() {
            return PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.stream().map(this::layer).toList();
        }

        private IAnimation layer(PlayerAnimationFactory.Factory factory) {
            // Built on first lookup here; PlayerAnimator builds every layer when the player object
            // is created.
            return layers.computeIfAbsent(factory.id(), id -> factory.create().apply(player));
        }
    }
}
