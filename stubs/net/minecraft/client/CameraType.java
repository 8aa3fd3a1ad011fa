// Stand-in for Minecraft 1.20.1's CameraType; not the real class.
package net.minecraft.client;

/** Camera modes. */
public enum CameraType {
    /** from the eyes */
    FIRST_PERSON,
    /** from behind */
    THIRD_PERSON_BACK;

    /** isFirstPerson */
    public boolean m_90612_() { return this == FIRST_PERSON; }
}
