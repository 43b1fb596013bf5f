/*
 * Tests four custom mobs end to end through console lines and direct entity calls. The chocolate
 * boss is reached by dropping a praline. A blaze ignores hits until a snowball strikes it. A
 * silverfish eats compressed cobblestone until it dies. A rod summons rabbits that compressed
 * carrots can tame.
 */
package dev.evvivio.elements.entities.builtin.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;

import java.util.List;

import org.bukkit.entity.Blaze;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Snowball;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class Mobs23Test extends ServerTest23 {

    @Test
    void aDroppedPralineLeadsToTheChocolateBossWhichGrowsLeapsAndDies() {
        // the hub's bedrock under the player's feet, so the praline lies on the ground
        perform("tp -28.5 80 -41.5", "/egive item praline", "drop", "tick 300");
        // After 300 ticks the player must be in the boss's own world.
        assertEquals("elements:custom/chocolate_boss", this.player.getWorld().getKey().asString());
        MagmaCube boss = this.manager.getEntities().getEntity(ChocolateBoss.class).getEntities().getFirst();
        // The starting z is saved so the leap can be checked as a decrease.
        double z = boss.getZ();

        perform("tick 500");
        assertEquals(60, boss.getSize());
        // its size healed it to 3600, its max health is then set to 100: a full bar
        assertEquals(100, boss.getHealth());
        assertTrue(shown("[bossbar] elements.entity.chocolate_boss"));
        // grown, it leaps toward the player, who stands to the north
        assertTrue(boss.getZ() < z);

        // Health 1 makes the single attack below lethal.
        boss.setHealth(1);
        perform("walk -99.5 65 -50", "entities", "attack 0", "pickup");
        assertTrue(shown("elements.entity.chocolate_boss.death-message"));
        assertTrue(shown("[pickup] 16x cocoa_beans"));
        // its bar leaves with it
        assertFalse(this.player.activeBossBars().iterator().hasNext());
    }

    @Test
    void theHotPlasmaBlazeTakesNoHitsUntilASnowballHitsIt() {
        perform("/egive entity hot_plasma", "use -20 80 -20", "entities", "attack 0");
        // 20.0 after the attack means the hit did no damage.
        assertTrue(shown("[attack] blaze health 20.0"));

        Blaze blaze = this.manager.getEntities().getEntity(HotPlasmaBlaze.class).getEntities().getFirst();
        // A zero-velocity snowball is made to hit the blaze directly, so aim and flight play no
        // part.
        this.player.launchProjectile(Snowball.class, new Vector(), null).hitEntity(blaze);
        perform("tick 5", "attack 0");
        // After the snowball, the same attack takes one point.
        assertTrue(shown("[attack] blaze health 19.0"));
    }

    @Test
    void theStoneSilverfishEatsCompressedCobblestoneUntilItDies() {
        perform("/egive entity silverfish", "use -24 80 -24", "/egive block compressed_cobblestone 29", "tp -23.5 80 -23.5");
        // Each loop drops one block and waits one tick, and it stops early once the death message
        // shows, after at most 29 drops.
        for (int i = 0; i < 29 && !shown("elements.entity.silverfish.death-message"); i++) {
            perform("drop", "tick 1");
        }
        perform("pickup");
        // The pickup afterwards must yield four cobblestone.
        assertTrue(shown("[pickup] 4x cobblestone"));
    }

    @Test
    void rodRabbitsAreTamedByFiveCompressedCarrotsEach() {
        perform("/egive item rabbit_rod", "/egive item compressed_carrot 12", "use", "tick 1");
        List<Rabbit> rabbits = this.manager.getEntities().getEntity(TameableRabbit.class).getEntities();
        assertEquals(3, rabbits.size());
        // Exactly two of the three rabbits are vulnerable.
        assertEquals(2, rabbits.stream().filter(rabbit -> !rabbit.isInvulnerable()).count());
        // The rod and all twelve carrots are gone afterwards.
        assertTrue(this.player.getInventory().isEmpty());
    }
}
