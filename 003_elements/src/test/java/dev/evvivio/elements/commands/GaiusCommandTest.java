/*
 * Tests the /egaius command against Gaius's shard shop. Once an entry is bought, the command
 * switches it on and off, and the potion effect is added and removed with it. An entry never
 * bought stays inactive, and the player sees the refusal message.
 */
package dev.evvivio.elements.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.hub.Gaius;
import dev.evvivio.elements.entities.builtin.hub.gaius.AbstractShopEntry;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class GaiusCommandTest extends ServerTest {

    /**
     * Looks up the shop entry with id "speed" afresh on each call from the registered Gaius
     * entity; orElseThrow fails the test if the shop has no such entry.
     */
    private AbstractShopEntry speed() {
        return this.manager.getEntities().getEntity(Gaius.class).getShardShopEntries().stream()
                .filter(entry -> entry.getId().equals("speed")).findFirst().orElseThrow();
    }

    @Test
    void togglesABoughtBuff() {
        speed().handleBuy(this.player);
        perform("/egaius speed");
        assertTrue(speed().isActive(this.player));
        assertTrue(this.player.hasPotionEffect(PotionEffectType.SPEED));
        perform("/egaius speed");
        assertFalse(speed().isActive(this.player));
        assertFalse(this.player.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void oneNotBoughtIsRefused() {
        perform("/egaius speed");
        assertFalse(speed().isActive(this.player));
        assertTrue(shown("elements.commands.gaius.toggle.not-bought"));
    }
}
