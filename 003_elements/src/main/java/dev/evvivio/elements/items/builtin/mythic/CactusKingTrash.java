/*
 * Defines a mythic unique green dye with hidden mending and a lore line, driven by two server tick
 * listeners. Every 200 ticks onObtainTick calls giveTo for each online player whose level exceeds
 * THRESHOLD. On ticks that are multiples of INTERVAL, onTick makes one random roll and, if it
 * passes, grants LEVEL_BONUS levels to each online player carrying the item. The lore takes its
 * numbers from the same constants, so changing them updates the description.
 */
package dev.evvivio.elements.items.builtin.mythic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class CactusKingTrash extends AbstractUniqueItem implements Listener {

    /**
     * Compared with a strict greater-than, so a player at exactly 1,000,000 levels is not given
     * the item.
     */
    private static final int THRESHOLD = 1_000_000;
    private static final int INTERVAL = 20; // 1s

    /**
     * Probability per INTERVAL check; the lore shows it as round(0.5 * 100) = 50.
     */
    private static final float CHANCE = 0.5f;
    private static final int LEVEL_BONUS = 1;

    public CactusKingTrash(ElementsManager manager) {
        super(manager, "cactus_king_trash", ElementsRarity.MYTHIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.GREEN_DYE, meta -> {
            meta.addEnchant(Enchantment.MENDING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.cactus_king_trash.desc",
                    Component.text(NumberConversions.round(CHANCE * 100)), Component.text(LEVEL_BONUS))));
        });
    }

    @EventHandler
    public void onObtainTick(ServerTickStartEvent event) {
        // every 10 seconds
        if ((event.getTickNumber() % 200) != 0) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLevel() > THRESHOLD) {
                // Called again every 200 ticks for as long as the player stays above the
                // threshold.
                giveTo(player);
            }
        }
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // One roll covers the whole server: on a passing second every holder gains the bonus
        // together, and on a failing one nobody does; nextFloat() > 0.5 skips about half the
        // checks.
        if (((event.getTickNumber() % INTERVAL) != 0) || (ThreadLocalRandom.current().nextFloat() > CHANCE)) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (hasItemInInventory(player)) {
                this.manager.getPlayerWorld().obtainLevel(player, LEVEL_BONUS);
            }
        }
    }
}
