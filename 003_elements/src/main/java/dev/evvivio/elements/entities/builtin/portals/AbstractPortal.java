/*
 * Base for special-rarity portals built on a 1 by 1 interaction entity. spawn puts the marker
 * block in the chosen block and places the entity on top of it. Each tick emits portal particles
 * while the world has players. Subclasses supply the position and what using the portal does.
 */
package dev.evvivio.elements.entities.builtin.portals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractInteractionBox;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Interaction;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractPortal extends AbstractEntity<Interaction> implements Listener {

    public AbstractPortal(ElementsManager manager, String id) {
        super(manager, Interaction.class, id, ElementsRarity.SPECIAL);
    }

    @Override
    public Interaction spawn(Location location) {
        location.getWorld().setBlockData(location.blockX(), location.blockY(), location.blockZ(),
                AbstractInteractionBox.MARKER_BLOCK);
        // Centering and then adding 0.5 puts the entity on the block's top face: block y 64
        // becomes 64.5, then 65.0.
        return super.spawn(location.toCenterLocation().add(0, 0.5, 0));
    }

    @Override
    protected void configure(Interaction entity) {
        entity.setInteractionHeight(1F);
        entity.setInteractionWidth(1F);
        entity.setResponsive(true);
        entity.customName(Component.empty());
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VEX_SPAWN_EGG);
    }

    @Override
    protected void tick(Interaction entity) {
        super.tick(entity);
        // No particles are spawned in a world with no players.
        if (entity.getWorld().getPlayerCount() < 1) {
            return;
        }
        // Taking 0.5 from the entity's y of 65.0 gives 64.5, the middle of the marker block, so
        // 200 particles a tick gather there with a small vertical spread.
        Particle.PORTAL.builder()
                .location(entity.getLocation().subtract(0, 0.5, 0))
                .offset(0, 0.15, 0).extra(0.05).count(200).spawn();
    }
}
