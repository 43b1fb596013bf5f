/*
 * Drives items through console lines performed as the player, then checks the player's levels,
 * health and effects, the world's blocks, spawned custom entities and shown messages. Each test
 * gives items with /egive, moves them with hold, drop, use or break, lets time pass with tick and
 * asserts on the outcome. selectDimension runs before every test, so every test plays out in the
 * world the player is in after choosing skyblock. That world is kept in a field for the block
 * setup and for the drop helper.
 */
package dev.evvivio.elements.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest23;
import dev.evvivio.elements.entities.builtin.mobs.HotPlasmaBlaze;
import dev.evvivio.elements.entities.builtin.mobs.StoneSilverfish;
import dev.evvivio.elements.util.ItemUtil;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The 2023 items: right-clicked, carried or dropped, each does what its code says.
 */
class Items23Test extends ServerTest23 {

    /**
     * Read in selectDimension only after the dimension choice has run, so it holds the world the
     * player stands in afterwards, not the one they joined in.
     */
    private World world;

    @BeforeEach
    void selectDimension() {
        // The world is read only after this whole sequence has run, so the field points at
        // wherever the choice left the player.
        perform("/eworld skyblock", "tick 1", "callback", "tick 1");
        this.world = this.player.getWorld();
    }

    /**
     * Puts one stone block at height 128 and teleports the player onto it at 129, so the given
     * lines always run from solid ground; x and z keep each test's spot apart, e.g. drop(10, 10,
     * ...) uses the block at 10 128 10.
     */
    private void drop(int x, int z, String... lines) {
        this.world.getBlockAt(x, 128, z).setType(Material.STONE);
        perform("tp " + x + " 129 " + z);
        perform(lines);
    }

    @Test
    void heavyStoneSlowsAndCostsLevelsThenHealth() {
        // One level to lose: after 5 ticks it is spent (1 to 0), and the next 5 ticks, with no
        // level left, take 4 health instead.
        this.player.setLevel(1);
        perform("/egive item heavy_stone", "tick 5");
        assertTrue(this.player.hasPotionEffect(PotionEffectType.SLOWNESS));
        assertEquals(0, this.player.getLevel());
        perform("tick 5");
        assertEquals(this.player.getMaxHealth() - 4, this.player.getHealth());
    }

    @Test
    void stoneSplitterSplitsCompressedCobblestoneIntoASilverfish() {
        perform("/egive block compressed_cobblestone", "/egive item stone_splitter");
        // Slot 0 holds the compressed cobblestone and slot 1 the splitter, in the order they were
        // given; both land on the stone and one tick later exactly one StoneSilverfish exists.
        drop(10, 10, "hold 0", "drop", "hold 1", "drop", "tick 1");
        assertEquals(1, this.manager.getEntities().getEntity(StoneSilverfish.class).getEntities().size());
    }

    @Test
    void fireFungusFedWithCompressedWoodSpawnsHotPlasma() {
        perform("/egive item fire_fungus", "/egive block compressed_wood 10");
        // The fungus goes down first, then slot 1 with the compressed wood is held for the drops
        // that follow.
        drop(20, 20, "hold 0", "drop", "hold 1");
        // Ten drops, matching the stack of 10 compressed wood given above.
        for (int i = 0; i < 10; i++) perform("drop");
        // Thirty ticks pass before both the ignited message and the single HotPlasmaBlaze are
        // checked.
        perform("tick 30");
        assertTrue(shown("elements.item.fire_fungus.ignited"));
        assertEquals(1, this.manager.getEntities().getEntity(HotPlasmaBlaze.class).getEntities().size());
    }

    @Test
    void carrotPlanterPlantsARowForCarrotsAndLevels() {
        // Ten levels and 8 carrots in slot 1; planting the row of three takes the player from 10
        // to 6 levels and leaves slot 1 empty.
        this.player.setLevel(10);
        this.player.getInventory().setItem(1, ItemUtil.createSimpleItem(Material.CARROT, 8));
        // Three dirt blocks at x 40, z 0 to 2 form the row the planter is used on.
        for (int z = 0; z < 3; z++) this.world.getBlockAt(40, 128, z).setType(Material.DIRT);
        perform("/egive item carrot_planter", "hold 0", "use 40 128 0");
        // The crops sit one block above the dirt, at y 129.
        for (int z = 0; z < 3; z++) assertEquals(Material.CARROTS, this.world.getType(40, 129, z));
        assertEquals(6, this.player.getLevel());
        // A null slot, not an empty stack, is what marks slot 1 as used up.
        assertTrue(this.player.getInventory().getContents()[1] == null);
    }

    @Test
    void cocoaPlanterPlantsUpAJungleLog() {
        this.player.setLevel(2);
        this.player.getInventory().setItem(1, ItemUtil.createSimpleItem(Material.COCOA_BEANS, 4));
        // Six jungle logs stand at y 128 to 133, but only four beans are given, and cocoa is
        // expected only at y 130 to 133 beside the logs on z 40.
        for (int y = 128; y < 134; y++) this.world.getBlockAt(40, y, 41).setType(Material.JUNGLE_LOG);
        perform("/egive item cocoa_planter", "hold 0", "tp 40.5 128 40.5", "use");
        for (int y = 130; y < 134; y++) assertEquals(Material.COCOA, this.world.getType(40, y, 40));
        // Both starting levels are spent on the planting.
        assertEquals(0, this.player.getLevel());
    }

    @Test
    void elementAxeMultipliesNaturalLogDropsByRarity() {
        // The mythic axe in slot 0 breaks the block at 0 128 18 and the uncommon axe in slot 1 the
        // one at 0 129 18; the pickups are 6 and 2 oak logs.
        perform("/egive item element_axe 1 mythic", "/egive item element_axe 1 uncommon", "tp 0.5 128 16.5",
                "break 0 128 18", "pickup", "hold 1", "break 0 129 18", "pickup");
        assertTrue(shown("[pickup] 6x oak_log"));
        assertTrue(shown("[pickup] 2x oak_log"));
    }

    @Test
    void twoStacksOfACarriedItemGrantItsModifierOnce() {
        // Max health is read before any item is given, so the later check sees only what the
        // carried items add: 4, once, even with two shells.
        double maxHealth = this.player.getMaxHealth();
        perform("/egive item melon_golem_shell");
        // The clone puts a second, identical shell stack in slot 1 without a second /egive.
        this.player.getInventory().setItem(1, this.player.getInventory().getContents()[0].clone());
        // One hundred ticks give the carried items time to take effect; the elixir is given after
        // the copy, so it sits behind both shells.
        perform("/egive item honey_golem_elixir", "tick 100");
        assertEquals(maxHealth + 4, this.player.getMaxHealth());
        // the refresh went on past the second shell to the elixir
        assertTrue(this.player.hasPotionEffect(PotionEffectType.REGENERATION));
    }

    @Test
    void theCarriedHellSausagePaysTwoLevelsOnTheEleventhGrownCocoaHarvest() {
        // Slot 0 holds the sausage and slot 1, the held one, the 11 beans, one for each harvest.
        perform("/egive item hell_sausage", "/give Alex cocoa_beans 11", "hold 1");
        for (int harvest = 1; harvest <= 11; harvest++) {
            // Each round places a cocoa, grows it twice and breaks it, so every harvest is of a
            // grown pod.
            perform("place cocoa 1 128 18", "grow 1 128 18", "grow 1 128 18", "break 1 128 18");
            if (harvest == 10) {
                // 3 exp a harvest
                assertEquals(3, this.player.getLevel());
            }
        }
        // Level 3 after ten harvests and 5 after eleven: the 2 extra levels arrive with the
        // eleventh.
        assertEquals(3 + 2, this.player.getLevel());
    }

    @Test
    void reachingForagingLevel100ObtainsTheHellSausage() {
        // The log gives the player something to break once foraging is set to level 100; the
        // message and obtained flag are checked only after that break.
        this.world.getBlockAt(9, 128, 0).setType(Material.OAK_LOG);
        perform("/edebug skill foraging Alex level 100", "break 9 128 0");
        assertTrue(shown("elements.item.unique.message[Alex, elements.rarity.legendary, 25000]"));
        // The pattern match checks the type and binds sausage at once, so an item of another type
        // fails the assertion instead of throwing.
        assertTrue(this.manager.getItems().getItem("hell_sausage") instanceof AbstractUniqueItem sausage && sausage.isAlreadyObtained());
    }
}
