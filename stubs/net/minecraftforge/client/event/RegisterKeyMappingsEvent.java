// Stand-in for Forge's RegisterKeyMappingsEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus to add key mappings to the options. */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    /** the event for these options */
    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    /** register: adds the mapping to the options' key mappings */
    public void register(KeyMapping key) { options.keyMappings.add(key); }
}
