/*
 * Defines a legendary clock that trades 500 levels for a burst of fireworks. On use it spends the
 * levels and gives 1 to 4 firework rockets. It then spawns eight fireworks in a square ring 6
 * blocks around the player. Rarely it also gives the Hypetrain item, at the chance that class
 * defines. If the levels cannot be paid, the player hears a fail sound and nothing else happens.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.hub.Mystery;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class HypeOMeter extends AbstractItem implements Listener {

    private static final int LEVEL_COST = 500;
    private static final double BLAST_DISTANCE = 6d;
    private static final int MIN_FIREWORK_COUNT = 1;
    private static final int MAX_FIREWORK_COUNT = 4;

    public HypeOMeter(ElementsManager manager) {
        super(manager, "hype_o_meter", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.CLOCK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.hype_o_meter.desc",
                    TranslationArgument.numeric(LEVEL_COST))));
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        // Vanilla use is denied before the level check, so even a failed attempt triggers no
        // vanilla behaviour.
        event.setUseItemInHand(Event.Result.DENY);
        Player player = event.getPlayer();
        // When spentLevel reports false, the player gets the fail sound and the handler stops
        // before any reward is given.
        if (!this.manager.getPlayerWorld().spentLevel(player, LEVEL_COST)) {
            player.playSound(FAIL_SOUND, player);
            return;
        }

        // The upper bound of nextInt is exclusive, hence the +1, giving counts 1 through 4.
        int count = ThreadLocalRandom.current().nextInt(MIN_FIREWORK_COUNT, MAX_FIREWORK_COUNT + 1);
        ItemStack rocketStack = ItemUtil.createSimpleItem(Material.FIREWORK_ROCKET, count);
        ItemUtil.giveItem(player, rocketStack);

        // x and z each take -6, 0 and 6; skipping the centre leaves eight spawn points at the
        // player's height.
        for (double x = -BLAST_DISTANCE; x <= BLAST_DISTANCE; x += BLAST_DISTANCE) {
            for (double z = -BLAST_DISTANCE; z <= BLAST_DISTANCE; z += BLAST_DISTANCE) {
                if (x == 0 && z == 0) {
                    continue;
                }

                Location spawnLoc = new Location(player.getWorld(),
                        player.getX() + x, player.getY(), player.getZ() + z);
                Mystery.spawnFirework(spawnLoc);
            }
        }

        // chance to obtain hypetrain is extremely low
        if (ThreadLocalRandom.current().nextFloat() < Hypetrain.OBTAIN_CHANCE) {
            // A float draw below 0.002 succeeds about once in 500 uses; the item comes from the
            // registered Hypetrain instance.
            this.manager.getItems().getItem(Hypetrain.class)
                    .giveTo(player);
        }
    }
}
