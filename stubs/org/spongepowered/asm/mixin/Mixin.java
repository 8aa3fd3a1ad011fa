// Stand-in for Mixin's @Mixin; not the real annotation.
package org.spongepowered.asm.mixin;

/** A mixin class (not applied by the host). */
public @interface Mixin {
    /** the target classes */
    Class<?>[] value();
}
