// Stand-in for Forge's EventPriority; not the real enum.
package net.minecraftforge.eventbus.api;

/** Handler order on a bus, first to last. */
public enum EventPriority {
    /** first */
    HIGHEST,
    /** before normal */
    HIGH,
    /** the default */
    NORMAL,
    /** after normal */
    LOW,
    /** last */
    LOWEST
}
