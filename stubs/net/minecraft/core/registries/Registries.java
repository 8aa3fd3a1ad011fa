// Stand-in for Minecraft 1.20.1's Registries; not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The keys of the registries. */
public final class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    /** BLOCK */
    public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
    /** ITEM */
    public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    /** SOUND_EVENT */
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    /** ENTITY_TYPE */
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    /** CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");

    /**
     * Only these five registry keys are defined, while the game's Registries holds a key for each
     * of its registries.
     */
    private static <T> ResourceKey<Registry<T>> key(String name) {
        return new ResourceKey<>(ROOT, new ResourceLocation("minecraft", name));
    }
}
