// Stand-in for Forge's LivingDamageEvent; not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Posted before damage lowers an entity's health; cancelling prevents it. */
public class LivingDamageEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    /** the damage about to be taken (the amount stays with the caller) */
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        // The amount is dropped; Forge's event has getAmount and setAmount.
        this.entity = entity;
        this.source = source;
    }

    /** getEntity: the damaged entity */
    public LivingEntity getEntity() { return entity; }

    /** getSource */
    public DamageSource getSource() { return source; }
}
