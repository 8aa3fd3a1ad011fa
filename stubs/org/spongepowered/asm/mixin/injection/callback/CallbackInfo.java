// Stand-in for Mixin's CallbackInfo; not the real class.
package org.spongepowered.asm.mixin.injection.callback;

/** Handed to an injected method. */
public class CallbackInfo {
}
