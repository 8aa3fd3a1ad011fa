// Stand-in for Minecraft 1.20.1's LivingEntity; not the real class.
package net.minecraft.world.entity;

import host.Out;
import java.util.Locale;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/** An entity with health, a body and a head. */
public abstract class LivingEntity extends Entity {
    /**
     * Fixed at 20, unlike the game's max-health attribute.
     */
    private static final float MAX_HEALTH = 20.0F;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO: last tick's body yaw */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO: last tick's head yaw */
    public float f_20886_;
    private float health = MAX_HEALTH;
    @Nullable
    private BlockPos sleepingPos;

    /** of a type in a level */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /** tick: also remembers body and head yaw */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    /** setYBodyRot */
    public void m_5618_(float yaw) { f_20883_ = yaw; }

    /** setYHeadRot */
    public void m_5616_(float yaw) { f_20885_ = yaw; }

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: 0 to 20 */
    public void m_21153_(float value) { health = Math.max(0, Math.min(MAX_HEALTH, value)); }

    /** hurt: posts LivingDamageEvent */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only LivingDamageEvent is posted; Forge's game posts LivingAttackEvent and
        // LivingHurtEvent before it.
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source, amount))) return false;
        m_21153_(health - amount);
        Out.print("damage", String.format(Locale.ROOT, "%s %.1f health %.1f", source, amount, health));
        return true;
    }

    /** startSleeping in a bed at pos */
    public void m_5802_(BlockPos pos) { sleepingPos = pos; }

    /** stopSleeping */
    public void m_5796_() { sleepingPos = null; }

    /** isSleeping */
    public boolean m_5803_() { return sleepingPos != null; }

    /** readAdditionalSaveData: health */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    /** addAdditionalSaveData: health */
    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }
}
