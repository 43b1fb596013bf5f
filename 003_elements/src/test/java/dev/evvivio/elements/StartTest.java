/*
 * Starts the server directly, without ServerTest, to check what starting the plug-in sets up and
 * that stopping it writes the config again, and checks every datapack JSON file against the keys
 * required for its kind. The datapack check walks both datapack folders, maps each file to a kind
 * by its path and walks the key paths with has.
 */
package dev.evvivio.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.entities.builtin.interaction.goals.TorchflowerVillagerInteractionBox;
import dev.evvivio.elements.items.builtin.uncommon.UnidentifiedRod;
import dev.evvivio.elements.quests.builtin.TitusQuest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KEYS maps a kind, taken from the path after data/<namespace>/, to key paths split on "/"; "*"
 * means every element of an array.
 */
class StartTest {

    // The keys each kind of datapack file needs on a 1.20.6 server, as paths ("*": every element of a list).
    private static final Map<String, List<String>> KEYS = Map.of(
            "pack.mcmeta", List.of("pack/pack_format", "pack/description"),
            "dimension_type", List.of("min_y", "height", "logical_height", "has_skylight", "has_ceiling", "ultrawarm", "natural",
                    "coordinate_scale", "bed_works", "respawn_anchor_works", "piglin_safe", "has_raids", "monster_spawn_light_level",
                    "monster_spawn_block_light_limit", "infiniburn", "ambient_light"),
            "dimension", List.of("type", "generator/type", "generator/settings/layers"),
            "worldgen/world_preset", List.of("dimensions/minecraft:overworld/type", "dimensions/minecraft:overworld/generator/type"),
            "worldgen/biome", List.of("has_precipitation", "temperature", "downfall", "effects/fog_color", "effects/sky_color",
                    "effects/water_color", "effects/water_fog_color", "spawners", "spawn_costs", "carvers", "features"),
            "loot_tables", List.of("type", "pools/*/rolls", "pools/*/entries/*/type", "pools/*/entries/*/name"),
            "tags/blocks", List.of("values"),
            "damage_type", List.of("message_id", "exhaustion", "scaling"));

    /**
     * A fresh directory for each test, used as the server directory.
     */
    @TempDir
    Path dir;

    @Test
    void startRegistersTheSeasonAndStopSavesTheConfig() throws Exception {
        // No player has joined yet; Alex joins only after the started flag is set further down.
        CraftServer server = CraftServer.start(Path.of("target/classes"), this.dir, null);
        ElementsManager manager = Bukkit.getServicesManager().load(ElementsManager.class);
        Path config = this.dir.resolve("plugins/Elements/config.yml");
        String written = Files.readString(config);
        // Each section must start a line, after a newline or at the very start of the file, so the
        // same text nested or in the middle of a line doesn't count.
        for (String section : new String[]{"hub:", "start:", "goals:", "discord:"}) {
            assertTrue(written.contains("\n" + section) || written.startsWith(section), section);
        }

        // the hub is pasted: the skyblock sign shows its player count on the configured line
        Sign sign = (Sign) Bukkit.getWorld(NamespacedKey.minecraft("overworld")).getBlockAt(-14, 81, -36).getState();
        assertEquals(Component.text("0"), sign.getSide(Side.FRONT).line(3));

        // The results of these lookups are unused; the lines only run the lookups by class.
        manager.getBlocks().getBlock(PumpkinHead.class);
        manager.getItems().getItem(UnidentifiedRod.class);
        manager.getEntities().getEntity(TorchflowerVillagerInteractionBox.class);
        manager.getQuests().getQuest(TitusQuest.class);
        assertEquals(6, manager.getRecipes().getRecipes().size());
        assertFalse(manager.getGoals().getGoals().isEmpty());
        assertEquals(4, manager.getSkills().getSkills().size());
        assertEquals(7, manager.getAutoCompacts().getAutoCompacts().size());
        assertEquals(4, manager.getDimensions().getDimensions().size());
        assertEquals(25, manager.getWorlds().getWorlds().size());
        assertTrue(manager.getCommands().hasCommand("world"));

        // once the season has started, a player without a dimension is asked to choose one
        manager.getHubWorld().setStarted(true);
        Player player = server.join("Alex");
        // Thirty ticks give the plug-in time to send the dialogue.
        server.tick(30);
        assertTrue(server.shown(player).stream().anyMatch(line -> line.contains("elements.dialogue.info.no-world-type-selected")));

        // Deleting the file first makes sure the file found afterwards was written by stop.
        Files.delete(config);
        server.stop();
        assertTrue(Files.exists(config));
    }

    @Test
    void everyDatapackFileHoldsTheKeysOfItsKind() throws IOException {
        // This module's datapack and the one in the sibling 001_elements module are both checked.
        for (Path datapack : new Path[]{Path.of("src/main/resources/datapack"), Path.of("../001_elements/src/main/resources/datapack")}) {
            try (Stream<Path> files = Files.walk(datapack)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    // Backslashes are turned into slashes so Windows paths match too; rest drops
                    // data/<namespace>/, e.g. data/elements/worldgen/biome/x.json becomes
                    // worldgen/biome/x.json, while pack.mcmeta at the root has no such prefix and
                    // stays as it is.
                    String path = datapack.relativize(file).toString().replace('\\', '/'), rest = path.replaceFirst("^data/[^/]+/", "");
                    // Matches a whole name or a folder prefix, so tags/blocks/foo.json is of the
                    // tags/blocks kind; a file that matches no kind fails the test instead of
                    // being skipped.
                    String kind = KEYS.keySet().stream().filter(k -> rest.equals(k) || rest.startsWith(k + "/")).findFirst()
                            .orElseThrow(() -> new AssertionError(path + ": not a kind of datapack file"));
                    // Every file has to parse as JSON, pack.mcmeta included.
                    JsonNode json = new ObjectMapper().readTree(file.toFile());
                    for (String key : KEYS.get(kind)) {
                        assertTrue(has(json, key.split("/"), 0), path + ": " + key);
                    }
                }
            }
        }
        // Only this module's pack.mcmeta is held to pack_format 41.
        assertEquals(41, new ObjectMapper().readTree(Path.of("src/main/resources/datapack/pack.mcmeta").toFile()).at("/pack/pack_format").asInt());
    }

    /**
     * Follows path from index at; node.path gives a missing node for an absent key, and a missing
     * node stays missing further down, so only a fully present path reaches true.
     */
    private static boolean has(JsonNode node, String[] path, int at) {
        if (at == path.length) return !node.isMissingNode();
        if (!path[at].equals("*")) return has(node.path(path[at]), path, at + 1);
        if (!node.isArray() || node.isEmpty()) return false;
        for (JsonNode child : node) {
            if (!has(child, path, at + 1)) return false;
        }
        return true;
    }
}
