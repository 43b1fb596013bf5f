/*
 * A layout for the community center, serialized by Configurate: the main schematic, three level
 * leaderboards, a server stats position, per-skill leaderboards, item displays keyed by block, a
 * fish pond and a recycler. The nested records carry their own spawn logic. LeaderboardConfig
 * turns its position into a location for a Leaderboard entity, and TextConfig spawns a scaled text
 * display. createDefault fills everything with fixed coordinates and delegates the recycler to
 * RecyclerConfig.createDefault.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.content.StartHandler;
import dev.evvivio.elements.entities.builtin.stats.Leaderboard;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.World;
import org.bukkit.entity.TextDisplay;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.joml.Matrix4f;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public record CommunityCenterConfig(
        StartHandler.SchematicConfig schematic,
        LeaderboardConfig earnedLevelLeaderboard,
        LeaderboardConfig spentLevelLeaderboard,
        LeaderboardConfig lostLevelLeaderboard,
        EntityPosition serverStats,
        Map<String, LeaderboardConfig> skillLeaderboards,
        Map<BlockPosition, ItemDisplayConfig> displays,
        BlockPosition fishPondGoalPos,
        StartHandler.SchematicConfig fishPondSchematic,
        RecyclerConfig recycler) {

    /**
     * The level leaderboards sit at x = -37.999 facing yaw -90, and the skill leaderboards at x =
     * -7.001 facing yaw 90, each 0.001 off a whole-block boundary. Both columns step 6 blocks in
     * z, from 7.5 to 25.5. The fish pond goal equals its schematic origin (-29, 80, 3).
     */
    public static CommunityCenterConfig createDefault() {
        return new CommunityCenterConfig(
                new StartHandler.SchematicConfig(Position.block(-23, 80, -1), "community_center"),
                new LeaderboardConfig(EntityPosition.entity(-37.999, 81, 7.5, -90f, 0f)),
                new LeaderboardConfig(EntityPosition.entity(-37.999, 81, 13.5, -90f, 0f)),
                new LeaderboardConfig(EntityPosition.entity(-37.999, 81, 19.5, -90f, 0f)),
                EntityPosition.entity(-37.999, 81, 25.5, -90f, 0f),
                Map.of(
                        "mining", new LeaderboardConfig(EntityPosition.entity(-7.001, 81, 7.5, 90f, 0f)),
                        "foraging", new LeaderboardConfig(EntityPosition.entity(-7.001, 81, 13.5, 90f, 0f)),
                        "farming", new LeaderboardConfig(EntityPosition.entity(-7.001, 81, 19.5, 90f, 0f)),
                        "fishing", new LeaderboardConfig(EntityPosition.entity(-7.001, 81, 25.5, 90f, 0f))
                ),
                Map.of(
                        Position.block(-17, 83, 3), ItemDisplayConfig.createItem("boats", 0f)
                ),
                Position.block(-29, 80, 3),
                new StartHandler.SchematicConfig(Position.block(-29, 80, 3), "fish_pond"),
                RecyclerConfig.createDefault()
        );
    }

    @ConfigSerializable
    public record LeaderboardConfig(EntityPosition position, int length) {

        public LeaderboardConfig(EntityPosition position) {
            this(position, 10);
        }

        /**
         * Resolves the stored coordinates in the given world, so the same config can spawn into
         * any world, and passes the location and the leaderboard id to the entity.
         */
        public void spawn(Leaderboard entity, World world, String leaderboardId) {
            entity.spawn(this.position.toLocation(world), leaderboardId);
        }
    }

    @ConfigSerializable
    public record RecyclerConfig(
            BlockPosition goalPos,
            StartHandler.SchematicConfig schematic,
            BlockPosition interactPos,
            List<TextConfig> texts,
            Map<String, ItemConfig> supportedItems) {

        /**
         * interactPos (-23, 81, 29) is one block above the goal and schematic origin (-23, 80,
         * 29). The name text (scale 4, y 91.4) sits 0.7 above the description (scale 2, y 90.7),
         * which receives 64 as a numeric argument. Supported items are keyed by id, with level
         * rewards rising from 16 to 96, and the cobblestone entry has no required goal.
         */
        public static RecyclerConfig createDefault() {
            return new RecyclerConfig(
                    Position.block(-23, 80, 29),
                    new StartHandler.SchematicConfig(Position.block(-23, 80, 29), "recycler"),
                    Position.block(-23, 81, 29),
                    List.of(
                            new TextConfig(
                                    EntityPosition.entity(-22.5, 90.7, 31.5, 180f, 0f),
                                    Component.translatable("elements.recycler.description", TranslationArgument.numeric(64)),
                                    2.0),
                            new TextConfig(
                                    EntityPosition.entity(-22.5, 91.4, 31.5, 180f, 0f),
                                    Component.translatable("elements.recycler.name"),
                                    4.0)
                    ),
                    Map.of(
                            "compressed_cobblestone", new ItemConfig(IItemable.Type.BLOCK, null, EntityPosition.entity(-15, 88, 31.5, 180f, 0f), 16),
                            "compressed_seaweed", new ItemConfig(IItemable.Type.ITEM, "kelp_villager_box", EntityPosition.entity(-17, 88, 31.5, 180f, 0f), 32),
                            "compressed_pumpkin", new ItemConfig(IItemable.Type.BLOCK, "pumpkin_villager_box", EntityPosition.entity(-19, 88, 31.5, 180f, 0f), 48),
                            "compressed_amethyst", new ItemConfig(IItemable.Type.BLOCK, "amethyst_villager_box", EntityPosition.entity(-21, 88, 31.5, 180f, 0f), 64),
                            "compressed_bamboo", new ItemConfig(IItemable.Type.ITEM, "bamboo_villager_box", EntityPosition.entity(-24, 88, 31.5, 180f, 0f), 96)
                    )
            );
        }

        @ConfigSerializable
        public record TextConfig(
                EntityPosition pos,
                Component text,
                double scale) {

            /**
             * Uses the spawn overload that takes a consumer, which Bukkit applies before the
             * entity is added to the world, so the display never appears without its text and
             * scale. Passing false turns off random data.
             */
            public void spawn(World world) {
                world.spawn(this.pos.toLocation(world), TextDisplay.class, false, display -> {
                    display.text(this.text);
                    // The scale is uniform on all three axes, so 4.0 draws the text at four times
                    // its normal size.
                    display.setTransformationMatrix(new Matrix4f().scale((float) this.scale));
                    display.setShadowed(true);
                });
            }
        }

        /**
         * requiredGoal may be null, in which case the entry names no goal.
         */
        @ConfigSerializable
        public record ItemConfig(
                IItemable.Type itemType,
                @Nullable String requiredGoal,
                EntityPosition displayPos,
                int levelReward) {
        }
    }
}
