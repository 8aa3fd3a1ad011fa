// Stand-in for Minecraft 1.20.1's EntityType; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity. */
public class EntityType<T extends Entity> {
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_((type, level) -> new Player(level), MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("player");
    private final EntityFactory<T> factory;
    final float width, height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** create */
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** Makes an entity of a type. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T create(EntityType<T> type, Level level);
    }

    /** Builds an EntityType. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped here, while the game's entity type builder keeps it.
            return new Builder<>(factory);
        }

        /** sized: width and height of its box */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int chunks) { return this; }

        /** updateInterval */
        public Builder<T> m_20717_(int ticks) { return this; }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height); }
    }
}
