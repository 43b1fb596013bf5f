/*
 * Runs the hub goal that collects compressed pumpkin blocks and then builds the amethyst villager
 * area. spawn(World) puts the box two blocks above the configured goal position, and configure
 * writes the marker block onto that goal block. On finish it broadcasts, and in the hub world only
 * it places the schematic, spawns each configured villager and spawns the second hub extension
 * box, which carries the chain on. Goal state comes from the manager's container, not from the
 * entity.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.config.AmethystVillagerConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;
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

public class AmethystVillagerInteractionBox extends AbstractItemInteractionBox {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    public AmethystVillagerInteractionBox(ElementsManager manager) {
        super(manager, "amethyst_villager_box");
    }

    /**
     * The 0.5 offsets centre the box on the block and 2.0 lifts it, so goal position (10, 64, -5)
     * becomes (10.5, 66.0, -4.5).
     */
    public Interaction spawn(World world) {
        var pos = this.manager.getConfig(ConfigKeys24.CONFIG_AMETHYST_VILLAGER).goalPos();
        return this.spawn(pos.toLocation(world).add(0.5D, 2.0D, 0.5D));
    }

    @Override
    protected void configure(Interaction entity) {
        super.configure(entity);
        // Subtracting the same 2.0 lands back on the goal block: (10.5, 64, -4.5) floors to block
        // (10, 64, -5). The false flag skips physics updates.
        Block markerBlock = entity.getLocation().subtract(0.0D, 2.0D, 0.0D).getBlock();
        markerBlock.setBlockData(MARKER_BLOCK, false);
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getBlocks().getBlock(CompressedPumpkin.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.interaction-goal")));

        // The broadcast has already gone out in every case, but building only happens when the
        // interaction's world is the hub world instance.
        if (interaction.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        AmethystVillagerConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_AMETHYST_VILLAGER);
        config.schematic().place(interaction.getWorld());
        for (var entry : config.villagers().entrySet()) {
            AbstractEntity<?> entity = this.manager.getEntities().getEntity(entry.getKey());
            // An unknown entity key is logged and skipped, so the other villagers still spawn.
            if (entity == null) {
                LOGGER.error("Can't spawn entity {} at {}: invalid entity", entry.getKey(), entry.getValue());
                continue;
            }

            entity.spawn(entry.getValue().toLocation(interaction.getWorld()));
        }

        this.manager.getEntities().getEntity(SecondHubExtensionInteractionBox.class)
                .spawn(interaction.getWorld());
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 10_192;
    }

    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
