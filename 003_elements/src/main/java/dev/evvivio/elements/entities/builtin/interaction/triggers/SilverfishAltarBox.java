/*
 * An altar box at the silverfish boss's configured altar position. When a compressed lump is
 * delivered, it spawns the silverfish boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.SilverfishBoss;
import dev.evvivio.elements.items.builtin.epic.CompressedLump;
import dev.evvivio.elements.util.IItemable;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class SilverfishAltarBox extends AbstractInteractionTrigger {

    public SilverfishAltarBox(ElementsManager manager) {
        super(manager, "silverfish_altar_box");
    }

    public Interaction spawn(World world) {
        return this.spawn(world, this.manager.getConfig(ConfigKeys24.CONFIG_SILVERFISH_BOSS).altarPosition());
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(CompressedLump.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        SilverfishBoss boss = this.manager.getEntities().getEntity(SilverfishBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
