/*
 * An altar box at the allay boss's configured altar position. When crystal glass is delivered, it
 * spawns the allay boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.AllayBoss;
import dev.evvivio.elements.items.builtin.epic.CrystalGlass;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class AllayAltarBox extends AbstractInteractionTrigger {

    public AllayAltarBox(ElementsManager manager) {
        super(manager, "allay_altar_box");
    }

    public Interaction spawn(World world) {
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_ALLAY_BOSS).altarPosition();
        return this.spawn(world, pos);
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(CrystalGlass.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        AllayBoss boss = this.manager.getEntities().getEntity(AllayBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
