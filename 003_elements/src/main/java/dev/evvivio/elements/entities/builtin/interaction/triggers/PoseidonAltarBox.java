/*
 * An altar box at the Poseidon boss's configured altar position. When a turtle scute is delivered,
 * it spawns the Poseidon boss in the altar's world.
 */
package dev.evvivio.elements.entities.builtin.interaction.triggers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.boss.PoseidonBoss;
import dev.evvivio.elements.items.builtin.epic.TurtleScute;
import dev.evvivio.elements.util.IItemable;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class PoseidonAltarBox extends AbstractInteractionTrigger {

    public PoseidonAltarBox(ElementsManager manager) {
        super(manager, "poseidon_altar_box");
    }

    public Interaction spawn(World world) {
        return this.spawn(world, this.manager.getConfig(ConfigKeys24.CONFIG_POSEIDON_BOSS).altarPosition());
    }

    @Override
    public IItemable getItemObj() {
        return this.manager.getItems().getItem(TurtleScute.class);
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        PoseidonBoss boss = this.manager.getEntities().getEntity(PoseidonBoss.class);
        boss.spawn(interaction.getWorld());
    }
}
