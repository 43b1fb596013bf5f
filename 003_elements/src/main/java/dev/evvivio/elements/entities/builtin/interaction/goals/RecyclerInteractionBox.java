/*
 * Runs the experience goal that unlocks the recycler. The box spawns two blocks above the recycler
 * goal position from the community center config. On finish, with no broadcast, it does the
 * following in the hub world only: it places the recycler schematic, spawns each configured text
 * and spawns the recycler input box. Auto-finish is turned off, and the data container is left to
 * the base class.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.CommunityCenterConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.RecyclerInputBox;
import dev.evvivio.elements.entities.builtin.interaction.AbstractExpInteractionBox;

import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class RecyclerInteractionBox extends AbstractExpInteractionBox {

    public RecyclerInteractionBox(ElementsManager manager) {
        super(manager, "recycler_box");
    }

    public Interaction spawn(World world) {
        var pos = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER).recycler().goalPos();
        // For example, goal position (1, 64, 1) becomes (1.5, 66.0, 1.5).
        return super.spawn(pos.toLocation(world).add(0.5D, 2.0D, 0.5D));
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        // No broadcast is sent, so finishing the goal outside the hub world has no visible effect.
        if (interaction.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        CommunityCenterConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER);
        config.recycler().schematic().place(interaction.getWorld());
        for (var text : config.recycler().texts()) {
            text.spawn(interaction.getWorld());
        }

        this.manager.getEntities().getEntity(RecyclerInputBox.class)
                .spawn(interaction.getWorld());
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 12500;
    }
}
