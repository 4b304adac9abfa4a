// Stand-in for Forge's net.minecraftforge.eventbus.api.BusBuilder: makes an event bus that calls
// listeners by priority, skips canceled events unless a listener asks for them, and reports cancels.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public final class BusBuilder {
    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new Bus(); }

    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {}

    private static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();

        @Override public synchronized void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> type = statics ? (Class<?>) target : target.getClass();
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                // The listener's event type is read from the method's first parameter without
                // checking how many parameters there are, unlike Forge's bus, which throws an
                // IllegalArgumentException for a subscriber that does not take exactly one Event
                // parameter; here a method with no parameters fails with an index exception
                // instead.
                add(new Listener(target, subscribe.priority(), subscribe.receiveCanceled(), method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }));
            }
        }

        @Override public synchronized void unregister(Object target) {
            listeners.removeIf(listener -> listener.owner == target);
        }

        @SuppressWarnings("unchecked")
        @Override public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
            add(new Listener(listener, priority, receiveCanceled, type, event -> listener.accept((T) event)));
        }

        private void add(Listener listener) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override public boolean post(Event event) {
            List<Listener> snapshot;
            synchronized (this) {
                snapshot = List.copyOf(listeners);
            }
            for (Listener listener : snapshot) {
                if (listener.type.isInstance(event) && (!event.isCanceled() || listener.receiveCanceled)) listener.call.accept(event);
            }
            return event.isCanceled();
        }
    }

    private BusBuilder() {}
}
