/*
 * Puts a marker block at the configured position of the second hub extension schematic and spawns
 * this box two blocks above that block, centred on it. Once it finishes, it broadcasts the goal
 * message to everyone. Only in the hub world does it then paste the schematic and spawn the bamboo
 * villager box. Progress is read from the manager's shared container, not from the entity.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.interaction.AbstractExpInteractionBox;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.UnknownNullability;

public class SecondHubExtensionInteractionBox extends AbstractExpInteractionBox {

    public SecondHubExtensionInteractionBox(ElementsManager manager) {
        super(manager, "second_hub_extension_box");
    }

    public Interaction spawn(World world) {
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_FEATURES).secondHubExtensionSchematic().position();
        // The marker goes on the schematic position itself. The box is offset by 0.5 in x and z to
        // centre it and 2 upward, so a position of (10, 64, -3) spawns it at (10.5, 66, -2.5).
        world.setBlockData(pos.blockX(), pos.blockY(), pos.blockZ(), MARKER_BLOCK);
        return this.spawn(pos.toLocation(world).add(0.5, 2.0, 0.5));
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.goal.broadcast.interaction-goal")));
        // Worlds are compared by reference. In any other world only the broadcast above happens.
        if (this.manager.getHubWorld().getWorld() == interaction.getWorld()) {
            this.manager.getConfig(ConfigKeys24.CONFIG_FEATURES).secondHubExtensionSchematic().place(interaction.getWorld());
            this.manager.getEntities().getEntity(BambooVillagerInteractionBox.class)
                    .spawn(interaction.getWorld());
        }
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 1_500_000;
    }

    /**
     * Ignores the interaction and returns the manager-wide container, so the argument may be null
     * and all instances share one progress value.
     */
    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
