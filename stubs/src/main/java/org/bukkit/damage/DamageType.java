// Stand-in for org.bukkit.damage.DamageType, from the Paper API: only what Elements calls.
package org.bukkit.damage;

import org.bukkit.NamespacedKey;

public interface DamageType extends org.bukkit.Keyed {
    DamageType MOB_ATTACK = of(NamespacedKey.minecraft("mob_attack"));

    // A damage type is just its key here; the server's registry makes the datapack's types with this.
    static DamageType of(NamespacedKey key) {
        record Type(NamespacedKey key) implements DamageType {
            @Override
            public NamespacedKey getKey() {
                return this.key;
            }
        }
        return new Type(key);
    }
}
