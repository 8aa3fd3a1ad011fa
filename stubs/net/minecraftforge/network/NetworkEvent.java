// Stand-in for Forge's NetworkEvent; not the real class.
package net.minecraftforge.network;

import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

/** Holds the context handed to message handlers. */
public class NetworkEvent {
    /** Where a message came from. */
    public static class Context {
        private final ServerPlayer sender;

        /** the context of a message from this player (null: from the server) */
        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        /** getSender: the sending player on the server, null on the client */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** enqueueWork: runs the work at once (delivery already runs on the main thread) */
        public void enqueueWork(Runnable work) { work.run(); }

        /** setPacketHandled: nothing waits on it here */
        public void setPacketHandled(boolean handled) {
        }
    }
}
