// Stand-in for the server's effects behind the org.bukkit.potion.PotionEffectType constants.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

record PotionEffectTypeImpl(NamespacedKey getKey) implements PotionEffectType {
    // "effect.minecraft.night_vision", as the client's language files name effects.
    @Override
    public String translationKey() {
        return "effect." + getKey.getNamespace() + "." + getKey.getKey();
    }
}
