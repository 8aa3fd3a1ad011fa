// Stand-in for Minecraft 1.20.1's Minecraft (the client); not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.phys.HitResult;

/** The client: its player, level, options and renderers. */
public class Minecraft {
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    /** player: the local player */
    public LocalPlayer f_91074_;
    /** level: the client level */
    public ClientLevel f_91073_;
    /** hitResult: what the crosshair is on */
    public HitResult f_91077_;
    /** options */
    public Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** how far the frame is between two ticks, 0..1 */
    public float partialTick;
    /**
     * The window size is fixed here; Minecraft takes it from the real window.
     */
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderDispatcher = new BlockRenderDispatcher();

    /** the client; it becomes the instance */
    public Minecraft() { instance = this; }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getFrameTime: the partial tick */
    public float m_91296_() { return partialTick; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderDispatcher; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getWindow */
    public Window m_91268_() { return window; }
}
