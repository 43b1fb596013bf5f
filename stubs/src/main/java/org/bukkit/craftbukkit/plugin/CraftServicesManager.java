// Part of the stand-in server: the registered services, the highest priority one per service class.
package org.bukkit.craftbukkit.plugin;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public final class CraftServicesManager implements ServicesManager {
    private record Registration(Object provider, ServicePriority priority) {}

    private final Map<Class<?>, Registration> services = new HashMap<>();

    /**
     * Only one provider is kept per service, and a later one of equal priority replaces the
     * earlier. Bukkit keeps every registration, and its load returns the earliest of the highest
     * priority.
     */
    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        Registration old = services.get(service);
        if (old == null || old.priority.compareTo(priority) <= 0) services.put(service, new Registration(provider, priority));
    }

    @Override
    public <T> T load(Class<T> service) {
        Registration registration = services.get(service);
        return registration == null ? null : service.cast(registration.provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = load(service);
        return provider == null ? null : new RegisteredServiceProvider<>(provider);
    }
}
