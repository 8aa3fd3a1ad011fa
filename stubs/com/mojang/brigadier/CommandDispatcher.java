// Stand-in for Brigadier's CommandDispatcher; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

/** The command tree: literal words only. */
public class CommandDispatcher<S> {
    /**
     * A second register under the same word replaces the earlier tree here, whereas Brigadier
     * merges the new node's children into the existing one.
     */
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** register */
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    /** execute: runs the command the words name */
    public int execute(String command, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> level = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : command.trim().split("\\s+")) {
            node = level.get(word);
            if (node == null) break;
            level = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + command);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
