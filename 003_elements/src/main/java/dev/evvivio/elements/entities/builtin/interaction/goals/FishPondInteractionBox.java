/*
 * Runs the goal that collects plain cod items, which builds the fish pond when it finishes. The
 * box is placed two blocks above the pond goal position from the community center config. It keeps
 * the base class defaults for auto-finish and data storage. The finish step broadcasts; in the hub
 * world it then places the pond schematic, clears the goal block and spawns the recycler box.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.CommunityCenterConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.interaction.AbstractItemInteractionBox;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Interaction;

public class FishPondInteractionBox extends AbstractItemInteractionBox {

    public FishPondInteractionBox(ElementsManager manager) {
        super(manager, "fish_pond_box");
    }

    public Interaction spawn(World world) {
        var pos = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER).fishPondGoalPos();
        // For example, pond goal (5, 60, 5) becomes (5.5, 62.0, 5.5).
        return super.spawn(pos.toLocation(world).add(0.5D, 2.0D, 0.5D));
    }

    @Override
    public IItemable getItemObj() {
        // The item is a fixed vanilla cod stack rather than a registered custom item.
        return IItemable.staticItemable(this.createItem(Material.COD));
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.fish-pond-goal")));

        if (interaction.getWorld() != this.manager.getHubWorld().getWorld()) {
            return;
        }

        CommunityCenterConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER);
        // The schematic is placed first so that the clearing step after it overwrites whatever the
        // schematic left on the goal block.
        config.fishPondSchematic().place(interaction.getWorld());

        // clear the block at the goal position
        BlockPosition pos = config.fishPondGoalPos();
        // This is the block two below the box; the false flag skips physics.
        interaction.getWorld().getBlockAt(pos.blockX(), pos.blockY(), pos.blockZ())
                .setType(Material.AIR, false);

        this.manager.getEntities().getEntity(RecyclerInteractionBox.class)
                .spawn(interaction.getWorld());
    }

    @Override
    public int getTargetCount() {
        return 2500;
    }
}
