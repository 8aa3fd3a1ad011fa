// Stand-in for Minecraft 1.20.1's Inventory; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** A player's 36 item slots. */
public class Inventory {
    private static final int SIZE = 36;
    /**
     * Every item stacks to 64 here; the game uses each item's own maximum.
     */
    private static final int MAX_STACK = 64;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    /** selected */
    public int f_35977_;

    /** getSelected */
    public ItemStack m_36056_() { return items.get(f_35977_); }

    /** add: into matching stacks, then empty slots; whether all fit */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                int moved = Math.min(stack.m_41613_(), MAX_STACK - slot.m_41613_());
                // Shrinking by a negative amount grows the slot.
                slot.m_41774_(-moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            int moved = Math.min(stack.m_41613_(), MAX_STACK);
            items.set(i, new ItemStack(stack.m_41720_(), moved));
            stack.m_41774_(moved);
        }
        return stack.m_41619_();
    }

    /** puts a stack in a slot (internal) */
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** the slots (internal) */
    public List<ItemStack> items() { return Collections.unmodifiableList(items); }
}
