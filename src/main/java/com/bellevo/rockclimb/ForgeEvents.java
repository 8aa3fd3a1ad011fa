/*
 * Hooks Forge events to drive climbing each tick and to restrict what a climbing player can do.
 * Player ticks call ClimbingLogic twice per tick, and rope-attached players are spared two damage
 * types. Waking after a long enough sleep triggers recovery. While ClimbData reports climbing,
 * block breaking, most block clicks and attacks on anything but ClimbingHoldEntity are cancelled.
 */
package com.bellevo.rockclimb;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // preTickRope runs in the START phase, before the player's own tick update, and serverTick
        // runs in END, after it.
        if (event.phase == TickEvent.Phase.START) {
            ClimbingLogic.preTickRope(player);
        } else if (event.phase == TickEvent.Phase.END) {
            ClimbingLogic.serverTick(player);
        }
    }

    @SubscribeEvent
    public static void onRopeDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ClimbData.ropeAttached(player)) return;
        // For a roped player, a source of either listed type is cancelled outright and m_183634_
        // is then called on the player; any other damage passes through unchanged.
        if (event.getSource().m_276093_(DamageTypes.f_268671_) || event.getSource().m_276093_(DamageTypes.f_268612_)) {
            event.setCanceled(true);
            player.m_183634_();
        }
    }

    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!ClimbData.needsSleep(event.getEntity())) return;
        // Recovery needs at least 40 sleep ticks: waking at 39 does nothing here, while waking at
        // 40 recovers.
        if (ClimbData.sleepTicks(event.getEntity()) >= 40) {
            ClimbData.recoverAfterSleep(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (ClimbData.climbing(event.getPlayer())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // While climbing, only the carabiner, climbing hold and blend-in hold items may be used on
        // blocks; any other stack, an empty hand included, is cancelled.
        if (ClimbData.climbing(event.getEntity())
                && !event.getItemStack().m_150930_(RockClimb.CARABINER_ITEM.get())
                && !event.getItemStack().m_150930_(RockClimb.CLIMBING_HOLD_ITEM.get())
                && !event.getItemStack().m_150930_(RockClimb.BLEND_IN_HOLD_ITEM.get())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        // Left-clicks on a carabiner block are cancelled for every player, climbing or not; the
        // return only skips the climbing check.
        if (event.getLevel().m_8055_(event.getPos()).m_60713_(RockClimb.CARABINER.get())) {
            event.setCanceled(true);
            return;
        }
        if (ClimbData.climbing(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (ClimbData.climbing(event.getEntity())) {
            if (!(event.getTarget() instanceof ClimbingHoldEntity)) {
                event.setCanceled(true);
            }
        }
    }
}
