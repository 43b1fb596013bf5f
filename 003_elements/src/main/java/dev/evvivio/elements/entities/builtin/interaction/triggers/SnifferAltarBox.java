/*
 * An altar box at the sniffer boss's configured altar position. It takes the spice bag, which
 * comes from the block registry rather than the item registry. When delivered, it spawns the
 * sniffer boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.SpiceBag;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.SnifferBoss;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class SnifferAltarBox extends AbstractInteractionTrigger {

    public SnifferAltarBox(ElementsManager manager) {
        super(manager, "sniffer_altar_box");
    }

    public Interaction spawn(World world) {
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_SNIFFER_BOSS).altarPosition();
        return this.spawn(world, pos);
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getBlocks().getBlock(SpiceBag.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        SnifferBoss boss = this.manager.getEntities().getEntity(SnifferBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
