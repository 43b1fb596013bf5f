/*
 * Tests the silverfish boss from portal to loot. The mason opens a portal, the portal sends the
 * player into a numbered boss world, and a compressed lump at the altar summons the boss; killing
 * it drops loot and pastes a fresh arena. Other tests cover the drop after the kelp goal, the boss
 * winning in an emptied world, routing to the next free instance and refusing clients below
 * protocol 766.
 */
package dev.evvivio.elements.entities.builtin.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.viaversion.viaversion.api.Via;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.interaction.triggers.SilverfishAltarBox;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Silverfish;
import org.junit.jupiter.api.Test;

class BossFightTest extends ServerTest {

    /**
     * Key of the player's current world, such as elements:custom/silverfish_boss/0 for the first
     * boss instance.
     */
    private String world() {
        return this.player.getWorld().getKey().asString();
    }

    /**
     * True if any entity in the given world is recognised by the altar box entity; used to check
     * that the arena came back with its altar.
     */
    private boolean hasAltar(World world) {
        SilverfishAltarBox altar = this.manager.getEntities().getEntity(SilverfishAltarBox.class);
        return world.getEntities().stream().anyMatch(altar::isEntity);
    }

    @Test
    void masonOpensThePortalAndTheSilverfishBossIsFoughtDown() {
        this.manager.getHubWorld().setStarted(true);
        // Placing the mason and using a compressed lump on it opens the portal and shows the
        // portal message.
        perform("/egive entity mason", "use -20 80 -20", "/egive item compressed_lump", "entities", "use entity 0");
        assertTrue(shown("elements.message.boss-portal.silverfish-message"));

        // Using the portal moves the player into instance 0. A second lump on the altar summons
        // the boss, and one tick lets its boss bar appear.
        perform("tp -31.5 81 -33", "entities", "use entity 0");
        assertEquals("elements:custom/silverfish_boss/0", world());
        perform("/egive item compressed_lump", "entities", "use entity 0", "tick 1");
        assertTrue(shown("[bossbar] elements.entity.silverfish_boss"));

        Silverfish boss = this.manager.getEntities().getEntity(SilverfishBoss.class).getEntities().getFirst();
        // it heads for the player, who stands 16 blocks west
        double x = boss.getX();
        perform("tick 20");
        assertTrue(boss.getX() < x - 3);

        // With one health left, a single attack kills the boss; pickup then collects the eight
        // iron ingots and the life fruit.
        boss.setHealth(1);
        perform("entities", "attack 0", "pickup");
        assertTrue(boss.isDead());
        assertTrue(shown("[pickup] 8x iron_ingot"));
        assertTrue(shown("[pickup] 1x apple elements.item.life_fruit"));
        // the arena is pasted again, with a new altar
        assertTrue(hasAltar(this.player.getWorld()));
    }

    @Test
    void onceTheKelpGoalIsDoneTheLifeFruitDropsAsCobblestone() {
        // Once finishKelpGoal has run, the same kill yields a cobblestone where the life fruit
        // would drop.
        finishKelpGoal();
        perform("tp 0.5 200 0.5", "/egive entity silverfish_boss", "use 0 200 3");
        // Damage of 1e9 kills the boss at once, with the player passed as the damager.
        this.manager.getEntities().getEntity(SilverfishBoss.class).getEntities().getFirst().damage(1e9, this.player);
        perform("pickup");
        assertTrue(shown("[pickup] 1x cobblestone"));
        assertFalse(shown("life_fruit"));
    }

    @Test
    void theBossHurtsThePlayerAndWinsWhenNobodyIsLeft() {
        // health enough that the boss's bursts of area damage, rolled each tick, can't kill before its first bite
        this.player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(100);
        this.player.setHealth(100);
        perform("/egive entity silverfish_boss_portal", "use -20 80 -20", "entities", "use entity 0",
                "/egive item compressed_lump", "entities", "use entity 0", "tick 120");
        assertTrue(shown("[hurt] 1.75"));

        // Leaving for the overworld empties the instance. One tick later no boss remains, and its
        // world holds an altar again for the next fight.
        perform("tp -22 81 -22 minecraft:overworld", "tick 1");
        assertTrue(this.manager.getEntities().getEntity(SilverfishBoss.class).getEntities().isEmpty());
        assertTrue(hasAltar(Bukkit.getWorld(NamespacedKey.fromString("elements:custom/silverfish_boss/0"))));
    }

    @Test
    void aFightInOneInstanceSendsTheNextPlayerToAFreeOne() {
        // The first player summons the boss in instance 0 and walks out, and uses the portal again
        // before any tick passes, so the portal sends them to instance 1.
        perform("/egive entity silverfish_boss_portal", "use -20 80 -20", "entities", "use entity 0",
                "/egive item compressed_lump", "entities", "use entity 0", "tp -22 81 -22 minecraft:overworld", "entities", "use entity 0");
        assertEquals("elements:custom/silverfish_boss/1", world());
    }

    @Test
    void aClientBelowProtocol766IsRefused() {
        // ViaVersion reports 765 for this player, one below 766, so the portal refuses with the
        // 1.20.5/1.20.6 message and the player stays in the overworld; the map is cleared straight
        // after the commands.
        Via.getAPI().playerVersions.put(this.player.getUniqueId(), 765);
        perform("/egive entity silverfish_boss_portal", "use -20 80 -20", "entities", "use entity 0");
        Via.getAPI().playerVersions.clear();
        assertTrue(shown("elements.message.version-required[1.20.5/1.20.6]"));
        assertEquals("minecraft:overworld", world());
    }
}
