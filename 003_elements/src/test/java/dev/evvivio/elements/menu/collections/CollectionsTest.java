/*
 * Checks the cobblestone collection's milestones. openCobblestone() writes the collected total
 * straight into the player's persistent data under the collection's key, then opens the
 * collections menu on the cobblestone entry. Milestones must be claimed in order for their level
 * and item rewards, and one above the total is refused with a message and stays unclaimed.
 */
package dev.evvivio.elements.menu.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.menu.MenuTest;

import org.bukkit.Material;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CollectionsTest extends MenuTest {

    private void openCobblestone(int collected) {
        this.player.getPersistentDataContainer().set(CollectionType.buildKey(this.manager, Material.COBBLESTONE),
                PersistentDataType.INTEGER, collected);
        openMainMenu();
        // Slot 13 of the main menu opens the collections and slot 9 the cobblestone entry;
        // milestones then sit at slots 9, 10 and 11.
        perform("click 13", "click 9");
    }

    @Test
    void milestonesAreClaimedInOrderForTheirRewards() {
        openCobblestone(5000);
        // The third milestone clicked before the first two gives nothing.
        perform("click 11");
        assertEquals(0, this.player.getLevel());
        perform("click 9", "click 10");
        // The first two milestones together give 80 levels.
        assertEquals(80, this.player.getLevel());
        perform("click 11");
        // The third adds 100 more, 80 + 100 = 180, plus a LifeFruit, and its pane turns lime to
        // mark it claimed.
        assertEquals(180, this.player.getLevel());
        assertInstanceOf(LifeFruit.class, this.manager.getItems().getItem(this.player.getInventory().getContents()[0]));
        assertEquals(Material.LIME_STAINED_GLASS_PANE, slot(11).getType());
    }

    @Test
    void aMilestoneNotReachedCannotBeClaimed() {
        // 499 stays under the first milestone; the refusal names milestone 1 and the current total
        // 499.
        openCobblestone(499);
        perform("click 9");
        assertTrue(shown("elements.menu.collections-entry.milestone.not-enough[1, elements.menu.collections-main.item.cobblestone, 499]"));
        assertEquals(0, this.player.getLevel());
        assertFalse(CollectionType.COBBLESTONE.hasObtained(this.manager, this.player, 0));
    }
}
