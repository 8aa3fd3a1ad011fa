// Stand-in for Minecraft 1.20.1's GameRenderer; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Renders the world; holds the camera. */
public class GameRenderer {
    private final Camera camera = new Camera();

    /** getMainCamera */
    public Camera m_109153_() { return camera; }
}
