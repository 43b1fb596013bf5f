/*
 * Defines the rare librarian quest villager "elementius" and a progress counter shared through the
 * manager's persistent data container. increaseGoal adds to the counter and caps it at GOAL_SIZE.
 * Once the hub chunk at the configured goal position is loaded, it creates or updates a floating
 * text display that shows the progress. isGoalDone reads the same counter. Both static methods
 * work only on manager data, so they need no Elementius instance.
 */
package dev.evvivio.elements.entities.builtin.magic;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractQuestEntity;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Collection;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.TextDisplay;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.joml.Matrix4f;

public class Elementius extends AbstractQuestEntity<Villager> {

    /**
     * Upper bound of the counter. increaseGoal never stores more than this, so isGoalDone turns
     * true once the cap is reached.
     */
    public static final int GOAL_SIZE = 5_000_000;

    public Elementius(ElementsManager manager) {
        super(manager, Villager.class, "elementius", ElementsRarity.RARE);
    }

    /**
     * isGoalDone and increaseGoal build the key here, so they read and write the same entry.
     */
    private static NamespacedKey getInfoKey(ElementsManager manager) {
        return new NamespacedKey(manager.getPlugin(), "elementius/goal");
    }

    public static boolean isGoalDone(ElementsManager manager) {
        PersistentDataContainer data = manager.getPersistentDataContainer();
        // A missing entry reads as 0, so the goal counts as unfinished until the first increase.
        int currentAmount = data.getOrDefault(getInfoKey(manager), PersistentDataType.INTEGER, 0);
        return currentAmount >= GOAL_SIZE;
    }

    public static void increaseGoal(ElementsManager manager, int increase) {
        PersistentDataContainer data = manager.getPersistentDataContainer();
        int amount = data.getOrDefault(getInfoKey(manager), PersistentDataType.INTEGER, 0);
        // Example: 4,998,000 plus 5,000 gives 5,003,000, which is clamped to 5,000,000.
        int newAmount = Math.min(amount + increase, GOAL_SIZE);
        data.set(getInfoKey(manager), PersistentDataType.INTEGER, newAmount);

        EntityPosition pos = manager.getConfig(ConfigKeys24.CONFIG_TORCHFLOWER_VILLAGER).elementiusGoalPos();
        // Shifting by 4 turns block coordinates into chunk coordinates: blockX 37 gives chunk 2,
        // and blockX -1 gives chunk -1. The display work runs in the callback after the chunk
        // loads, by which time the new count is already saved.
        manager.getHubWorld().getWorld().getChunkAtAsync(pos.blockX() >> 4, pos.blockZ() >> 4, chunk -> {
            Location loc = pos.toLocation(chunk.getWorld());
            // Only displays within an epsilon of the exact goal position match, so the title
            // display 2.5 blocks above is never picked up here.
            Collection<TextDisplay> displays = chunk.getWorld()
                    .getNearbyEntitiesByType(TextDisplay.class, loc, Vector.getEpsilon());
            TextDisplay spawnedDisplay;

            if (displays.isEmpty()) {
                // On the first run, the progress display is spawned before the title, because
                // loc.add moves loc itself up by 2.5.
                spawnedDisplay = chunk.getWorld().spawn(loc, TextDisplay.class, false, display -> {
                    display.setBackgroundColor(Color.fromARGB(0));
                    display.setShadowed(true);
                    display.setTransformationMatrix(new Matrix4f().scaleLocal(5F));
                });
                chunk.getWorld().spawn(loc.add(0, 2.5, 0), TextDisplay.class, false, display -> {
                    display.text(Component.translatable("elements.entity.elementius.goal.title"));
                    display.setBackgroundColor(Color.fromARGB(0));
                    display.setShadowed(true);
                    display.setTransformationMatrix(new Matrix4f().scaleLocal(8F));
                });
            } else {
                // Otherwise the first display found at the spot is reused.
                spawnedDisplay = displays.iterator().next();
            }

            // Both paths end here, so the text always shows the clamped amount out of GOAL_SIZE.
            spawnedDisplay.text(Component.translatable("elements.entity.elementius.goal.progress",
                    TranslationArgument.numeric(newAmount), TranslationArgument.numeric(GOAL_SIZE)));
        });
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.LIBRARIAN);
        entity.setVillagerType(Villager.Type.PLAINS);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }
}
