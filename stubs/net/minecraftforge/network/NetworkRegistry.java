// Stand-in for Forge's NetworkRegistry; not the real class.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

/** The network channels, and the delivery of their queued messages. */
public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    /** newSimpleChannel: a channel by name (a new one replaces an older one of that name) */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
        // A same-named channel is replaced here; Forge throws on a duplicate name.
        CHANNELS.put(name, channel);
        return channel;
    }

    /** the channels, in creation order */
    public static List<SimpleChannel> channels() { return List.copyOf(CHANNELS.values()); }

    /** decodes and handles every server-bound message, sent by this player */
    public static void deliverToServer(ServerPlayer sender) {
        for (SimpleChannel channel : channels()) channel.deliver(true, sender);
    }

    /** decodes and handles every client-bound message */
    public static void deliverToClient() {
        for (SimpleChannel channel : channels()) channel.deliver(false, null);
    }
}
