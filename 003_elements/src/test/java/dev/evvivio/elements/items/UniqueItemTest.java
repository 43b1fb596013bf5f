package dev.evvivio.elements.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.entity.TextDisplay;
import org.junit.jupiter.api.Test;

/**
 * A unique item is obtained once per server: the first obtain broadcasts, pays and shows it in the hub.
 */
class UniqueItemTest extends ServerTest {

    private long copies() {
        return Arrays.stream(this.player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(stack -> this.manager.getItems().getItem(stack) instanceof AbstractUniqueItem).count();
    }

    @Test
    void firstObtainBroadcastsAndShowsItInTheHub() {
        // the rod of chastisement comes with a cast at x 68 to 69
        perform("/egive item element_rod", "hold 0", "tp 68.5 81 0", "fish");
        assertTrue(shown("elements.item.unique.message[Alex, elements.rarity.legendary, 25000]"));
        assertEquals(25000, this.player.getLevel());
        assertEquals(1, copies());
        Location display = new Location(this.manager.getHubWorld().getWorld(), -34.5, 82.5, -7.5);
        assertFalse(display.getWorld().getNearbyEntitiesByType(TextDisplay.class, display, 0.5).isEmpty());

        perform("fish", "/edebug uniqueItem give rod_of_chastisement");
        assertEquals(1, copies());
        assertTrue(shown("[sound] minecraft:entity.enderman.teleport"));
    }

    @Test
    void aDeathCostingAHundredThousandLevelsKeepsTheFeatherOnlyWhileItIsNotObtained() {
        // a world that does not keep the inventory, as the boss worlds
        this.player.getWorld().setGameRule(GameRule.KEEP_INVENTORY, false);
        this.player.setLevel(200_000);
        perform("hurt 6", "tick 2");
        assertEquals(1, copies());

        this.player.getInventory().clear();
        this.player.setLevel(200_000);
        perform("hurt 6", "tick 2");
        assertEquals(0, copies());
    }
}
