// Stand-in for Forge's RenderLevelStageEvent; not the real class.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

/** Posted at a stage of the world render. */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack pose;
    private final float partialTick;

    /** the event of a stage */
    public RenderLevelStageEvent(Stage stage, PoseStack pose, float partialTick) {
        this.stage = stage;
        this.pose = pose;
        this.partialTick = partialTick;
    }

    /** getStage */
    public Stage getStage() { return stage; }

    /** getPoseStack: camera-relative */
    public PoseStack getPoseStack() { return pose; }

    /** getPartialTick */
    public float getPartialTick() { return partialTick; }

    /** The stages of the world render. */
    public enum Stage { AFTER_ENTITIES }
}
