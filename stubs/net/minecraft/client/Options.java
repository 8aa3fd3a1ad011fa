// Stand-in for Minecraft 1.20.1's Options; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

/** The client options: key mappings and camera mode. */
public class Options {
    private static final String MOVEMENT = "key.categories.movement";
    private static final String GAMEPLAY = "key.categories.gameplay";

    /** keyShift */
    public final KeyMapping f_92090_ = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT);
    /** keyJump */
    public final KeyMapping f_92089_ = key("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
    /** keyUp */
    public final KeyMapping f_92085_ = key("key.forward", GLFW.GLFW_KEY_W, MOVEMENT);
    /** keyDown */
    public final KeyMapping f_92087_ = key("key.back", GLFW.GLFW_KEY_S, MOVEMENT);
    /** keyLeft */
    public final KeyMapping f_92086_ = key("key.left", GLFW.GLFW_KEY_A, MOVEMENT);
    /** keyRight */
    public final KeyMapping f_92088_ = key("key.right", GLFW.GLFW_KEY_D, MOVEMENT);
    /** keyAttack */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);
    /** every key mapping */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92090_, f_92089_, f_92085_, f_92087_,
            f_92086_, f_92088_, f_92096_, f_92095_));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping key(String name, int key, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, category);
    }

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }

    /** setCameraType */
    public void m_92157_(CameraType type) { cameraType = type; }
}
