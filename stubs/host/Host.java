// Stand-in host (not Minecraft): loads the mod as FML does, owns the world, runs ticks and frames.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** A client with an integrated server: the mod (loaded once per JVM), one world, one player. */
public final class Host {
    /** crosshair reach along the look */
    static final double REACH = 5.0;
    /** entities farther than this from the camera aren't drawn */
    static final double RENDER_DISTANCE = 64.0;
    /** how far behind the eye the third-person camera sits */
    static final double THIRD_PERSON_DISTANCE = 4.0;
    /** packed full-bright light for every draw */
    static final int FULL_BRIGHT = 0xF000F0;
    /** where a new player stands */
    static final Vec3 SPAWN = new Vec3(0.5, 64.0, 0.5);
    /** the starting stone floor: its height and half width */
    static final int FLOOR_Y = 63, FLOOR_RADIUS = 8;
    /** setBlock flags of a normal change */
    static final int UPDATE_ALL = 3;
    /** mods.toml on the classpath */
    static final String MODS_TOML = "META-INF/mods.toml";

    /** the mod's own event bus */
    static final IEventBus modBus = new EventBus();
    /** the server's commands */
    static final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** the loaded mod's id */
    static String modId;
    /** the client */
    static Minecraft mc;
    /** the server level */
    Level server;
    /** the client level over the same world */
    ClientLevel client;
    /** the server's player */
    ServerPlayer serverPlayer;
    /** the client's player */
    LocalPlayer localPlayer;
    /** reads this host's console lines */
    private final Console console = new Console(this);

    /** a host without a world; see start() */
    private Host() {
    }

    /** loads the mod the first time; opens a new world, keys released, camera first person */
    public static synchronized Host start() {
        if (mc == null) {
            mc = new Minecraft();
            mc.partialTick = 1.0F;
            try {
                load();
            } catch (Exception e) {
                mc = null;
                throw new IllegalStateException("can't load the mod", e instanceof InvocationTargetException i ? i.getCause() : e);
            }
        }
        for (KeyMapping k : mc.f_91066_.keyMappings) {
            k.setDown(false);
            while (k.m_90859_()) {
                // drops presses left from an earlier world
            }
        }
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        // Messages an earlier world left queued are handled now, the server's without a sender.
        NetworkRegistry.deliverToServer(null);
        NetworkRegistry.deliverToClient();
        Host h = new Host();
        h.openWorld();
        return h;
    }

    /** the server's player */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** the client's player */
    public LocalPlayer localPlayer() {
        return localPlayer;
    }

    /** the server level */
    public Level serverLevel() {
        return server;
    }

    /** runs one console line */
    public void run(String line) {
        console.run(line);
    }

    // ---- loading ----

    /** reads mods.toml, builds the @Mod class, registers the subscribers, fires the loading events */
    private static void load() throws Exception {
        URL url = Host.class.getClassLoader().getResource(MODS_TOML);
        if (url == null) throw new IllegalStateException("no " + MODS_TOML);
        String toml;
        try (InputStream in = url.openStream()) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> mods = tables(toml, "mods");
        // Only the first [[mods]] entry is loaded; FML loads every mod the file lists.
        modId = value(mods.get(0), "modId");
        List<String> deps = tables(toml, "dependencies." + modId).stream().map(t -> value(t, "modId")).toList();
        Out.print("load", modId + " " + value(mods.get(0), "version") + " (deps " + String.join(", ", deps) + ")");

        List<Class<?>> classes = scan(url);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\")"));
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        List<String> subs = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().equals(modId)) continue;
            // The subscriber's dist is ignored; FML skips classes whose dist excludes the running
            // side.
            boolean onMod = s.bus() == Mod.EventBusSubscriber.Bus.MOD;
            (onMod ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subs.add(c.getSimpleName() + (onMod ? " (mod)" : " (forge)"));
        }
        Out.print("load", "subscribers " + String.join(", ", subs));

        // Only these five registries get a RegisterEvent; Forge fires one for every registry.
        register(Registries.f_256747_, "block");
        register(Registries.f_256913_, "item");
        register(Registries.f_256840_, "sound_event");
        register(Registries.f_256939_, "entity_type");
        register(Registries.f_279569_, "creative_mode_tab");
        // No FMLCommonSetupEvent is posted; FML posts it before FMLClientSetupEvent.
        modBus.post(new FMLClientSetupEvent());
        Options o = mc.f_91066_;
        int vanilla = o.keyMappings.size();
        modBus.post(new RegisterKeyMappingsEvent(o));
        for (KeyMapping k : o.keyMappings.subList(vanilla, o.keyMappings.size())) {
            Out.print("key", (char) k.getKeyCode() + " " + k.getName() + " \"" + tr(k.getName())
                    + "\" in " + k.getCategory() + " \"" + tr(k.getCategory()) + "\"");
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        post(new RegisterCommandsEvent(commands));
        for (SimpleChannel ch : NetworkRegistry.channels()) {
            // client and server run the same channel here: each side must accept the other's version
            String v = ch.version();
            if (!ch.accepts(v)) {
                Out.print("error", "channel " + ch.name() + " refused version " + v);
                throw new IllegalStateException("connection refused by " + ch.name());
            }
            Out.print("net", "channel " + ch.name() + " version " + v + " accepted");
        }
    }

    /** every class under the classpath root holding mods.toml, loaded but not initialised */
    private static List<Class<?>> scan(URL toml) throws IOException, URISyntaxException {
        List<Class<?>> out = new ArrayList<>();
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                try {
                    out.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Host.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // a class that can't link here is no subscriber
                }
            }
        }
        return out;
    }

    /** fires RegisterEvent for a registry and prints the mod's entries */
    private static <V> void register(ResourceKey<? extends Registry<V>> key, String name) {
        modBus.post(new RegisterEvent(key));
        ForgeRegistry<V> reg = ForgeRegistry.of(key);
        Out.print("load", name + " " + reg.getValues().stream().map(v -> String.valueOf(reg.getKey(v)))
                .filter(n -> n.startsWith(modId + ":")).collect(Collectors.joining(", ")));
    }

    /** the bodies of the TOML tables [[name]], in order */
    private static List<String> tables(String toml, String name) {
        Matcher m = Pattern.compile("(?ms)^\\[\\[" + Pattern.quote(name) + "]](.*?)(?=^\\s*\\[|\\z)").matcher(toml);
        List<String> out = new ArrayList<>();
        while (m.find()) out.add(m.group(1));
        return out;
    }

    /** a quoted string value in a TOML table */
    private static String value(String table, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(table);
        return m.find() ? m.group(1) : "?";
    }

    // ---- world ----

    /** the two levels, a stone floor, both players at the spawn */
    private void openWorld() {
        server = new Level(false, null);
        client = new ClientLevel(server);
        mc.f_91073_ = client;
        fill(new BlockPos(-FLOOR_RADIUS, FLOOR_Y, -FLOOR_RADIUS), new BlockPos(FLOOR_RADIUS, FLOOR_Y, FLOOR_RADIUS),
                Blocks.f_50069_.m_49966_());
        newPlayers(new ServerPlayer(server));
        place(SPAWN, 0.0F, 0.0F);
    }

    /** takes a server player and gives the client a new local player sharing its inventory */
    void newPlayers(ServerPlayer sp) {
        serverPlayer = sp;
        localPlayer = new LocalPlayer(client);
        localPlayer.f_36093_ = sp.f_36093_;
        localPlayer.m_150110_().f_35937_ = sp.m_150110_().f_35937_;
        mc.f_91074_ = localPlayer;
        copy(sp, localPlayer);
    }

    /** sets every block in the box between a and b */
    void fill(BlockPos a, BlockPos b, BlockState state) {
        for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
            for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
                for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
                    server.m_7731_(new BlockPos(x, y, z), state, UPDATE_ALL);
    }

    /** moves and turns both players, stopped */
    void place(Vec3 at, float yaw, float pitch) {
        for (Player p : List.of(serverPlayer, localPlayer)) {
            p.m_146884_(at);
            p.m_20256_(Vec3.f_82478_);
            p.f_19789_ = 0.0F;
        }
        turn(yaw, pitch);
    }

    /** turns both players' view, body and head */
    void turn(float yaw, float pitch) {
        for (Player p : List.of(serverPlayer, localPlayer)) {
            p.m_146922_(yaw);
            p.m_146926_(pitch);
            p.f_20883_ = p.f_20885_ = yaw;
        }
    }

    /** position, rotation, motion and no-gravity from one player to the other */
    private static void copy(Player from, Player to) {
        to.m_146884_(from.m_20182_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.f_20883_ = from.f_20883_;
        to.f_20885_ = from.f_20885_;
        to.m_20256_(from.m_20184_());
        to.m_20242_(from.m_20068_());
    }

    // ---- ticks ----

    /** runs n game ticks */
    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** one game tick: client-bound packets of the last tick, client, server-bound packets, server */
    private void tick() {
        // The client handles what the server sent before its own tick, so a frame shows that tick's work.
        NetworkRegistry.deliverToClient();
        localPlayer.m_20260_(mc.f_91066_.f_92090_.m_90857_());
        pick();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Nothing runs between START and END here; in Minecraft the whole client tick runs between
        // them.
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The move packet first, as the client sends it in its player tick, so motion a handler
        // sets (a dyno launch) isn't overwritten by the client's.
        if (serverPlayer.f_19864_) {
            // Motion the server marked (hurtMarked) reaches the client before its move is sent.
            localPlayer.m_20256_(serverPlayer.m_20184_());
            serverPlayer.f_19864_ = false;
        }
        boolean noGravity = serverPlayer.m_20068_();
        copy(localPlayer, serverPlayer);
        serverPlayer.m_20242_(noGravity);
        serverPlayer.m_20260_(localPlayer.m_6144_());
        NetworkRegistry.deliverToServer(serverPlayer);
        serverPlayer.m_8119_();
        server.tickEntities();
        server.advanceTime();
        localPlayer.m_146884_(serverPlayer.m_20182_());
        localPlayer.m_20256_(serverPlayer.m_20184_());
        localPlayer.m_20242_(serverPlayer.m_20068_());
        localPlayer.m_6853_(serverPlayer.m_20096_());
    }

    /** sets the crosshair: the nearest pickable entity along the look within reach, else the block outline hit */
    HitResult pick() {
        Vec3 eye = localPlayer.m_146892_();
        // One reach of 5 for blocks and entities in any mode; Minecraft uses 4.5 for blocks and 3
        // for entities in survival.
        Vec3 end = eye.m_82549_(localPlayer.m_20154_().m_82490_(REACH));
        HitResult hit = client.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, localPlayer));
        double best = hit.m_6662_() == HitResult.Type.MISS ? REACH : hit.m_82450_().m_82554_(eye);
        for (Entity e : List.copyOf(client.entityList())) {
            if (e == localPlayer || !e.m_6087_() || !e.m_6084_()) continue;
            BlockHitResult c = e.m_20191_().m_82400_(e.m_6143_()).clip(eye, end, BlockPos.f_121853_);
            if (c != null && c.m_82450_().m_82554_(eye) <= best) {
                best = c.m_82450_().m_82554_(eye);
                hit = new EntityHitResult(e, c.m_82450_());
            }
        }
        return mc.f_91077_ = hit;
    }

    // ---- frames ----

    /** one frame: entities, the player, the world pass, the camera angles, the HUD */
    public void frame() {
        float partial = mc.m_91296_();
        boolean firstPerson = mc.f_91066_.m_92176_().m_90612_();
        Vec3 eye = localPlayer.m_146892_();
        Vec3 cam = firstPerson ? eye : eye.m_82546_(localPlayer.m_20154_().m_82490_(THIRD_PERSON_DISTANCE));
        mc.f_91063_.m_109153_().setPosition(cam);
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        for (Entity e : List.copyOf(client.entityList())) {
            // A fixed 64-block limit and no frustum culling; Minecraft culls by view and
            // per-entity render distance.
            if (!(e instanceof Player) && e.m_6084_() && e.m_20182_().m_82554_(cam) <= RENDER_DISTANCE) {
                draw(e, cam, pose, buffers, partial);
            }
        }
        if (!firstPerson) {
            draw(localPlayer, cam, pose, buffers, partial);
        } else if (PlayerAnimationAccess.getPlayerAssociatedData(localPlayer).layers().stream()
                .anyMatch(a -> a.getFirstPersonMode(partial) == FirstPersonMode.THIRD_PERSON_MODEL)) {
            // PlayerAnimator's first-person pass: a layer wants the model seen from the eye
            FirstPersonMode.setFirstPersonPass(true);
            try {
                draw(localPlayer, cam, pose, buffers, partial);
            } finally {
                FirstPersonMode.setFirstPersonPass(false);
            }
        }
        // Only this stage is posted; Forge posts one event per render stage.
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partial));
        buffers.m_109911_();
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                localPlayer.m_146908_(), localPlayer.m_146909_(), 0.0F);
        // Posted after the world draw here; Minecraft posts it while setting up the camera, before
        // the level renders.
        post(angles);
        Out.print("camera", String.format(Locale.ROOT, "roll %.2f", angles.getRoll()));
        GuiGraphics gui = new GuiGraphics();
        // Only Post is posted for each overlay; Forge posts Pre first and skips the overlay and
        // its Post when Pre is cancelled.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) post(new RenderGuiOverlayEvent.Post(gui, overlay.type()));
    }

    /** draws an entity through its renderer, posed relative to the camera */
    private <E extends Entity> void draw(E e, Vec3 cam, PoseStack pose, MultiBufferSource buffers, float partial) {
        Vec3 at = e.m_20318_(partial).m_82546_(cam);
        pose.m_85836_();
        pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Yaw isn't interpolated and light is always full bright; Minecraft lerps the yaw and
        // passes the entity's packed light.
        mc.m_91290_().m_114382_(e).m_7392_(e, e.m_146908_(), partial, pose, buffers, FULL_BRIGHT);
        pose.m_85849_();
    }

    /** posts on the Forge game bus; whether cancelled */
    static boolean post(Event e) {
        return MinecraftForge.EVENT_BUS.post(e);
    }

    /** a translation key's text */
    static String tr(String key) {
        return Component.m_237115_(key).getString();
    }
}
