// Stand-in for Forge's NamedGuiOverlay; not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** A HUD overlay by id. */
public record NamedGuiOverlay(ResourceLocation id) {
}
