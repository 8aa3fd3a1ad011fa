// Stand-in for Minecraft 1.20.1's ItemStack; not the real class.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistry;

/** A count of an item. */
public final class ItemStack {
    /** EMPTY (internal) */
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * Empty stacks give null from getItem here; the game gives air.
     */
    @Nullable
    private final Item item;
    private int count;

    /** one item */
    public ItemStack(ItemLike item) { this(item, 1); }

    /** count items */
    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    /** is: of this item and not empty */
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    /** isEmpty (internal) */
    public boolean m_41619_() { return item == null || count <= 0; }

    /** getItem, null when empty (internal) */
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** getCount (internal) */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** `id xCount` */
    @Override
    public String toString() {
        return m_41619_() ? "empty" : ForgeRegistry.of(Registries.f_256913_).getKey(item) + " x" + count;
    }
}
