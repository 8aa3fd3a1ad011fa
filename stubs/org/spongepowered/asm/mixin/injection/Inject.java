// Stand-in for Mixin's @Inject; not the real annotation.
package org.spongepowered.asm.mixin.injection;

/** A method injected into a target method. */
public @interface Inject {
    /** the target methods */
    String[] method();

    /** where in them */
    At[] at();

    /** whether names are remapped */
    boolean remap() default true;
}
