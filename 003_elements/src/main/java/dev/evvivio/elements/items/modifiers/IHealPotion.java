/*
 * Lets an item heal its user by an amount the implementation computes per player, using up one
 * item unless the player is in creative mode.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IHealPotion {

    double getHealAmount(Player player);

    default boolean use(Player player, ItemStack stack) {
        var health = player.getHealth();
        var maxHealth = player.getMaxHealth();
        // At full health the use fails with the fail sound, and the stack is left as it is.
        if (health >= maxHealth) {
            player.playSound(ItemUtil.FAIL_SOUND, player);
            return false;
        }

        if (player.getGameMode() != GameMode.CREATIVE) {
            stack.subtract();
        }

        // The heal is clamped to maximum health. For example, health 15 with max 20 and a heal of
        // 8 yields 20.
        var newHealth = Math.min(maxHealth, health + getHealAmount(player));
        player.setHealth(newHealth);

        player.playSound(ItemUtil.SUCCESS_SOUND, player);
        return true;
    }
}
