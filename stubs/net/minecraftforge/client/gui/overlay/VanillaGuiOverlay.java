// Stand-in for Forge's VanillaGuiOverlay; not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The game's own HUD overlays. */
public enum VanillaGuiOverlay {
    /** the hotbar */
    HOTBAR("hotbar"),
    /** the crosshair */
    CROSSHAIR("crosshair");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String path) { type = new NamedGuiOverlay(new ResourceLocation("minecraft", path)); }

    /** id */
    public ResourceLocation id() { return type.id(); }

    /** type: the named overlay */
    public NamedGuiOverlay type() { return type; }
}
