// Stand-in for Minecraft 1.20.1's Camera; not the real class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The view point of a frame. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** sets where the camera is this frame */
    public void setPosition(Vec3 position) { this.position = position; }
}
