// Stand-in for Minecraft 1.20.1's PoseStack; not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms: position and normal matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    /** an identity pose */
    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    /** pushPose: a copy of the top */
    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose */
    public void m_85849_() { stack.removeLast(); }

    /** translate */
    public void m_85837_(double x, double y, double z) {
        stack.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    /** scale; normals take the inverse of an uneven scale */
    public void m_85841_(float x, float y, float z) {
        Pose top = stack.getLast();
        top.pose.scale(x, y, z);
        // Unlike Minecraft's, a uniform negative scale doesn't flip the normals and an uneven one
        // isn't renormalised.
        if (x != y || y != z) top.normal.scale(1f / x, 1f / y, 1f / z);
    }

    /** mulPose: rotate */
    public void m_252781_(Quaternionf rotation) {
        Pose top = stack.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** last: the top pose */
    public Pose m_85850_() { return stack.getLast(); }

    /** One entry of the stack. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose: the position matrix */
        public Matrix4f m_252922_() { return pose; }

        /** normal: the normal matrix */
        public Matrix3f m_252943_() { return normal; }
    }
}
