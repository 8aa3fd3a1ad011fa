// Stand-in for Forge's EventBus; not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** An event bus. */
public class EventBus implements IEventBus {
    private record Handler(Object target, Method method, Class<?> type, EventPriority priority) { }

    private final List<Handler> handlers = new ArrayList<>();

    /** register: a Class's static or an object's instance handlers */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        Method[] methods = owner.getDeclaredMethods();
        // Sorted by name so registration order doesn't depend on the JVM.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // Methods with the wrong parameter count are skipped here; Forge throws for them.
            if (s == null || m.getParameterCount() != 1 || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            m.setAccessible(true);
            handlers.add(new Handler(isClass ? null : target, m, m.getParameterTypes()[0], s.priority()));
        }
    }

    /** post: handlers by priority until cancelled; whether cancelled */
    @Override
    public boolean post(Event event) {
        // A stable sort keeps registration order within one priority.
        List<Handler> matching = handlers.stream().filter(h -> h.type.isInstance(event))
                .sorted(Comparator.comparing(Handler::priority)).toList();
        for (Handler h : matching) {
            // This stops at a cancel; Forge still runs handlers marked receiveCanceled.
            if (event.isCanceled()) break;
            try {
                h.method.invoke(h.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
