/*
 * Checks the player's dimension: picking one at the hub signs, what a first pick keeps and a later
 * switch wipes, where respawns land, and the settings of each dimension world. startTheSeason()
 * runs before every test because the signs do nothing until the hub world is started. choose()
 * moves to the sign row and confirms; in these tests sign z = -36 picks skyblock and -35
 * stoneblock.
 */
package dev.evvivio.elements.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.hub.Gaius;
import dev.evvivio.elements.entities.builtin.hub.gaius.AbstractShopEntry;
import dev.evvivio.elements.listener.FarmSlotListener.FarmSlotType;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.menu.collections.CollectionType;

import io.papermc.paper.configuration.WorldConfiguration;
import io.papermc.paper.configuration.type.number.IntOr;

import java.util.OptionalInt;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DimensionTest extends ServerTest {

    @BeforeEach
    void startTheSeason() {
        this.manager.getHubWorld().setStarted(true);
    }

    // Right-clicks the hub sign at -14 81 <z> and confirms in chat.
    private void choose(int signZ) {
        // Teleports first so the sign is within reach of the use action.
        perform("tp -20 81 -30 minecraft:overworld", "use -14 81 " + signZ);
        click("confirmation");
    }

    @Test
    void theFirstChoiceMovesThePlayerToHisReadyDimension() {
        choose(-36);
        perform("look", "entities", "break 0 127 0", "break 0 128 18");
        assertTrue(shown("elements.commands.world.confirmation.initial-info[elements.world-type.skyblock]"));
        assertTrue(shown("[look] elements:skyblock 0.5 128.5 0.5"));
        assertTrue(shown("villager \"elements.entity.technician\""));
        // the spawn is protected, the trees around it are not
        assertTrue(shown("[break] bedrock at 0 127 0 stays"));
        assertTrue(shown("[break] oak_log at 0 128 18"));

        World world = this.player.getWorld();
        // The skyblock island is built around the spawn: an ender chest beside the bedrock, grass
        // 20 blocks out and a tree trunk rising from 0 128 18.
        assertEquals(Material.ENDER_CHEST, world.getBlockAt(1, 127, 0).getType());
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(20, 127, 0).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(0, 129, 18).getType());
        assertTrue(world.getGameRuleValue(GameRule.KEEP_INVENTORY));
        assertEquals(Difficulty.HARD, world.getDifficulty());
        Sign sign = (Sign) Bukkit.getWorld(NamespacedKey.minecraft("overworld")).getBlockAt(-14, 81, -36).getState();
        // The sign's fourth line (index 3) reads "1" after this one pick.
        assertEquals(Component.text("1"), sign.getSide(Side.FRONT).line(3));
    }

    @Test
    void switchingAwayWipesThePlayerButTheFirstChoiceDoesNot() {
        perform("/egive item element_sword");
        choose(-36);
        // The first pick keeps what the player already carried.
        assertFalse(this.player.getInventory().isEmpty());

        // Sets one value in each kind of per-player state so the switch below can show each one
        // reset to 0 or false.
        this.player.setLevel(30);
        perform("/edebug questProgress Alex technician 3", "/edebug skill mining Alex level 5");
        ManaHandler.setMana(this.manager, this.player, 50);
        FarmSlotType.KELP.setUsedFarmSlots(this.manager, this.player, 2);
        // The first collection stands for any; its total is set to 500.
        CollectionType collection = CollectionType.values()[0];
        this.player.getPersistentDataContainer().set(CollectionType.buildKey(this.manager, collection.getMaterial()), PersistentDataType.INTEGER, 500);
        AbstractShopEntry buff = this.manager.getEntities().getEntity(Gaius.class).getShardShopEntries().getFirst();
        buff.setBought(this.player, true);
        choose(-35);

        assertTrue(shown("elements.commands.world.confirmation.switch-info[elements.world-type.stoneblock]"));
        assertEquals("elements:stoneblock", this.player.getWorld().getKey().asString());
        assertTrue(this.player.getInventory().isEmpty());
        assertEquals(0, this.player.getLevel());
        assertEquals(0, this.manager.getQuests().getQuest("technician").getProgress(this.player));
        assertEquals(0, this.manager.getSkills().getSkillLevel(this.player, this.manager.getSkills().getSkill("mining")));
        assertEquals(0, ManaHandler.getMana(this.manager, this.player));
        assertEquals(0, FarmSlotType.KELP.getUsedFarmSlots(this.manager, this.player));
        assertEquals(0, collection.getTotal(this.manager, this.player));
        assertFalse(buff.hasBought(this.player));
    }

    @Test
    void respawnsLandInThePlayersDimensionUntilTheTechnicianLetsHimGo() {
        choose(-36);
        // only a player back for another session (hasPlayedBefore) respawns in his dimension
        perform("quit");
        // Rejoining yields a new player object, so the field is replaced before further actions.
        this.player = this.server.join("Alex");
        // "hurt 100" kills the player and "tick 1" lets the respawn happen.
        perform("tp -20 81 -30 minecraft:overworld", "hurt 100", "tick 1");
        assertTrue(shown("[respawn] elements:skyblock 0.5 128.5 0.5"));

        // Technician progress 6 releases the player, so the next respawn is at the hub instead.
        perform("/edebug questProgress Alex technician 6", "tp -20 81 -30 minecraft:overworld", "hurt 100", "tick 1");
        assertTrue(shown("[respawn] minecraft:overworld -22.5 81.125 -22.5"));
    }

    @Test
    void theDimensionWorldsGetTheirSettings() {
        World ocean = Bukkit.getWorld(NamespacedKey.fromString("elements:oceanblock"));
        WorldConfiguration.Spawning spawning = ((CraftWorld) ocean).getHandle().paperConfig().entities.spawning;
        // In the ocean world water animals may spawn over the whole height range, from the minimum
        // to the maximum build height.
        assertEquals(new IntOr.Default(OptionalInt.of(ocean.getMaxHeight())), spawning.wateranimalSpawnHeight.maximum);
        assertEquals(new IntOr.Default(OptionalInt.of(ocean.getMinHeight())), spawning.wateranimalSpawnHeight.minimum);
        assertFalse(spawning.allChunksAreSlimeChunks);

        World sky = Bukkit.getWorld(NamespacedKey.fromString("elements:skyblock"));
        // In skyblock every chunk is a slime chunk, lava sources can form, and a 0% sleeping share
        // skips the night.
        assertTrue(((CraftWorld) sky).getHandle().paperConfig().entities.spawning.allChunksAreSlimeChunks);
        assertTrue(sky.getGameRuleValue(GameRule.LAVA_SOURCE_CONVERSION));
        assertEquals(0, sky.getGameRuleValue(GameRule.PLAYERS_SLEEPING_PERCENTAGE));

        perform("tp 0.5 128.5 0.5 elements:netherblock", "look");
        // Netherblock plays on normal difficulty, unlike skyblock's hard.
        assertEquals(Difficulty.NORMAL, this.player.getWorld().getDifficulty());
        assertTrue(shown("[look] biome elements:netherblock_biome_spawn"));
    }
}
