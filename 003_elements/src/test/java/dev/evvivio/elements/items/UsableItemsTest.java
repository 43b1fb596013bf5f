/*
 * Checks right-click items one at a time. hold sets the mana through ManaHandler, gives the item
 * and selects slot 0; the use command then triggers the item, and each test reads effects,
 * attributes, entities, blocks or levels. Most tests set mana to exactly what the item spends, so
 * a final mana of 0 shows the charge was taken. Items paid in levels set the level directly
 * instead.
 */
package dev.evvivio.elements.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.Nemo;
import dev.evvivio.elements.entities.builtin.boss.SnifferBoss;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.util.ItemUtil;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Snowball;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * Right-click abilities: each spends its mana (or levels) and does what its code says.
 */
class UsableItemsTest extends ServerTest {

    /**
     * Mana is set before the give, so the item is tried with exactly the chosen amount.
     */
    private void hold(String item, int mana) {
        ManaHandler.setMana(this.manager, this.player, mana);
        perform("/egive item " + item, "hold 0");
    }

    private int mana() {
        return ManaHandler.getMana(this.manager, this.player);
    }

    /**
     * The stack != null check skips empty slots, which getContents returns as null.
     */
    private boolean holds(Material material) {
        return Arrays.stream(this.player.getInventory().getContents()).anyMatch(stack -> stack != null && stack.getType() == material);
    }

    @Test
    void barrierWandGivesResistance() {
        hold("barrier_wand", 300);
        perform("use");
        assertTrue(this.player.hasPotionEffect(PotionEffectType.RESISTANCE));
        assertEquals(0, mana());
    }

    @Test
    void shrinkWandTogglesTheScale() {
        hold("shrink_wand", 1500);
        perform("use");
        // The first use scales the player to 0.2 and the second back to 1. Between them the two
        // toggles spend all 1500 mana.
        assertEquals(0.2, this.player.getAttribute(Attribute.GENERIC_SCALE).getValue(), 1e-9);
        perform("use");
        assertEquals(1, this.player.getAttribute(Attribute.GENERIC_SCALE).getValue(), 1e-9);
        assertEquals(0, mana());
    }

    @Test
    void excaliburStrikesTheMobInSight() {
        hold("excalibur", 1500);
        // The boss is spawned by using its entity item from slot 1 on block 0 200 3 beside the
        // player. Slot 0 is then selected again so the next use fires the sword at it.
        perform("/egive entity sniffer_boss", "tp 0.5 200 0.5", "hold 1", "use 0 200 3", "hold 0");
        LivingEntity boss = this.manager.getEntities().getEntity(SnifferBoss.class).getEntities().getFirst();
        double health = boss.getHealth();
        perform("use");
        // The strike removes exactly 100 health.
        assertEquals(health - 100, boss.getHealth(), 1e-6);
        assertEquals(0, mana());
    }

    @Test
    void tpSwordTeleportsForwardInADimensionOnly() {
        hold("tp_sword", 100);
        // Outside a dimension the first use does nothing and keeps all 100 mana. After entering
        // the skyblock, a use moves the player more than 9 blocks along z.
        perform("use");
        assertEquals(100, mana());
        perform("/eworld skyblock", "tick 1", "callback");
        double z = this.player.getZ();
        perform("use");
        assertTrue(this.player.getZ() > z + 9, "z " + this.player.getZ());
        assertEquals(0, mana());
    }

    @Test
    void theShredderHitsTheMobsAround() {
        hold("the_shredder", 150);
        // Nemo is spawned by using its entity item on -20 80 -20, and slot 0 is selected again for
        // the attack.
        perform("/egive entity nemo", "hold 1", "use -20 80 -20", "hold 0");
        LivingEntity nemo = this.manager.getEntities().getEntity(Nemo.class).getEntities().getFirst();
        perform("use");
        // Only some damage is required, not a fixed amount.
        assertTrue(nemo.getHealth() < nemo.getMaxHealth());
        assertEquals(0, mana());
    }

    @Test
    void extensionRodDoublesTheReach() {
        hold("extension_rod", 1000);
        double reach = this.player.getAttribute(Attribute.PLAYER_BLOCK_INTERACTION_RANGE).getValue();
        perform("use");
        // The block interaction range after the use is exactly twice the value read before it.
        assertEquals(2 * reach, this.player.getAttribute(Attribute.PLAYER_BLOCK_INTERACTION_RANGE).getValue(), 1e-9);
        assertTrue(shown("elements.item.extension_rod.activated"));
        assertEquals(0, mana());
    }

    @Test
    void poseidonsTridentGivesDolphinsGraceOnceAtATime() {
        hold("poseidons_trident", 200);
        // Two uses with 200 mana leave 100, so the second use is refused while the effect from the
        // first is running.
        perform("use", "use");
        assertTrue(this.player.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        assertEquals(100, mana());
    }

    @Test
    void skyWarsKingThrowsItself() {
        hold("skywars_king", 20);
        perform("use");
        // Exactly one snowball exists in the world after the throw.
        assertEquals(1, this.player.getWorld().getEntitiesByClass(Snowball.class).size());
        assertEquals(0, mana());
    }

    @Test
    void hypeOMeterSpendsLevelsOnRockets() {
        // the hypetrain, which one use in 500 wins with its 25000 levels, is taken already
        perform("/edebug uniqueItem obtained hypetrain", "/egive item hype_o_meter", "hold 0");
        // At 499 levels, one short of 500, no rocket is given. At 500 the use succeeds and takes
        // every level.
        this.player.setLevel(499);
        perform("use");
        assertFalse(holds(Material.FIREWORK_ROCKET));
        this.player.setLevel(500);
        perform("use");
        assertTrue(holds(Material.FIREWORK_ROCKET));
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void suckerDrainsWaterInFrontForLevels() {
        perform("/eworld skyblock", "tick 1", "callback");
        perform("/egive item sucker", "hold 0");
        this.player.setLevel(10);
        World world = this.player.getWorld();
        // The water at 0 129 4 is drained to air, and all 10 levels are spent.
        world.getBlockAt(0, 129, 4).setType(Material.WATER);
        perform("use");
        assertEquals(Material.AIR, world.getType(0, 129, 4));
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void planterPlantsARowForSeedsAndLevels() {
        perform("/egive item torchflower_planter", "hold 0");
        this.player.getInventory().addItem(ItemUtil.createSimpleItem(Material.TORCHFLOWER_SEEDS, 5));
        this.player.setLevel(100);
        World world = this.player.getWorld();
        // Three dirt blocks in a row along z; one use on the first converts and plants the whole
        // row.
        for (int z = 0; z < 3; z++) world.getBlockAt(40, 150, z).setType(Material.DIRT);
        perform("use 40 150 0");
        for (int z = 0; z < 3; z++) {
            assertEquals(Material.FARMLAND, world.getType(40, 150, z));
            assertEquals(Material.TORCHFLOWER_CROP, world.getType(40, 151, z));
        }
        // The row of three costs 100 - 94 = 6 levels. Of the 5 seeds, 3 are planted and 2 remain.
        assertEquals(94, this.player.getLevel());
        assertTrue(this.player.getInventory().containsAtLeast(ItemUtil.createSimpleItem(Material.TORCHFLOWER_SEEDS), 2));
    }

    @Test
    void mysteriousPlanterWaitsForItsGoal() {
        perform("/egive item mysterious_planter", "hold 0", "use");
        assertTrue(shown("elements.item.mysterious_planter.message"));
    }

    @Test
    void aFullStackOfElementShardsBecomesAnElementBlock() {
        perform("/egive item element_shard 63", "hold 0", "use");
        // 63 shards stay shards after a use. One more makes a full stack of 64, and the next use
        // turns it into an element block, read back through the block registry.
        assertEquals("element_shard", this.manager.getItems().getItem(this.player.getInventory().getContents()[0]).getId());
        perform("/egive item element_shard", "use");
        assertEquals("element_block", this.manager.getBlocks().getBlockDrop(this.player.getInventory().getContents()[0]).getId());
    }

    @Test
    void booksOpenOnRightClick() {
        perform("/egive item healthy_diet", "hold 0", "use");
        assertTrue(shown("[book] Healthy Diet"));
    }
}
