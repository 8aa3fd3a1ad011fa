// Stand-in for Forge's ViewportEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Events that set up the camera view. */
public class ViewportEvent extends Event {
    /** Posted to adjust the camera angles of a frame. */
    public static class ComputeCameraAngles extends ViewportEvent {
        /**
         * Yaw and pitch are dropped; Forge's event keeps them.
         */
        private float roll;

        /** the frame's camera angles, in degrees */
        public ComputeCameraAngles(float yaw, float pitch, float roll) { this.roll = roll; }

        /** getRoll */
        public float getRoll() { return roll; }

        /** setRoll */
        public void setRoll(float roll) { this.roll = roll; }
    }
}
