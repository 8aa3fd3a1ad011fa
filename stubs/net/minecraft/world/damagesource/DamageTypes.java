// Stand-in for Minecraft 1.20.1's DamageTypes; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The damage type keys. */
public final class DamageTypes {
    private static final ResourceLocation REGISTRY = new ResourceLocation("minecraft", "damage_type");
    /** FALL */
    public static final ResourceKey<DamageType> f_268671_ = key("fall");
    /** FLY_INTO_WALL */
    public static final ResourceKey<DamageType> f_268612_ = key("fly_into_wall");
    /** PLAYER_ATTACK */
    public static final ResourceKey<DamageType> f_268566_ = key("player_attack");

    private static ResourceKey<DamageType> key(String name) {
        return new ResourceKey<>(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
