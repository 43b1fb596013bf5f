// Stand-in for Paper's registry access: the damage types come from the server's datapack.
package org.bukkit.craftbukkit;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import org.bukkit.Registry;
import org.bukkit.damage.DamageType;

// Found through Adventure's Services (META-INF/services), as RegistryAccess.registryAccess() looks it up.
public final class CraftRegistryAccess implements RegistryAccess {
    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(RegistryKey<T> key) {
        // Any key but damage types throws, while Paper's registry access serves every key it
        // defines.
        if (key != RegistryKey.DAMAGE_TYPE) throw new IllegalArgumentException("No such registry: " + key);
        Registry<DamageType> damageTypes = id -> CraftServer.get().datapack().damageTypes.contains(id) ? DamageType.of(id) : null;
        return (Registry<T>) damageTypes;
    }
}
