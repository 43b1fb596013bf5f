/*
 * Drives the main menu with scripted clicks and checks three of its screens: settings choices that
 * survive reopening the menu, a storage screen that moves items into the ender chest, and an
 * upgrade screen that trades levels for the next rarity or refuses. Each test starts from
 * openMainMenu() in MenuTest, feeds actions to perform(), then inspects the player's inventory,
 * levels, stored selection or shown messages. rarity() assumes the upgraded sword is back in
 * inventory slot 0.
 */
package dev.evvivio.elements.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerMenusTest extends MenuTest {

    @Test
    void settingsChoicesStick() {
        openMainMenu();
        perform("click 18", "click 4", "click 10");
        assertTrue(shown("[bossbar] elements.goal.bossbar-format"));
        assertEquals(AutoCompact.BASALT, AutoCompact.getSelectedType(this.manager, this.player));

        // Closing, using the block at 1 127 0 and clicking slot 18 opens a fresh settings screen,
        // so the dye colours prove the choices were stored and not only held by the open menu.
        // Clicking slot 10 again moves the compact choice from BASALT to none.
        perform("close", "use 1 127 0", "click 18");
        assertEquals(Material.ORANGE_DYE, slot(4).getType());
        assertEquals(Material.RED_DYE, slot(10).getType());
        perform("click 10");
        assertNull(AutoCompact.getSelectedType(this.manager, this.player));
    }

    @Test
    void storageKeepsWhatIsPutIn() {
        // the back button takes the last slot of the menu, not of the ender chest
        this.player.getEnderChest().setItem(26, ItemUtil.createSimpleItem(Material.DIAMOND));
        perform("/egive item element_sword");
        openMainMenu();
        // The sword leaves the player's inventory through slot 54, just past the 54 menu slots,
        // and lands in storage slot 0; the asserts then show the inventory empty and the ender
        // chest holding it.
        perform("click 4", "click 54", "click 0", "close");
        assertTrue(this.player.getInventory().isEmpty());
        assertEquals("element_sword", this.manager.getItems().getItem(this.player.getEnderChest().getContents()[0]).getId());
        assertEquals(Material.DIAMOND, this.player.getEnderChest().getContents()[26].getType());
    }

    @Test
    void upgradeRaisesTheRarityForLevels() {
        perform("/egive item element_sword");
        ElementsRarity before = rarity();
        // 10,000 levels is the whole upgrade price here, since the level ends at exactly 0.
        this.player.setLevel(10_000);
        openMainMenu();
        // The refused test stops after slot 13 and the shortfall is already reported there, so
        // slot 14 is the step that completes the upgrade.
        perform("click 3", "click 54", "click 13", "click 14");
        assertEquals(before.getNextRarity(), rarity());
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void upgradeWithTooFewLevelsIsRefusedAndTheItemGivenBackOnClose() {
        perform("/egive item element_sword");
        ElementsRarity before = rarity();
        // One level short of the 10,000 the upgrade costs in the test above.
        this.player.setLevel(9_999);
        openMainMenu();
        perform("click 3", "click 54", "click 13");
        assertTrue(shown("elements.menu.upgrade-menu.msg.no-money[1]"));
        // While the menu is open the sword sits in it, so the inventory is empty; closing returns
        // it unchanged and no levels are taken.
        assertTrue(this.player.getInventory().isEmpty());
        perform("close");
        assertEquals(before, rarity());
        assertEquals(9_999, this.player.getLevel());
    }

    private ElementsRarity rarity() {
        ItemStack stack = this.player.getInventory().getContents()[0];
        AbstractItem item = this.manager.getItems().getItem(stack);
        return item.getRarity(stack);
    }
}
