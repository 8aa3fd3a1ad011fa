// Stand-in for Minecraft 1.20.1's CreativeModeTab; not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab. */
public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    /** builder */
    public static Builder builder() { return new Builder(); }

    /** getDisplayName (internal) */
    public Component m_40786_() { return title; }

    /** getIconItem (internal) */
    public ItemStack m_40787_() { return icon.get(); }

    /** the tab's items (internal) */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        // Duplicate items are kept here; the game throws on adding the same stack twice to a tab.
        generator.accept(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    /** Builds a tab. */
    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    /** Lists a tab's items. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept: adds the items to output */
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** Where a tab's items go. */
    @FunctionalInterface
    public interface Output {
        /** accept: one of the item */
        void m_246326_(ItemLike item);
    }

    /** ItemDisplayParameters. */
    public record ItemDisplayParameters() { }
}
