/*
 * Checks collection counting. A stone break with the element pickaxe adds as many cobblestone as
 * were dropped and picked up, while breaking grass adds exactly one, stored in the player's data
 * under the key built for that material.
 */
package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.evvivio.elements.InDimensionTest;
import dev.evvivio.elements.menu.collections.CollectionType;

import org.bukkit.Material;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CollectionsListenerTest extends InDimensionTest {

    @Test
    void skillBreaksCountTheirDropsAndOtherNaturalBreaksOne() {
        perform("/egive item element_pickaxe", "break 10 124 0", "pickup");
        // The drops are read from slot 1, since the pickaxe occupies slot 0.
        int dropped = this.player.getInventory().getContents()[1].getAmount();
        assertEquals(dropped, CollectionType.COBBLESTONE.getTotal(this.manager, this.player));
        perform("break 10 127 0");
        assertEquals(1, this.player.getPersistentDataContainer()
                .get(CollectionType.buildKey(this.manager, Material.GRASS_BLOCK), PersistentDataType.INTEGER));
    }
}
