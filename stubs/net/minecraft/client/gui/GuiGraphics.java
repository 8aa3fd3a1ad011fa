// Stand-in for Minecraft 1.20.1's GuiGraphics; not the real class.
package net.minecraft.client.gui;

import host.Out;

/** Draws the HUD: each fill and text is printed with its position and colour. */
public class GuiGraphics {
    /** fill: a rectangle from x1,y1 to x2,y2 */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Out.print("hud", "fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " " + hex(color));
    }

    /** drawString: text from its left end */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        Out.print("hud", "text \"" + text + "\" " + x + "," + y + " " + hex(color));
    }

    /** drawCenteredString: text centred on x */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        Out.print("hud", "text \"" + text + "\" " + x + "," + y + " " + hex(color) + " centered");
    }

    private static String hex(int color) {
        return String.format(color >>> 24 == 0 ? "#%06X" : "#%08X", color);
    }
}
