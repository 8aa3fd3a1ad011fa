// Stand-in for Brigadier's CommandContext; not the real class.
package com.mojang.brigadier.context;

/** What a running command sees. */
public class CommandContext<S> {
    /**
     * Only the source; Brigadier's also holds arguments.
     */
    private final S source;

    /** a context for one source */
    public CommandContext(S source) { this.source = source; }

    /** getSource */
    public S getSource() { return source; }
}
