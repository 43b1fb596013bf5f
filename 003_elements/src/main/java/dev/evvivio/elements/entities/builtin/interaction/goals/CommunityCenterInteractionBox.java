/*
 * Runs the experience-based community center goal, and its finish builds most of the hub's shared
 * area. After a broadcast it stops unless the box is in the hub world. It then places the
 * schematic, spawns each configured display, spawns skill leaderboards and three level
 * leaderboards through the one Leaderboard entity, places the server stats entity, and finally
 * spawns the fish pond box that starts the next goal. State comes from the manager's container.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.CommunityCenterConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.interaction.AbstractExpInteractionBox;
import dev.evvivio.elements.entities.builtin.stats.Leaderboard;
import dev.evvivio.elements.entities.builtin.stats.ServerStats;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.UnknownNullability;

public class CommunityCenterInteractionBox extends AbstractExpInteractionBox {

    public CommunityCenterInteractionBox(ElementsManager manager) {
        super(manager, "community_center_box");
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.community-center-goal")));

        World world = interaction.getWorld();
        if (world != this.manager.getHubWorld().getWorld()) {
            return;
        }

        CommunityCenterConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER);
        config.schematic().place(world);

        for (var entry : config.displays().entrySet()) {
            // The last argument is passed as null. Each display is spawned from its own config
            // value, with the map key as its identifier.
            entry.getValue().trySpawn(this.manager, world, entry.getKey(), null);
        }

        Leaderboard leaderboard = this.manager.getEntities().getEntity(Leaderboard.class);
        // Each skill key is given a "skill_" prefix, so a key of fishing becomes the id
        // skill_fishing. This keeps skill ids separate from the fixed level board ids below.
        for (var entry : config.skillLeaderboards().entrySet()) {
            entry.getValue().spawn(leaderboard, world, "skill_" + entry.getKey());
        }
        config.lostLevelLeaderboard().spawn(leaderboard, world, "lost_levels");
        config.spentLevelLeaderboard().spawn(leaderboard, world, "spent_levels");
        config.earnedLevelLeaderboard().spawn(leaderboard, world, "obtained_levels");

        ServerStats serverStats = this.manager.getEntities().getEntity(ServerStats.class);
        // The stats entity is placed at the configured position in the hub world.
        serverStats.spawn(config.serverStats().toLocation(world));

        this.manager.getEntities().getEntity(FishPondInteractionBox.class)
                .spawn(world);
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 150_000;
    }

    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
