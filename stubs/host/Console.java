// Stand-in host (not Minecraft): the console, one typed line for one player action.
package host;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import org.lwjgl.glfw.GLFW;

/** Reads console lines (HOST.md's table) and acts them out as the player would. */
public final class Console {
    /** the mod's keys by GLFW key code */
    static final Map<String, Integer> MOD_KEYS = Map.of(
            "c", GLFW.GLFW_KEY_C, "r", GLFW.GLFW_KEY_R, "v", GLFW.GLFW_KEY_V, "x", GLFW.GLFW_KEY_X);
    /** mouse buttons as InteractionKeyMappingTriggered numbers them */
    static final int LEFT_BUTTON = 0, RIGHT_BUTTON = 1;
    /** damage of a bare-hand hit */
    static final float HAND_DAMAGE = 1.0F;

    /** the host the lines act on */
    private final Host host;

    /** a console for a host */
    Console(Host host) {
        this.host = host;
    }

    /** starts a host and runs each line of standard input */
    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
    }

    /** runs one line, echoed; a bad line prints an error and the console goes on */
    void run(String raw) {
        String line = raw.replaceFirst("#.*", "").trim();
        if (line.isEmpty()) return;
        Out.sink.accept("> " + line);
        try {
            exec(line, line.split("\\s+"));
        } catch (CommandSyntaxException e) {
            Out.print("error", e.getMessage());
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            Out.print("error", "bad arguments: " + line);
        } catch (IllegalArgumentException e) {
            Out.print("error", e.getMessage());
        } catch (RuntimeException e) {
            Out.print("error", e.toString());
        }
    }

    /** one action */
    private void exec(String line, String[] a) throws CommandSyntaxException {
        ServerPlayer sp = host.serverPlayer;
        if (line.startsWith("/")) {
            Host.commands.execute(line.substring(1), new CommandSourceStack(sp));
            return;
        }
        switch (a[0]) {
            case "fill" -> host.fill(pos(a, 1), pos(a, 4), state(a[7], null));
            case "setblock" -> host.server.m_7731_(pos(a, 1), state(a[4], a.length > 5 ? a[5] : null), Host.UPDATE_ALL);
            case "tp" -> host.place(vec(a, 1), a.length > 5 ? (float) num(a[4]) : sp.m_146908_(),
                    a.length > 5 ? (float) num(a[5]) : sp.m_146909_());
            case "look" -> host.turn((float) num(a[1]), (float) num(a[2]));
            case "lookat" -> {
                Vec3 d = vec(a, 1).m_82546_(host.localPlayer.m_146892_());
                host.turn((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)),
                        (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
            }
            case "give" -> {
                Inventory inv = sp.f_36093_;
                inv.setItem(inv.f_35977_, new ItemStack(lookup(ForgeRegistries.ITEMS, a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                Out.print("inventory", "main hand " + inv.m_36056_());
            }
            case "gamemode" -> {
                if (!a[1].equals("survival") && !a[1].equals("creative")) throw new IllegalArgumentException("survival or creative");
                // Only this one abilities flag changes on each player, whereas Minecraft's game
                // mode switch also sets the game type and the other abilities.
                for (Player p : List.of(sp, host.localPlayer)) p.m_150110_().f_35937_ = a[1].equals("creative");
            }
            case "press", "down", "up" -> {
                KeyMapping k = key(a[1]);
                if (a[0].equals("press")) k.click();
                else k.setDown(a[0].equals("down"));
                Out.print("key", k.getName() + " " + a[0]);
            }
            case "use" -> use();
            case "attack" -> attack();
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "sleep" -> {
                // The players sleep at the block holding their feet with no bed needed, whereas
                // Minecraft's sleep action checks the bed, the time and nearby monsters first.
                BlockPos at = new BlockPos(Mth.m_14107_(sp.m_20185_()), Mth.m_14107_(sp.m_20186_()), Mth.m_14107_(sp.m_20189_()));
                for (Player p : List.of(sp, host.localPlayer)) p.m_5802_(at);
            }
            case "wake" -> {
                // the server posts the event, then both players get up
                Host.post(new PlayerWakeUpEvent(sp));
                for (Player p : List.of(sp, host.localPlayer)) p.m_5796_();
            }
            case "respawn" -> {
                // The new player is placed at the fixed SPAWN facing zero yaw and pitch, not at a
                // bed or world spawn as Minecraft picks it.
                ServerPlayer fresh = new ServerPlayer(host.server);
                Host.post(new PlayerEvent.Clone(fresh, sp, true));
                fresh.m_150110_().f_35937_ = sp.m_150110_().f_35937_;
                host.newPlayers(fresh);
                host.place(Host.SPAWN, 0.0F, 0.0F);
            }
            case "reload" -> reload();
            case "camera" -> Host.mc.f_91066_.m_92157_(switch (a[1]) {
                case "first" -> CameraType.FIRST_PERSON;
                case "third" -> CameraType.THIRD_PERSON_BACK;
                default -> throw new IllegalArgumentException("camera first or third");
            });
            case "frame" -> host.frame();
            case "creative" -> creative();
            case "data" -> Out.print("data", sp.getPersistentData().toString());
            case "inventory" -> {
                List<ItemStack> items = sp.f_36093_.items();
                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).m_41619_()) Out.print("inventory", i + ": " + items.get(i) + (i == sp.f_36093_.f_35977_ ? " (selected)" : ""));
                }
                if (items.stream().allMatch(ItemStack::m_41619_)) Out.print("inventory", "empty");
            }
            default -> Out.print("error", "unknown line: " + line);
        }
    }

    /** the key mapping a console key name stands for */
    private static KeyMapping key(String name) {
        Options o = Host.mc.f_91066_;
        KeyMapping k = Map.of("lmb", o.f_92096_, "rmb", o.f_92095_, "shift", o.f_92090_, "space", o.f_92089_,
                "w", o.f_92085_, "a", o.f_92086_, "s", o.f_92087_, "d", o.f_92088_).get(name);
        Integer code = MOD_KEYS.get(name);
        // the mod's mappings were registered last, so the last with the code is the mod's
        for (int i = o.keyMappings.size() - 1; k == null && code != null && i >= 0; i--) {
            if (o.keyMappings.get(i).getKeyCode() == code) k = o.keyMappings.get(i);
        }
        if (k == null) throw new IllegalArgumentException("no key " + name);
        return k;
    }

    /** right click on the crosshair target: the key event, then RightClickBlock and the item's useOn */
    private void use() {
        HitResult hit = host.pick();
        ServerPlayer sp = host.serverPlayer;
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (Host.post(new InputEvent.InteractionKeyMappingTriggered(RIGHT_BUTTON, Host.mc.f_91066_.f_92095_, hand))) {
            Out.print("use", "cancelled by InteractionKeyMappingTriggered");
        } else if (hit instanceof EntityHitResult eh) {
            // An entity under the crosshair only reports PASS, whereas Minecraft posts its entity
            // interaction events and calls the entity's interaction.
            Out.print("use", "entity " + ForgeRegistries.ENTITY_TYPES.getKey(eh.m_82443_().m_6095_()) + ": PASS");
        } else if (!(hit instanceof BlockHitResult b) || hit.m_6662_() != HitResult.Type.BLOCK) {
            // With no block hit, no item use runs, whereas Minecraft still tries the held item's
            // own use and posts RightClickItem.
            Out.print("use", "nothing in reach");
        } else if (Host.post(new PlayerInteractEvent.RightClickBlock(sp, hand, b.m_82425_(), b))) {
            Out.print("use", "cancelled by RightClickBlock");
        } else if (sp.m_21205_().m_41619_()) {
            // An empty hand stops here, whereas Minecraft would still call the clicked block's own
            // use.
            Out.print("use", "empty hand: PASS");
        } else {
            String what = sp.m_21205_() + " on " + at(b.m_82425_()) + " " + b.m_82434_().name().toLowerCase(Locale.ROOT);
            // Only the main-hand item's useOn runs, whereas Minecraft tries the clicked block's
            // use before the item and falls back to the off hand.
            Out.print("use", what + ": " + sp.m_21205_().m_41720_().m_6225_(new UseOnContext(sp, hand, b)));
        }
    }

    /** left click: the key event, then AttackEntityEvent and a hit, or LeftClickBlock, BreakEvent and the break */
    private void attack() {
        HitResult hit = host.pick();
        ServerPlayer sp = host.serverPlayer;
        if (Host.post(new InputEvent.InteractionKeyMappingTriggered(LEFT_BUTTON, Host.mc.f_91066_.f_92096_, InteractionHand.MAIN_HAND))) {
            Out.print("use", "cancelled by InteractionKeyMappingTriggered");
        } else if (hit instanceof EntityHitResult eh) {
            Entity e = eh.m_82443_();
            String what = "attack " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            if (Host.post(new AttackEntityEvent(sp, e))) Out.print("use", what + " cancelled by AttackEntityEvent");
            else Out.print("use", what + (e.m_6469_(new DamageSource(DamageTypes.f_268566_, sp), HAND_DAMAGE) ? ": hit" : ": no effect"));
        } else if (hit instanceof BlockHitResult b && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = b.m_82425_();
            BlockState state = host.server.m_8055_(pos);
            String what = ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + " at " + at(pos);
            if (Host.post(new PlayerInteractEvent.LeftClickBlock(sp, pos, b.m_82434_()))) {
                Out.print("break", what + " cancelled by LeftClickBlock");
            } else if (Host.post(new BlockEvent.BreakEvent(host.server, pos, state, sp))) {
                Out.print("break", what + " cancelled by BreakEvent");
            } else {
                // The block is removed at once, whereas Minecraft's survival break builds mining
                // progress over several ticks first.
                host.server.m_7471_(pos, false);
                Out.print("break", what);
            }
        } else {
            Out.print("use", "attack: nothing in reach");
        }
    }

    /** saves the world's entities and the player through NBT and loads them into fresh objects */
    private void reload() {
        List<Entity> fresh = new ArrayList<>();
        for (Entity e : List.copyOf(host.server.entityList())) {
            if (e instanceof Player) continue;
            CompoundTag tag = e.m_20240_(new CompoundTag());
            e.m_146870_();
            Entity copy = e.m_6095_().m_20615_(host.server);
            copy.m_20258_(tag);
            fresh.add(copy);
        }
        fresh.forEach(host.server::m_7967_);
        ServerPlayer old = host.serverPlayer, sp = new ServerPlayer(host.server);
        sp.m_20258_(old.m_20240_(new CompoundTag()));
        // the inventory and abilities aren't part of the entity data the host saves
        sp.f_36093_ = old.f_36093_;
        sp.m_150110_().f_35937_ = old.m_150110_().f_35937_;
        host.newPlayers(sp);
        Out.print("data", "reloaded " + fresh.size() + " entities and the player");
    }

    /** lists the mod's creative tabs: title and icon, then the items in order */
    private static void creative() {
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.getValues()) {
            if (!tabs.getKey(tab).toString().startsWith(Host.modId + ":")) continue;
            Out.print("creative", tabs.getKey(tab) + " \"" + tab.m_40786_().getString() + "\" icon " + tab.m_40787_());
            List<ItemStack> items = tab.displayItems();
            for (int i = 0; i < items.size(); i++) Out.print("creative", (i + 1) + " " + items.get(i));
        }
    }

    /** a block state by registry name, with an optional facing */
    private static BlockState state(String name, String facing) {
        BlockState state = lookup(ForgeRegistries.BLOCKS, name).m_49966_();
        if (facing == null) return state;
        if (!state.m_61138_(BlockStateProperties.f_61372_)) throw new IllegalArgumentException(name + " has no facing");
        for (Direction d : Direction.values()) {
            if (d.name().equalsIgnoreCase(facing)) return state.m_61124_(BlockStateProperties.f_61372_, d);
        }
        throw new IllegalArgumentException("no direction " + facing);
    }

    /** a registry entry by name; a bare name is minecraft's */
    private static <V> V lookup(IForgeRegistry<V> registry, String name) {
        String[] id = name.contains(":") ? name.split(":", 2) : new String[] {"minecraft", name};
        ResourceLocation key = new ResourceLocation(id[0], id[1]);
        V value = registry.getValue(key);
        if (value == null || !key.equals(registry.getKey(value))) throw new IllegalArgumentException("unknown " + name);
        return value;
    }

    /** a block position from three arguments at i */
    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /** a point from three arguments at i */
    private static Vec3 vec(String[] a, int i) {
        return new Vec3(num(a[i]), num(a[i + 1]), num(a[i + 2]));
    }

    /** a number argument */
    private static double num(String s) {
        return Double.parseDouble(s);
    }

    /** a block position as `x y z` */
    private static String at(BlockPos p) {
        return p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_();
    }
}
