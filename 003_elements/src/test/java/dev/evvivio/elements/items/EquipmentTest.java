/*
 * Checks equipment effects through the ServerTest harness: commands passed to perform drive the
 * server, and the assertions then read the player's inventory or the world. One test reads the
 * lore of a given chestplate. The other breaks a cluster with a held pickaxe and counts the
 * dropped items.
 */
package dev.evvivio.elements.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;

/**
 * The armour set and the tools give their attributes and drop modifiers; carried items their bonuses.
 */
class EquipmentTest extends ServerTest {

    @Test
    void elementArmourCarriesItsArmourBoost() {
        perform("/egive item element_chestplate");
        // The chestplate is read from slot 0. A lore line only matches if it carries the armour
        // modifier key and its first argument renders exactly as +2.
        assertTrue(this.player.getInventory().getContents()[0].getItemMeta().lore().stream()
                .anyMatch(line -> line instanceof TranslatableComponent armor && armor.key().equals("elements.modifier.armor")
                        && armor.arguments().getFirst().asComponent() instanceof TextComponent boost && boost.content().equals("+2")));
    }

    @Test
    void amethystPickaxeTriplesAmethystDrops() {
        perform("/eworld skyblock", "tick 1", "callback", "/egive item amethyst_pickaxe", "hold 0");
        this.player.getWorld().getBlockAt(10, 128, 0).setType(Material.AMETHYST_CLUSTER);
        perform("break 10 128 0");
        // Amounts are summed over every item entity of that type, so three drops count the same
        // whether they land as one stack or several.
        assertEquals(3, this.player.getWorld().getEntitiesByClass(Item.class).stream()
                .filter(item -> item.getItemStack().getType() == Material.AMETHYST_CLUSTER).mapToInt(item -> item.getItemStack().getAmount()).sum());
    }
}
