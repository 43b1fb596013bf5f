/*
 * Tests the hub's goal boxes after the season has started. Level boxes take levels, item boxes
 * take blocks, and a full box waits for a creative player to finish it. Each finished goal changes
 * hub blocks and sets up the next goal. Repair boxes spawn their shop keeper, and the community
 * centre chain opens a fish pond and then a recycler that turns items into levels.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;

import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GoalBoxTest extends ServerTest {

    /**
     * The hub world, read once the season has started, for the block checks.
     */
    private World hub;

    // The season's start (its sequence runs 3319 ticks) spawns the first goal boxes and Titus' repair box.
    @BeforeEach
    void startSeason() {
        // The 3400 ticks leave a margin past the 3319-tick start sequence.
        perform("/estart 0", "tick 3400");
        this.hub = this.manager.getHubWorld().getWorld();
    }

    private void repeat(int times, String line) {
        for (int i = 0; i < times; i++) perform(line);
    }

    @Test
    void boxesPayOneStepAndFinishingBuildsTheNextGoal() {
        this.manager.getPlayerWorld().setSelectedGoalBossbar(this.player, true);
        this.player.setLevel(18_000);
        perform("tp -44.5 81 -22.5", "entities", "use entity 0");
        // One click takes 10 levels, so 18 000 becomes 17 990, and the bossbar shows 10 of 18 000.
        assertEquals(17_990, this.player.getLevel());
        assertTrue(shown("[bossbar] elements.goal.bossbar-format[elements.goal.first_hub_extension_box, 10, 18000]"));

        // full, the box waits for a creative player to finish it
        repeat(1800, "use entity 0");
        assertTrue(shown("interaction-box.finished-but-waiting"));
        // The creative click finishes the goal, and one tick in survival lets the hub change; look
        // then reports the kelp goal's bossbar at 0 of 4160.
        perform("gamemode creative", "use entity 0", "gamemode survival", "tick 1", "look");
        assertTrue(shown("elements.goal.broadcast.interaction-goal"));
        assertEquals(Material.SMOOTH_QUARTZ, this.hub.getBlockAt(-45, 80, -23).getType());
        assertTrue(shown("[look] bossbar elements.goal.bossbar-format[elements.goal.kelp_villager_box, 0, 4160] 0%"));

        // the kelp villager box takes items, ten a click
        perform("tp -67.5 81 -27.5", "entities");
        for (int round = 0; round < 2; round++) {
            // Each round gives 33 stacks of 64, which is 2112 blocks, and 208 clicks of ten take
            // 2080 of them; two rounds deliver 4160, the kelp goal's total.
            repeat(33, "/egive block compressed_cobblestone 64");
            repeat(208, "use entity 0");
        }
        // A creative click finishes the kelp goal. After a tick and a move, entities lists the
        // newly spawned villagers.
        perform("gamemode creative", "use entity 0", "tick 1", "tp -77.5 81 -35.5", "entities");
        assertEquals(Material.DRIED_KELP_BLOCK, this.hub.getBlockAt(-68, 80, -28).getType());
        assertTrue(shown("villager \"elements.entity.farmer_trainee\""));
        assertTrue(shown("villager \"elements.entity.albus\""));
        assertEquals("pumpkin_villager_box", this.manager.getGoals().getCurrentGoal().getId());
        assertEquals(Material.REINFORCED_DEEPSLATE, this.hub.getBlockAt(-91, 80, -23).getType());
    }

    @Test
    void tooFewLevelsOrItemsPayNothing() {
        // Nine levels is one short of the ten a click takes, so nothing is paid and the goal's
        // count stays 0.
        this.player.setLevel(9);
        perform("tp -44.5 81 -22.5", "entities", "use entity 0");
        assertTrue(shown("interaction-box.level.not-enough[10]"));
        assertEquals(9, this.player.getLevel());
        assertEquals(0, this.manager.getGoals().getCurrentGoal().getCurrentCount());

        // The box at this spot takes items, and the player has none to give.
        perform("tp -34.5 81 -27.5", "entities", "use entity 0");
        assertTrue(shown("interaction-box.item.not-enough"));
    }

    @Test
    void repairingAShopSpawnsItsKeeperAndTheNextRepairBox() {
        // 96 compressed cobblestone, one a click, complete the titus repair box. The next repair
        // box then starts at 0 of 128, and the inventory ends empty.
        perform("tp -34.5 81 -27.5", "/egive block compressed_cobblestone 96", "entities");
        repeat(96, "use entity 0");
        perform("tick 1", "entities");
        assertTrue(shown("elements.message.shop-repaired.titus"));
        assertTrue(shown("villager \"elements.entity.titus\""));
        assertTrue(shown("progress[0, 128]"));
        assertEquals(Material.QUARTZ_BLOCK, this.hub.getBlockAt(-37, 79, -32).getType());
        assertTrue(this.player.getInventory().isEmpty());
    }

    @Test
    void communityCentreOpensTheFishPondThenTheRecyclerThatTradesItemsForLevels() {
        // 150 000 levels at 100 a click fill the community centre box in 1500 clicks, and a
        // creative click finishes it.
        this.player.setLevel(150_000);
        perform("tp -22.5 81 -0.5", "entities");
        repeat(1500, "use entity 0");
        perform("gamemode creative", "use entity 0", "gamemode survival", "tick 1");
        assertTrue(shown("elements.goal.broadcast.community-center-goal"));
        assertEquals(Material.OAK_LOG, this.hub.getBlockAt(-23, 80, -1).getType());

        // the fish pond takes cod and finishes by itself
        perform("/egive item element_rod", "tp -28.5 81 3.5");
        for (int round = 0; round < 2; round++) {
            // Each round fishes 1250 times with the element rod, picks up the catch and hands it
            // to the pond in 125 clicks; after two rounds the pond finishes without a creative
            // click.
            repeat(1250, "fish");
            perform("pickup", "entities");
            repeat(125, "use entity 0");
        }
        perform("tick 1");
        assertTrue(shown("elements.goal.broadcast.fish-pond-goal"));
        assertEquals(Material.AIR, this.hub.getBlockAt(-29, 80, 3).getType());

        // 12 500 levels over 1250 clicks, 10 a click, build the recycler box, which leaves a
        // hopper in place.
        this.player.setLevel(12_500);
        perform("tp -22.5 82 29.5", "entities");
        repeat(1250, "use entity 0");
        perform("gamemode creative", "use entity 0", "gamemode survival", "tick 1");
        assertEquals(Material.HOPPER, this.hub.getBlockAt(-23, 81, 29).getType());

        // 64 compressed cobblestone give 16 levels (the digda splitter, one recycle in 1000, is taken already)
        perform("/edebug uniqueItem obtained digda_splitter", "tp -22.5 81 29.5", "/egive block compressed_cobblestone 64", "hold 1", "entities", "use entity 0", "entities");
        assertEquals(16, this.player.getLevel());
        assertTrue(shown("text_display \"64\" at"));
    }
}
