// Stand-in for Mixin's @At; not the real annotation.
package org.spongepowered.asm.mixin.injection;

/** An injection point. */
public @interface At {
    /** the kind of point, e.g. INVOKE */
    String value();

    /** the invoked member */
    String target() default "";
}
