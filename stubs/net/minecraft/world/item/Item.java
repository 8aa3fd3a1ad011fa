// Stand-in for Minecraft 1.20.1's Item; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

/** A kind of item. */
public class Item implements ItemLike {
    /** with properties */
    public Item(Properties properties) { }

    /** useOn: nothing happens unless overridden */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }

    /** An item's settings (the host uses none). */
    public static class Properties {
    }
}
