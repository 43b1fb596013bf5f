// Stand-in for org.bukkit.event.HandlerList, from the Paper API: only what Elements calls.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

// One per event class (its static getHandlerList()); holds the @EventHandler methods registered for it.
public final class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler info) {}

    public HandlerList() {
        ALL.add(this);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL) list.handlers.removeIf(h -> h.listener == listener);
    }

    // What PluginManager.registerEvents does: as in Bukkit, the public methods (inherited ones too) and the
    // class's own methods marked @EventHandler join the list of their event class.
    public static void registerAll(Listener listener) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            // A method with the wrong parameters is skipped silently here, while Bukkit logs it as
            // an invalid EventHandler signature.
            if (info == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            HandlerList list = of(m.getParameterTypes()[0]);
            list.handlers.add(new Handler(listener, m, info));
            list.handlers.sort(Comparator.comparing(h -> h.info.priority()));
        }
    }

    private static HandlerList of(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method getter = c.getDeclaredMethod("getHandlerList");
                if (!Modifier.isStatic(getter.getModifiers())) continue;
                getter.setAccessible(true);
                return (HandlerList) getter.invoke(null);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Bukkit throws IllegalPluginAccessException here instead.
        throw new IllegalArgumentException("No static getHandlerList in " + eventClass.getName());
    }

    // What PluginManager.callEvent does: runs the handlers by priority, a failing one is logged as Bukkit does.
    public void call(Event event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                // Names the listener class where Bukkit names the plugin, and logs the cause
                // rather than a wrapping EventException.
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.listener.getClass().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                // Bukkit wraps this in an EventException and logs it instead of throwing.
                throw new IllegalStateException(e);
            }
        }
    }
}
