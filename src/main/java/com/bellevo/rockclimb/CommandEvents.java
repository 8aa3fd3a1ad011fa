/*
 * Registers a "rockclimb allblocks" command that changes a player's all-blocks climbing flag in
 * ClimbData. The bare subcommand flips the flag, and the "on" and "off" children set it directly;
 * every path writes the flag, calls Network.sync for that player, then reports the new state to
 * the source.
 */
package com.bellevo.rockclimb;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommandEvents {
    private CommandEvents() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        d.register(Commands.m_82127_("rockclimb")
            .then(Commands.m_82127_("allblocks")
                .executes(ctx -> toggle(ctx.getSource()))
                .then(Commands.m_82127_("on")
                    .executes(ctx -> set(ctx.getSource(), true)))
                .then(Commands.m_82127_("off")
                    .executes(ctx -> set(ctx.getSource(), false)))));
    }

    /**
     * Stores the negation of the current flag and returns 1 when the mode ends on and 0 when it
     * ends off; a player with the mode on ends with it off and a result of 0.
     */
    private static int toggle(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        boolean now = !ClimbData.allBlocksClimbable(p);
        ClimbData.allBlocksClimbable(p, now);
        Network.sync(p);
        src.m_288197_(() -> Component.m_237113_("RockClimb all-blocks mode: " + (now ? "ON" : "OFF")), true);
        return now ? 1 : 0;
    }

    /**
     * Always returns 1, and writes and syncs even if the flag already holds that value.
     */
    private static int set(CommandSourceStack src, boolean on) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        ClimbData.allBlocksClimbable(p, on);
        Network.sync(p);
        src.m_288197_(() -> Component.m_237113_("RockClimb all-blocks mode: " + (on ? "ON" : "OFF")), true);
        return 1;
    }
}
