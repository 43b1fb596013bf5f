/*
 * Runs the plug-in's cooking and crafting recipes through the server's "cook" and "craft" actions
 * and checks the result each one prints. put() fills numbered inventory slots with plain items;
 * craft lists grid cells row by row as inventory slots, "-" for an empty cell. The ban test
 * gathers every "[craft]" line in print order, so the order of its craft actions must match the
 * expected list.
 */
package dev.evvivio.elements.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The six recipes craft their results; vanilla crafts that are banned, or that would use up plug-in items, don't.
 */
class RecipeTest extends ServerTest {

    private void put(int slot, Material material, int amount) {
        this.player.getInventory().setItem(slot, ItemUtil.createSimpleItem(material, amount));
    }

    /**
     * Slots 10 to 13 hold the parts for the 3×3 rod grid used below.
     */
    private void putRodParts() {
        put(10, Material.STRING, 1);
        put(11, Material.STICK, 2);
        put(12, Material.IRON_NUGGET, 1);
        put(13, Material.TRIPWIRE_HOOK, 1);
    }

    @Test
    void eachRecipeCraftsItsResult() {
        put(0, Material.CARROT, 1);
        put(1, Material.BROWN_MUSHROOM, 1);
        // The seaweed and bamboo fill the next free slots after 0 and 1, which is why cook 2 and
        // cook 3 find them.
        perform("/egive item seaweed", "/egive block bamboo", "cook 0", "cook 1", "cook 2", "cook 3");
        assertTrue(shown("[cook] 1x orange_concrete_powder elements.item.cut_carrots"));
        assertTrue(shown("[cook] 1x brown_mushroom_block elements.item.grilled_mushrooms"));
        assertTrue(shown("[cook] 1x black_concrete_powder elements.item.highly_heated_seeweed"));
        assertTrue(shown("[cook] 1x bamboo_block elements.item.smoked_bamboo_sprouts"));

        put(4, Material.BOWL, 1);
        // The spice follows the bowl, so slots 0 to 5 hold the four cooked foods, the bowl and the
        // spice.
        perform("/egive item spice", "craft 0 1 2 3 4 5");
        assertTrue(shown("[craft] 1x beetroot_soup elements.item.villager_soup"));

        finishKelpGoal();
        putRodParts();
        // Rows read "- - string", "- stick nugget", "stick - hook": sticks on the diagonal,
        // string, nugget and hook down the right column.
        perform("craft - - 10 - 11 12 11 - 13");
        assertTrue(shown("[craft] 1x fishing_rod elements.item.unidentified_rod"));
    }

    @Test
    void craftingBansHold() {
        put(0, Material.DIAMOND, 7);
        put(1, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 1);
        put(2, Material.NETHERRACK, 1);
        // Seven diamonds around a netherite template over netherrack, the vanilla template copy,
        // which prints nothing.
        perform("craft 0 1 0 0 2 0 0 0 0");
        put(3, Material.AMETHYST_SHARD, 4);
        // "3 3 - 3 3" is a 2×2 of shards: plain shards make a block, the plug-in's amethyst_shard
        // items in the same shape make nothing.
        perform("craft 3 3 - 3 3", "/egive item amethyst_shard 4", "craft 4 4 - 4 4");
        // the fishing rod waits for the kelp villager
        putRodParts();
        perform("craft - - 10 - 11 12 11 - 13");
        assertEquals(List.of("[craft] nothing", "[craft] 1x amethyst_block", "[craft] nothing", "[craft] nothing"),
                this.server.shown(this.player).stream().filter(line -> line.startsWith("[craft]")).toList());
    }
}
