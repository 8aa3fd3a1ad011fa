// Stand-in for Brigadier's CommandSyntaxException; not the real class.
package com.mojang.brigadier.exceptions;

/** A command that can't be parsed or run. */
public class CommandSyntaxException extends Exception {
    /** with a message */
    public CommandSyntaxException(String message) { super(message); }
}
