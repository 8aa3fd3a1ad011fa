// Stand-in for Minecraft 1.20.1's Window; not the real class.
package com.mojang.blaze3d.platform;

/** The game window, measured in GUI pixels. */
public final class Window {
    private final int width;
    private final int height;

    /** a window of this GUI size */
    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() { return width; }

    /** getGuiScaledHeight */
    public int m_85446_() { return height; }
}
