// Stand-in for Minecraft 1.20.1's DamageType; not the real class.
package net.minecraft.world.damagesource;

/** A kind of damage. */
public final class DamageType {
    private DamageType() { }
}
