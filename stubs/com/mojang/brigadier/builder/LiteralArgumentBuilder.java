// Stand-in for Brigadier's LiteralArgumentBuilder; not the real class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

/** One command word. */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }

    /** literal: a builder for one word */
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    /** then: adds a sub-word */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A sub-word added twice replaces the first; Brigadier merges the two.
        children.put(child.literal, child);
        return this;
    }

    /** executes */
    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** getLiteral: the word */
    public String getLiteral() { return literal; }

    /** getCommand, or null */
    public Command<S> getCommand() { return command; }

    /** the sub-words by word */
    public Map<String, LiteralArgumentBuilder<S>> getChildren() { return children; }
}
