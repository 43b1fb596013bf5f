/*
 * Spawns this box two blocks above the configured goal position, where it takes compressed bamboo
 * and places a marker block beneath itself. Finishing broadcasts the goal message. Only in the hub
 * world does it then paste the configured schematic and spawn each configured villager at its
 * position. Last, it spawns the final interaction box. Progress lives in the manager's shared
 * container.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.TorchflowerVillagerConfig;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;
import dev.evvivio.elements.items.builtin.rare.CompressedBamboo;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.UnknownNullability;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TorchflowerVillagerInteractionBox extends AbstractItemInteractionBox {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    public TorchflowerVillagerInteractionBox(ElementsManager manager) {
        super(manager, "torchflower_villager_box");
    }

    public Interaction spawn(World world) {
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_TORCHFLOWER_VILLAGER).goalPos();
        return this.spawn(pos.toLocation(world).add(0.5, 2.0, 0.5));
    }

    @Override
    protected void configure(Interaction entity) {
        super.configure(entity);
        // The marker position comes from the entity's own location. A box at y 66.0 marks the
        // block at y 64, which is the goal position when spawned through spawn(World). Passing
        // false sets the block without a physics update.
        entity.getLocation().subtract(0.0, 2.0, 0.0)
                .getBlock().setBlockData(MARKER_BLOCK, false);
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(CompressedBamboo.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.interaction-goal")));
        if (interaction.getWorld() == this.manager.getHubWorld().getWorld()) {
            TorchflowerVillagerConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_TORCHFLOWER_VILLAGER);
            config.schematic().place(interaction.getWorld());
            // Each map key is an entity id. An unknown id is logged and skipped so the remaining
            // villagers and the final box still spawn.
            for (Map.Entry<String, EntityPosition> entry : config.villagers().entrySet()) {
                AbstractEntity<?> entity = this.manager.getEntities().getEntity(entry.getKey());
                if (entity == null) {
                    LOGGER.error("Can't spawn entity {} at {}: invalid entity", entry.getKey(), entry.getValue());
                } else {
                    entity.spawn(entry.getValue().toLocation(interaction.getWorld()));
                }
            }
            // Runs after the villager loop, so the final box appears even if some villagers failed
            // to spawn.
            this.manager.getEntities().getEntity(FinalInteractionBox.class).spawn(interaction.getWorld());
        }
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 20_384;
    }

    /**
     * Returns the manager-wide container whatever interaction is passed, even null, so all
     * instances share one progress value.
     */
    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
