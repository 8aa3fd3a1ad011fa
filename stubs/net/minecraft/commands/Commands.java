// Stand-in for Minecraft 1.20.1's Commands; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/** Command building helpers. */
public final class Commands {
    /** literal: a command word */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }
}
