/*
 * Keeps per-player collection totals in the player's persistent data container, as one integer per
 * block material under a key built by CollectionType. Natural breaks add one per block, while
 * skill breaks are skipped there and counted through their drop event by total dropped items.
 * Selecting another world wipes every collection key, except on the first selection.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsNaturalBlockBreakEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.menu.collections.CollectionType;

import java.util.List;
import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnstableApiUsage")
public class CollectionsListener implements Listener {

    private final ElementsManager manager;

    public CollectionsListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * A missing key reads as null and counts as zero, so the first natural break stores 1 and a
     * later skill drop of 3 items raises it to 4.
     */
    private void track(@NotNull Player player, @NotNull Block block, int amount) {
        NamespacedKey key = CollectionType.buildKey(this.manager, block.getType());
        PersistentDataContainer container = player.getPersistentDataContainer();
        Integer current = container.get(key, PersistentDataType.INTEGER);
        container.set(key, PersistentDataType.INTEGER, Objects.requireNonNullElse(current, 0) + amount);
    }

    @EventHandler
    public void onBlockBreak(ElementsNaturalBlockBreakEvent event) {
        // skip blocks which get broken as part of a skill drop
        if (event.getSkill() != null) return;

        this.track(event.getPlayer(), event.getBlock(), 1);
    }

    /**
     * MONITOR priority with ignoreCancelled counts drops only once other handlers have finished
     * and left the event uncancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockDrops(ElementsSkillBlockDropEvent event) {
        // count the amount of items and add them
        int amount = event.getDrops().stream().mapToInt(ItemStack::getAmount).sum();
        this.track(event.getPlayer(), event.getBlock(), amount);
    }

    @EventHandler
    public void onSwitch(ElementsPlayerWorldSelectEvent event) {
        // don't remove collections on first select
        if (event.isFirstSelect()) return;

        Player player = event.getPlayer();
        PersistentDataContainer data = player.getPersistentDataContainer();
        // The keys are copied first because entries are removed during the loop.
        List<NamespacedKey> allKeys = List.copyOf(data.getKeys());

        // remove all collection values
        for (NamespacedKey key : allKeys) {
            if (CollectionType.isKey(this.manager, key)) {
                data.remove(key);
            }
        }
    }
}
