/*
 * Runs the experience goal that, when finished, broadcasts and then, in the hub world only, places
 * the first hub extension schematic and spawns the kelp villager box, the first of the villager
 * goal chain. This class has no spawn(World) of its own and no marker block. Goal state is read
 * from the manager's container.
 */
package dev.evvivio.elements.entities.builtin.interaction.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.builtin.interaction.AbstractExpInteractionBox;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Interaction;
import org.bukkit.persistence.PersistentDataContainer;
import org.jetbrains.annotations.UnknownNullability;

public class FirstHubExtensionInteractionBox extends AbstractExpInteractionBox {

    public FirstHubExtensionInteractionBox(ElementsManager manager) {
        super(manager, "first_hub_extension_box");
    }

    @Override
    protected void onFinish0(Interaction interaction) {
        Bukkit.broadcast(this.manager.getPrefix()
                .append(Component.translatable("elements.goal.broadcast.interaction-goal")));

        // don't spawn things in other worlds
        if (this.manager.getHubWorld().getWorld() != interaction.getWorld()) {
            return;
        }

        // The schematic comes from the features config, not from a config of this goal's own.
        this.manager.getConfig(ConfigKeys24.CONFIG_FEATURES)
                .firstHubExtensionSchematic()
                .place(interaction.getWorld());
        this.manager.getEntities().getEntity(KelpVillagerInteractionBox.class)
                .spawn(interaction.getWorld());
    }

    @Override
    public boolean isAutoFinishAllowed() {
        return false;
    }

    @Override
    public int getTargetCount() {
        return 18_000;
    }

    @Override
    protected PersistentDataContainer getDataContainer(@UnknownNullability Interaction interaction) {
        return this.manager.getPersistentDataContainer();
    }
}
