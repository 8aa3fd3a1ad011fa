// Stand-in for Minecraft 1.20.1's SoundType; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** A block's sounds. */
public class SoundType {
    /** STONE (internal) */
    public static final SoundType STONE = new SoundType(SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.stone.place")));
    /**
     * Only the place sound; Minecraft's holds more sounds.
     */
    private final SoundEvent placeSound;

    private SoundType(SoundEvent placeSound) { this.placeSound = placeSound; }

    /** getPlaceSound */
    public SoundEvent m_56777_() { return placeSound; }
}
