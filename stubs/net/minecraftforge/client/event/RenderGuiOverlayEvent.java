// Stand-in for Forge's RenderGuiOverlayEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Posted around each HUD overlay's render. */
public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics graphics;
    private final NamedGuiOverlay overlay;

    /** the render of an overlay */
    protected RenderGuiOverlayEvent(GuiGraphics graphics, NamedGuiOverlay overlay) {
        this.graphics = graphics;
        this.overlay = overlay;
    }

    /** getGuiGraphics */
    public GuiGraphics getGuiGraphics() { return graphics; }

    /** getOverlay */
    public NamedGuiOverlay getOverlay() { return overlay; }

    /** After an overlay is drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        /** after the overlay */
        public Post(GuiGraphics graphics, NamedGuiOverlay overlay) { super(graphics, overlay); }
    }
}
