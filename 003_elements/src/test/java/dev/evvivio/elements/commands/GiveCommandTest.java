/*
 * Tests /egive item as a player types it: the item id, an optional count and rarity, the 1 to 99
 * range check on the count, the fail sound for an unknown id and the permission check. Each test
 * reads the outcome from the inventory and from what the test server showed the player.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Arrays;

import org.bukkit.craftbukkit.entity.CraftEntities;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GiveCommandTest extends ServerTest {

    @Test
    void givesTheItemWithCountAndRarity() {
        // Takes the second declared rarity rather than naming one, and passes its id as the
        // command's rarity argument.
        ElementsRarity rarity = ElementsRarity.values()[1];
        perform("/egive item element_sword 2 " + rarity.getId());
        // swords don't stack, so the two land in two slots
        for (ItemStack stack : Arrays.copyOf(this.player.getInventory().getContents(), 2)) {
            // getItem maps each stack back to its registered item, and the id and the rarity
            // stored on that stack must both match the request.
            AbstractItem item = this.manager.getItems().getItem(stack);
            assertEquals("element_sword", item.getId());
            assertEquals(rarity, item.getRarity(stack));
        }
        assertTrue(shown("[sound] minecraft:block.note_block.hat"));
    }

    @Test
    void countOutsideOneToNinetyNineIsRefused() {
        // 0 and 100 lie just outside the accepted 1 to 99, so both commands are refused, each with
        // its own message, and nothing is added.
        perform("/egive item element_sword 0", "/egive item element_sword 100");
        assertTrue(this.player.getInventory().isEmpty());
        assertTrue(shown("count must be from 1 to 99, found 0"));
        assertTrue(shown("count must be from 1 to 99, found 100"));
    }

    @Test
    void unknownIdPlaysTheFailSound() {
        perform("/egive item no_such_item");
        assertTrue(this.player.getInventory().isEmpty());
        assertTrue(shown("[sound] minecraft:entity.enderman.teleport"));
    }

    @Test
    void playerWithoutThePermissionIsRefused() {
        CraftEntities.state(this.player).setPermission("elements.command.give.item", false);
        perform("/egive item element_sword");
        assertTrue(this.player.getInventory().isEmpty());
        assertTrue(shown("Missing permission elements.command.give.item"));
    }
}
