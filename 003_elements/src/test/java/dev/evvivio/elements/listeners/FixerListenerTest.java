/*
 * Checks the item fixer on two paths, pickup and rejoin. legacy builds a diamond sword carrying
 * only an item id. assertSword checks that the registry then resolves it to element_sword with the
 * expected rarity and the display name for that rarity. A suffixed id yields its rarity, a bare
 * one yields uncommon, and an unknown id is left untouched.
 */
package dev.evvivio.elements.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

/**
 * Item data of older versions is brought up to date when the player joins or picks the item up.
 */
class FixerListenerTest extends ServerTest {

    // A sword as an older version stored it: only an item id, no rarity entry.
    private ItemStack legacy(String id) {
        ItemStack stack = ItemUtil.createSimpleItem(Material.DIAMOND_SWORD);
        // Only the item key is written, so the stack carries no rarity entry.
        stack.editMeta(meta -> meta.getPersistentDataContainer().set(this.manager.getItems().getItemKey(), PersistentDataType.STRING, id));
        return stack;
    }

    private void assertSword(ElementsRarity rarity, ItemStack stack) {
        AbstractItem item = this.manager.getItems().getItem(stack);
        assertEquals("element_sword", item.getId());
        assertEquals(rarity, item.getRarity(stack));
        // The display name must equal the one built for that rarity, so the fixer rewrites the
        // name as well as the data.
        assertEquals(item.getName(rarity), stack.getItemMeta().displayName());
    }

    @Test
    void legacyItemIsUpgradedOnPickup() {
        // the rarity used to be part of the id
        this.player.getWorld().dropItem(this.player.getLocation(), legacy("element_sword_rare"));
        perform("pickup");
        assertSword(ElementsRarity.RARE, this.player.getInventory().getContents()[0]);
    }

    @Test
    void legacyItemIsUpgradedOnJoin() {
        this.player.getInventory().setItem(0, legacy("element_sword"));
        // Quitting and joining again as Alex runs the join path, and the inventory is read from
        // the returned player.
        perform("quit");
        Player back = this.server.join("Alex");
        // A bare id with no suffix comes back as UNCOMMON.
        assertSword(ElementsRarity.UNCOMMON, back.getInventory().getContents()[0]);
    }

    @Test
    void unknownLegacyIdStaysAsGiven() {
        this.player.getWorld().dropItem(this.player.getLocation(), legacy("nope_rare"));
        perform("pickup");
        ItemStack stack = this.player.getInventory().getContents()[0];
        assertNull(this.manager.getItems().getItem(stack));
        // The registry still finds no item, and the stored id string is unchanged.
        assertEquals("nope_rare", stack.getItemMeta().getPersistentDataContainer().get(this.manager.getItems().getItemKey(), PersistentDataType.STRING));
    }
}
