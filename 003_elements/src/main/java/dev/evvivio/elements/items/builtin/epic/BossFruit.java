/*
 * Defines an epic golden apple that, when used, arms a one-shot marker in the player's persistent
 * data. When a boss entity dies, one armed player who is tracking it has the marker cleared, and
 * the event is asked to drop the mob's loot table. onUse sets the flag and onDeath clears it, so
 * that flag is the only state linking the two handlers. A player can hold at most one charge.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;

public class BossFruit extends AbstractItem implements Listener {

    /**
     * Used only to render the lore percentage: 0.1F * 100 rounds to 10.
     */
    private static final float EXTRA_CHANCE = 0.1F;

    /**
     * The key's presence on a player means a charge is armed; its stored value is never read.
     */
    private final NamespacedKey markerKey;

    public BossFruit(ElementsManager manager) {
        super(manager, "boss_fruit", ElementsRarity.EPIC);
        this.markerKey = new NamespacedKey(manager.getPlugin(), "boss_fruit_used");
    }

    public boolean hasActive(Player player) {
        return player.getPersistentDataContainer().has(this.markerKey);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.GOLDEN_APPLE, meta ->
                meta.lore(List.of(Component.translatable("elements.item.boss_fruit.desc",
                        TranslationArgument.numeric(NumberConversions.round(EXTRA_CHANCE * 100))))));
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Skips other items and uses that another handler has already denied.
        if (event.getItemObj() != this || event.useItemInHand() == Event.Result.DENY) {
            return;
        }
        // Denies the normal use of the held stack, so the golden apple is not used the usual way
        // even when the charge is refused below.
        event.setUseItemInHand(Event.Result.DENY);

        // A player who is already armed gets the fail sound and keeps the item, so charges never
        // stack.
        if (event.getPlayer().getPersistentDataContainer().has(this.markerKey)) {
            event.getPlayer().playSound(AbstractItem.FAIL_SOUND, event.getPlayer());
            return;
        }

        event.getItem().subtract();

        event.getPlayer().playSound(AbstractItem.SUCCESS_SOUND, event.getPlayer());
        event.getPlayer().getPersistentDataContainer().set(this.markerKey, PersistentDataType.BOOLEAN, true);
    }

    @EventHandler
    public void onDeath(ElementsEntityDeathEvent event) {
        if (!(event.getEntityObj() instanceof AbstractBossEntity)) {
            return;
        }

        // Spectators and creative players are excluded. If several armed players track the boss,
        // findAny picks one and only that player's charge is spent.
        Optional<Player> target = event.getEntity().getTrackedBy().stream()
                .filter(player -> player.getGameMode() != GameMode.SPECTATOR
                        && player.getGameMode() != GameMode.CREATIVE)
                .filter(this::hasActive)
                .findAny();
        if (target.isEmpty()) {
            return;
        }

        // The charge is cleared before the loot check, so it is spent even when the boss is not a
        // Mob or has no loot table and nothing extra drops.
        target.get().getPersistentDataContainer().remove(this.markerKey);

        if (event.getEntity() instanceof Mob mob) {
            LootTable lootTable = mob.getLootTable();
            if (lootTable != null) {
                event.dropLootTable(lootTable);
            }
        }
    }
}
