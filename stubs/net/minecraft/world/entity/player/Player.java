// Stand-in for Minecraft 1.20.1's Player; not the real class.
package net.minecraft.world.entity.player;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A player. */
public class Player extends LivingEntity {
    private static final float EYE_HEIGHT = 1.62F;
    private static final double GRAVITY = 0.08;
    private static final double VERTICAL_DRAG = 0.98;
    private static final double AIR_DRAG = 0.91;
    private static final double GROUND_DRAG = 0.546;
    /** inventory (shared by the host's two players) */
    public Inventory f_36093_ = new Inventory();
    private final Abilities abilities = new Abilities();

    /** a player in a level */
    public Player(Level level) {
        super(EntityType.f_20532_, level);
        // Eye height stays 1.62 in every pose in this stub; the game lowers it when the player
        // crouches or swims.
        eyeHeight = EYE_HEIGHT;
    }

    /** tick: PlayerTickEvent START, physics, PlayerTickEvent END */
    @Override
    public void m_8119_() {
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -GRAVITY, 0));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        // Ground drag is a fixed 0.546 here whatever the block; the game multiplies the friction
        // of the block underfoot (0.6 for most, more for ice) by 0.91.
        double drag = m_20096_() ? GROUND_DRAG : AIR_DRAG;
        m_20334_(m.f_82479_ * drag, m.f_82480_ * VERTICAL_DRAG, m.f_82481_ * drag);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** getInventory */
    public Inventory m_150109_() { return f_36093_; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getMainHandItem: the selected slot */
    public ItemStack m_21205_() { return f_36093_.m_36056_(); }

    /** getOffhandItem: empty (no off hand here) */
    public ItemStack m_21206_() { return ItemStack.EMPTY; }

    /** drop (printed) */
    public void m_36176_(ItemStack stack, boolean traceItem) { m_20000_(stack.m_41720_(), stack.m_41613_()); }

    /** displayClientMessage (printed) */
    public void m_5661_(Component message, boolean actionBar) {
        Out.print(actionBar ? "actionbar" : "chat", message.getString());
    }

    /** playSound at the player (printed) */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.PLAYERS, volume, pitch, false);
    }
}
