// Stand-in for Forge's SimpleChannel; not the real class.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import host.Out;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** A channel of registered messages, each sent as a discriminator byte then its encoder's bytes. */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Deque<ByteBuf> toServer = new ArrayDeque<>();
    /**
     * There is one client queue, so send ignores its target, unlike Forge, which routes by target.
     */
    private final Deque<ByteBuf> toClient = new ArrayDeque<>();

    /** a named channel with its protocol version and the peer-version checks of each side */
    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /** messageBuilder: registers a message type under a discriminator */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(type, id);
    }

    /** sendToServer: encodes and queues the message for the server */
    public void sendToServer(Object message) { toServer.add(encode(message)); }

    /** send: encodes and queues the message for the target client */
    public void send(PacketDistributor.PacketTarget target, Object message) { toClient.add(encode(message)); }

    /** the channel's name */
    public ResourceLocation name() { return name; }

    /** version: this side's protocol version */
    public String version() { return version.get(); }

    /** accepts: whether both sides' checks take the peer's version */
    public boolean accepts(String peerVersion) {
        return clientAccepted.test(peerVersion) && serverAccepted.test(peerVersion);
    }

    /** decodes and handles the queued server-bound (with their sender) or client-bound messages in order */
    public void deliver(boolean toServerSide, ServerPlayer sender) {
        Deque<ByteBuf> queue = toServerSide ? toServer : toClient;
        while (!queue.isEmpty()) {
            ByteBuf bytes = queue.poll();
            int size = bytes.readableBytes();
            MessageBuilder<?> message = byId.get((int) bytes.readUnsignedByte());
            Out.print("net", (toServerSide ? "to server " : "to client ") + message.type.getSimpleName() + " " + size + " bytes");
            handle(message, bytes, sender);
        }
    }

    private <M> void handle(MessageBuilder<M> message, ByteBuf bytes, ServerPlayer sender) {
        M decoded = message.decoder.apply(new FriendlyByteBuf(bytes));
        if (bytes.isReadable()) {
            Out.print("error", message.type.getSimpleName() + " left " + bytes.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs inline; Forge's consumerMainThread queues it on the main thread and
        // marks the packet handled.
        message.handler.accept(decoded, () -> context);
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M value) {
        MessageBuilder<M> message = (MessageBuilder<M>) byType.get(value.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message " + value.getClass().getName());
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(message.id);
        message.encoder.accept(value, new FriendlyByteBuf(bytes));
        return bytes;
    }

    /** One message type: its discriminator, encoder, decoder and handler. */
    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(Class<M> type, int id) {
            this.type = type;
            this.id = id;
        }

        /** encoder */
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        /** decoder */
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** consumerMainThread: the handler */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        /** add: registers the message on the channel */
        public void add() {
            byId.put(id, this);
            byType.put(type, this);
        }
    }
}
