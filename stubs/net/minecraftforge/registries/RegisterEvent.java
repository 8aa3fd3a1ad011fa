// Stand-in for Forge's RegisterEvent; not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per registry: the time to fill it. */
public class RegisterEvent extends Event {
    /**
     * Forge's event also offers register helpers and the registry itself.
     */
    private final ResourceKey<? extends Registry<?>> key;

    /** the event for one registry */
    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }

    /** getRegistryKey */
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
}
