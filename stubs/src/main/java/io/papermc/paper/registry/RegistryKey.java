// Stand-in for io.papermc.paper.registry.RegistryKey, from the Paper API: only what Elements calls.
package io.papermc.paper.registry;

import org.bukkit.damage.DamageType;

// Keys are compared by identity.
public interface RegistryKey<T> {
    RegistryKey<DamageType> DAMAGE_TYPE = new RegistryKey<>() {
    };
}
