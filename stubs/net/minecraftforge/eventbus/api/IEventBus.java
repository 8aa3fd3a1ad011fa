// Stand-in for Forge's IEventBus; not the real interface.
package net.minecraftforge.eventbus.api;

/** Handlers by event type. */
public interface IEventBus {
    /** register: a Class's static or an object's instance handlers */
    void register(Object target);

    /** post: handlers by priority until cancelled; whether cancelled */
    boolean post(Event event);
}
