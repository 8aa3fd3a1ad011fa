// Stand-in for Forge's InputEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

/** Input events. */
public class InputEvent extends Event {
    /** Posted before an attack or use click acts; cancelling stops it. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping key;

        /** a click of a mouse button bound to a key mapping, with a hand */
        public InteractionKeyMappingTriggered(int button, KeyMapping key, InteractionHand hand) {
            // Button and hand are dropped; Forge's event keeps both.
            this.key = key;
        }

        /** isAttack: the attack mapping */
        public boolean isAttack() { return key == Minecraft.m_91087_().f_91066_.f_92096_; }

        /** isUseItem: the use mapping */
        public boolean isUseItem() { return key == Minecraft.m_91087_().f_91066_.f_92095_; }
    }
}
