/*
 * Runs the hub goal that collects compressed spice items and then builds the area from the final
 * config. spawn(World) raises the box two blocks above the goal position, and configure marks that
 * position with the marker block. After the broadcast, the finish step works in the hub world
 * only: it places the schematic, spawns the configured villagers and spawns the torchflower
 * villager box. All goal state is held in the manager's shared container.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.FinalConfig;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;
import dev.evvivio.elements.items.builtin.rare.CompressedSpice;
import dev.evvivio.elements.util.IItemable;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Interaction;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.UnknownNullability;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinalInteractionBox extends AbstractItemInteractionBox {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    public FinalInteractionBox(ElementsManager manager) {
        super(manager, "final_box");
    }

    public Interaction spawn(World world) {
        var pos = this.manager.getConfig(ConfigKeys24.CONFIG_FINAL).goalPos();
        // For example, goal position (0, 80, 0) becomes (0.5, 82.0, 0.5): centred on the block and
        // lifted two blocks.
        return this.spawn(pos.toLocation(world).add(0.5D, 2.0D, 0.5D));
    }

    @Override
    protected void configure(Interaction entity) {
        super.configure(entity);
        // Stepping back down 2.0 gives the goal block, so (0.5, 80, 0.5) becomes block (0, 80, 0).
        // The false flag means no physics update runs.
        Block markerBlock = entity.getLocation().subtract(0.0D, 2.0D, 0.0D).getBlock();
        markerBlock.setBlockData(MARKER_BLOCK, false);
    }

    @Override
    public IItemable getItemObj() {
        // Unlike the block-based boxes, this one takes its item from the item registry.
        return this.manager.getItems().getItem(CompressedSpice.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.interaction-goal")));

        // The reference check keeps the build in the hub world, although the broadcast above has
        // already been sent.
        if (interaction.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        FinalConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_FINAL);
        config.schematic().place(interaction.getWorld());
        for (var entry : config.villagers().entrySet()) {
            AbstractEntity<?> entity = this.manager.getEntities().getEntity(entry.getKey());
            // Missing entities are logged with their key and position and then skipped.
            if (entity == null) {
                LOGGER.error("Can't spawn entity {} at {}: invalid entity", entry.getKey(), entry.getValue());
                continue;
            }

            entity.spawn(entry.getValue().toLocation(interaction.getWorld()));
        }

        this.manager.getEntities().getEntity(TorchflowerVillagerInteractionBox.class)
                .spawn(interaction.getWorld());
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 30_576;
    }

    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
