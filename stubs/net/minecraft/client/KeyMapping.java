// Stand-in for Minecraft 1.20.1's KeyMapping; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding: held state and queued presses. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clicks;

    /** a binding of a key code */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** consumeClick: takes one queued press */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** the translation key of the name */
    public String getName() { return name; }

    /** the translation key of the category */
    public String getCategory() { return category; }

    /** the key code (GLFW) */
    public int getKeyCode() { return keyCode; }

    /** one press, queued */
    public void click() { clicks++; }

    /** hold or release; pressing down also queues one press */
    public void setDown(boolean down) {
        // Minecraft's setDown only sets the held state; this stub also queues a press.
        if (down && !this.down) clicks++;
        this.down = down;
    }
}
