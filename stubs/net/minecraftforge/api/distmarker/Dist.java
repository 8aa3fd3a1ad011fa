// Stand-in for Forge's Dist; not the real class.
package net.minecraftforge.api.distmarker;

/** The physical sides a class may load on. */
public enum Dist {
    /** the game client */
    CLIENT,
    /** a dedicated server */
    DEDICATED_SERVER
}
