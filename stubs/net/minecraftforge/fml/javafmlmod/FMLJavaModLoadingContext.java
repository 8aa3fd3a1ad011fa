// Stand-in for Forge's FMLJavaModLoadingContext; not the real class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** What the loader hands the mod's constructor. */
public class FMLJavaModLoadingContext {
    private final IEventBus modBus;

    /** a context around the mod's own bus */
    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    /** getModEventBus */
    public IEventBus getModEventBus() { return modBus; }
}
