/*
 * Gives menu tests their shared steps. progress sets Alex's three quest lines, and openMainMenu
 * enters a dimension, unlocks everything with progress 4, 3, 7 and uses the ender chest. open and
 * slot then read the top inventory the player has open.
 */
package dev.evvivio.elements.menu;

import dev.evvivio.elements.ServerTest;

import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Menus as the player reaches them: a dimension chosen with /eworld and its chat click, quest
 * progress set through /edebug, and a right-click on an ender chest of the dimension's spawn.
 */
public abstract class MenuTest extends ServerTest {

    /**
     * The arguments go to clementius, titus and technician, in that order.
     */
    protected void progress(int clementius, int titus, int technician) {
        perform("/edebug questProgress Alex clementius " + clementius,
                "/edebug questProgress Alex titus " + titus,
                "/edebug questProgress Alex technician " + technician);
    }

    /**
     * Skyblock chosen, every main menu slot unlocked, and the main menu open.
     */
    protected void openMainMenu() {
        openMainMenu("skyblock");
    }

    protected void openMainMenu(String dimension) {
        // The dimension is entered before progress is set and the ender chest at 1 127 0 is used.
        perform("/eworld " + dimension, "tick 1", "callback");
        progress(4, 3, 7);
        perform("use 1 127 0");
    }

    protected InventoryHolder open() {
        return this.player.getOpenInventory().getTopInventory().getHolder();
    }

    /**
     * Empty slots read as null, which MainMenuTest relies on when asserting locked slots.
     */
    protected ItemStack slot(int slot) {
        return this.player.getOpenInventory().getTopInventory().getContents()[slot];
    }
}
