/*
 * Buys from the level-priced shops through the main menu and checks the price taken, refusal when
 * short, the dimension price rule with discounts, and which shops the picker offers. allow() edits
 * the test's copy of config.yml and reloads it, so a test that needs another shop calls it before
 * the menu is opened.
 */
package dev.evvivio.elements.menu.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.items.builtin.rare.ManaPotion;
import dev.evvivio.elements.menu.MenuTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ShopTest extends MenuTest {

    @Test
    void buyingTakesThePriceAndGivesTheItem() {
        this.player.setLevel(60);
        openMainMenu();
        perform("click 5", "click 18");
        // The emerald costs 50 levels here: 60 − 50 = 10 left.
        assertEquals(10, this.player.getLevel());
        assertEquals(Material.EMERALD, this.player.getInventory().getContents()[0].getType());
    }

    @Test
    void tooFewLevelsIsRefused() {
        // One level short of 50, so nothing is taken and nothing given.
        this.player.setLevel(49);
        openMainMenu();
        perform("click 5", "click 18");
        assertTrue(shown("elements.menu.shop.msg.no-money[1]"));
        assertEquals(49, this.player.getLevel());
        assertTrue(this.player.getInventory().isEmpty());
    }

    @Test
    void outsideYourDimensionThePriceIsThreeTimesLessTheDiscountsCarried() throws IOException {
        allow("skyblock");
        // the one dragon egg, so the shop's chance to drop it can't add a second
        perform("/edebug uniqueItem give dragon_egg");
        // mana potions: 500 levels, three times from the nether, 10% off with the dragon egg
        this.player.setLevel(1350);
        openMainMenu("netherblock");
        perform("click 8", "click 10", "click 4");
        // 500 × 3 = 1500, and 10% off leaves 1350, so the level ends at exactly 0.
        assertEquals(0, this.player.getLevel());
        // Slot 0 holds the dragon egg given first, so the purchase lands in slot 1.
        ItemStack bought = this.player.getInventory().getContents()[1];
        assertEquals(10, bought.getAmount());
        assertInstanceOf(ManaPotion.class, this.manager.getItems().getItem(bought));
    }

    @Test
    void thePickerOpensOnlyTheShopsTheConfigAllows() throws IOException {
        openMainMenu();
        // With no other shop enabled the picker button at slot 8 is absent.
        assertNull(slot(8));
        allow("netherblock");
        // The config change only shows in a menu opened after the reload; with just netherblock
        // allowed the picker leaves slot 10 empty and slot 14 opens the NetherShop.
        perform("close", "use 1 127 0", "click 8");
        assertNull(slot(10));
        perform("click 14");
        assertInstanceOf(NetherShop.class, open());
    }

    private void allow(String dimension) throws IOException {
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        // Plain text replacement, so it relies on the exact four-space indent of "enabled: false"
        // and on the "<dimension>: false" line; it turns on every such enabled flag at once.
        Files.writeString(config, Files.readString(config).replace("    enabled: false", "    enabled: true")
                .replace(dimension + ": false", dimension + ": true"));
        perform("/edebug reloadConfig");
    }
}
