// Stand-in for Brigadier's Command; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command runs. */
@FunctionalInterface
public interface Command<S> {
    /** run: the command's result */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
