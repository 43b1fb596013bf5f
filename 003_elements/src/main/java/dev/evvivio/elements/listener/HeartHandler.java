/*
 * Holds the heart values used for player max health and sets the base of the max health attribute
 * to three hearts whenever a player spawns or respawns. getCurrentMaxHealth adds up a total from
 * that base, the extra hearts of every finished InteractionBoxGoal, and a bonus when the player
 * carries a MelonGolemShell. The result is only returned here and is not written to the attribute
 * in this file.
 */
package dev.evvivio.elements.listener;

import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.goals.AbstractGoal;
import dev.evvivio.elements.goals.InteractionBoxGoal;
import dev.evvivio.elements.items.builtin.legendary.MelonGolemShell;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class HeartHandler implements Listener {

    // 3 hearts
    public static final double BASE_HEART_VALUE = 2 * 3.D;

    // 2 hearts
    public static final double BONUS_HEART_VALUE = 2 * 2.D;

    /**
     * Values are in health points, two per heart. With no finished box goals and a shell in the
     * inventory, the result is 6 + 4 = 10. A null player skips the inventory scan and gets only
     * the base plus goal hearts.
     */
    public static double getCurrentMaxHealth(ElementsManager manager, @Nullable Player player) {
        double amount = BASE_HEART_VALUE;
        for (AbstractGoal goal : manager.getGoals()) {
            if (!goal.isFinished() || !(goal instanceof InteractionBoxGoal boxGoal)) {
                continue;
            }

            amount += boxGoal.getExtraHearts();
        }

        if (player != null) {
            for (ItemStack item : player.getInventory().getContents()) {
                if (manager.getItems().getItem(item) instanceof MelonGolemShell) {
                    amount += BONUS_HEART_VALUE;
                    // Returns at the first shell found, so carrying several shells adds the bonus
                    // only once.
                    return amount;
                }
            }
        }
        return amount;
    }

    @EventHandler
    public void onSpawnLocation(PlayerSpawnLocationEvent event) {
        AttributeInstance attribute = event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // getAttribute can return null, so the base is only set when the attribute exists.
        if (attribute != null) {
            attribute.setBaseValue(BASE_HEART_VALUE);
        }
    }

    @EventHandler
    public void onPostRespawn(PlayerPostRespawnEvent event) {
        AttributeInstance attribute = event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute != null) {
            attribute.setBaseValue(BASE_HEART_VALUE);
        }
    }
}
