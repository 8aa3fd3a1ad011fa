// Stand-in for Minecraft 1.20.1's CommandSourceStack; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Out;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command. */
public class CommandSourceStack {
    private final ServerPlayer player;

    /** the source of a player's commands */
    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess: printed as chat */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; when it is true, Minecraft also tells operators.
        Out.print("chat", message.get().getString());
    }
}
