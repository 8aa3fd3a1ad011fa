// Stand-in for Forge's Event; not the real class.
package net.minecraftforge.eventbus.api;

/** Something posted on a bus. */
public class Event {
    private boolean canceled;

    /** isCanceled */
    public boolean isCanceled() { return canceled; }

    /** setCanceled */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
