/*
 * An altar box at the snowman boss's configured altar position. When a juicy pumpkin pie is
 * delivered, it spawns the snowman boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.SnowmanBoss;
import dev.evvivio.elements.items.builtin.epic.JuicyPumpkinPie;
import dev.evvivio.elements.util.IItemable;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class SnowmanAltarBox extends AbstractInteractionTrigger {

    public SnowmanAltarBox(ElementsManager manager) {
        super(manager, "snowman_altar_box");
    }

    public Interaction spawn(World world) {
        return this.spawn(world, this.manager.getConfig(ConfigKeys24.CONFIG_SNOWMAN_BOSS).altarPosition());
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(JuicyPumpkinPie.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        SnowmanBoss boss = this.manager.getEntities().getEntity(SnowmanBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
