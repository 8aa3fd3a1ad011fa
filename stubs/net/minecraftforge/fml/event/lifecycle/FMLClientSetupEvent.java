// Stand-in for Forge's FMLClientSetupEvent; not the real class.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once the client is set up. */
public class FMLClientSetupEvent extends Event {
    /** enqueueWork: runs the work at once (setup here is not parallel) */
    public void enqueueWork(Runnable work) { work.run(); }
}
