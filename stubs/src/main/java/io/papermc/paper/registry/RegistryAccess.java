// Stand-in for io.papermc.paper.registry.RegistryAccess, from the Paper API: only what Elements calls.
package io.papermc.paper.registry;

import net.kyori.adventure.util.Services;
import org.bukkit.Registry;

// The server provides the implementation as a service (META-INF/services).
public interface RegistryAccess {
    static RegistryAccess registryAccess() {
        return Services.service(RegistryAccess.class).orElseThrow();
    }

    <T> Registry<T> getRegistry(RegistryKey<T> key);
}
