/*
 * An altar box at the panda boss's configured altar position. When a cherry cake is delivered, it
 * spawns the panda boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.PandaBoss;
import dev.evvivio.elements.items.builtin.epic.CherryCake;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class PandaAltarBox extends AbstractInteractionTrigger {

    public PandaAltarBox(ElementsManager manager) {
        super(manager, "panda_altar_box");
    }

    public Interaction spawn(World world) {
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_PANDA_BOSS).altarPosition();
        return this.spawn(world, pos);
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(CherryCake.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        PandaBoss boss = this.manager.getEntities().getEntity(PandaBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
