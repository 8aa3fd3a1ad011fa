// Stand-in for PlayerAnimator's PlayerAnimationFactory; not the real class.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** The registered per-player layer factories, in priority order. */
public final class PlayerAnimationFactory {
    /** ANIMATION_DATA_FACTORY */
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    final List<Factory> factories = new ArrayList<>();

    record Factory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> create) {
    }

    /** registerFactory: a layer under an id built for each player; higher priority applies later (an id again replaces) */
    public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {
        factories.removeIf(f -> f.id().equals(id));
        factories.add(new Factory(id, priority, factory));
        factories.sort(Comparator.comparingInt(Factory::priority));
    }
}
