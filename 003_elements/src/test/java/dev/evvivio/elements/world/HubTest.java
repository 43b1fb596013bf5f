/*
 * Checks the hub a new player joins: where the player lands, that a sign block there can't be
 * broken, the season's item display with its one text display above, and the dimension signs. The
 * signs do nothing before the hub world is started, then offer the dimension choice, and for a
 * player who has a dimension they lead straight to its spawn.
 */
package dev.evvivio.elements.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class HubTest extends ServerTest {

    @Test
    void firstJoinLandsAtTheProtectedHubAmongItsDisplays() {
        perform("look", "break -14 81 -36");
        assertTrue(shown("[look] minecraft:overworld -22.5 81.1 -22.5"));
        assertTrue(shown("at -14 81 -36 stays"));

        // the 2024 season's display replaces the default one at -45 81 -5
        World hub = this.player.getWorld();
        // Finds the display within 0.1 blocks of the block's centre; iterator().next() throws if
        // none is there.
        ItemDisplay display = hub.getNearbyEntitiesByType(ItemDisplay.class, new Location(hub, -44.5, 81.5, -4.5), 0.1).iterator().next();
        // The display's id is stored as a string under the elements:hub/item_display key.
        assertEquals("rolex", display.getPersistentDataContainer().get(NamespacedKey.fromString("elements:hub/item_display"), PersistentDataType.STRING));
        assertEquals(1, hub.getNearbyEntitiesByType(TextDisplay.class, new Location(hub, -44.5, 82.2, -4.5), 0.1).size());
    }

    @Test
    void signsWaitForTheStartThenOfferTheChoiceOrLeadToTheCentre() {
        perform("use -14 81 -36");
        assertFalse(shown("elements.commands.world.confirmation"));

        this.manager.getHubWorld().setStarted(true);
        perform("use -14 81 -36");
        assertTrue(shown("elements.commands.world.confirmation.initial-info[elements.world-type.skyblock]"));

        // Sets the dimension directly instead of choosing, so the sign at -35 only teleports to
        // the stoneblock spawn.
        this.manager.getPlayerWorld().setSelectedDimension(this.player, this.manager.getDimensions().getDimension("stoneblock"));
        perform("use -14 81 -35", "look");
        assertTrue(shown("[look] elements:stoneblock 0.5 128.5 0.5"));
    }
}
