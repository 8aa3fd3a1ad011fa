// Stand-in for Forge's AttackEntityEvent; not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Posted before a player attacks an entity; cancelling stops the attack. */
public class AttackEntityEvent extends PlayerEvent {
    private final Entity target;

    /** the attacker and its target */
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }

    /** getTarget */
    public Entity getTarget() { return target; }
}
