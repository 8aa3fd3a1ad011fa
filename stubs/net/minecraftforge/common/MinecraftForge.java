// Stand-in for Forge's MinecraftForge; not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game's event bus. */
public final class MinecraftForge {
    /** EVENT_BUS: the Forge game bus */
    public static final IEventBus EVENT_BUS = new EventBus();
}
