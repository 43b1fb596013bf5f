/*
 * Provides a clickable box that opens the allay boss portal once for the whole server. The box is
 * an Interaction entity placed one block above the configured trigger position, and reconfigure
 * stacks an invisible holder Interaction on it with a floating nether star ItemDisplay riding that
 * holder. The first use sets a flag in the manager's persistent data, announces who opened it,
 * spawns the AllayBossPortal, and deletes the box together with its passengers. Later uses only
 * cancel the event, because the flag is already set.
 */
package dev.evvivio.elements.entities.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.portals.AllayBossPortal;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.math.BlockPosition;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.joml.Matrix4f;

public class AllayBossPortalBox extends AbstractEntity<Interaction> implements Listener {

    private static final float INTERACTION_SIZE = 1.0F;
    private static final float DISPLAY_SIZE = 0.65F;
    private static final Display.Billboard BILLBOARD = Display.Billboard.VERTICAL;

    /**
     * The flag lives in the manager's persistent data container rather than on the entity, so only
     * one opening can happen no matter how many boxes exist.
     */
    private final NamespacedKey portalOpenedKey;

    public AllayBossPortalBox(ElementsManager manager) {
        super(manager, Interaction.class, "allay_boss_portal_box", ElementsRarity.SPECIAL);
        this.portalOpenedKey = new NamespacedKey(manager.getPlugin(), "allay_boss_portal_opened");
    }

    public Interaction spawn(World world) {
        // The box stands on top of the configured trigger block: offset(BlockFace.UP) moves one
        // block up, and the 0.5 shifts center it on the block's X and Z.
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_ALLAY_BOSS).shrunkPortalTriggerPosition()
                .offset(BlockFace.UP);
        Location loc = pos.toLocation(world).add(0.5, 0.0, 0.5);
        return this.spawn(loc);
    }

    @Override
    protected void configure(Interaction entity) {
        entity.setInteractionWidth(INTERACTION_SIZE);
        entity.setInteractionHeight(INTERACTION_SIZE);
        entity.setResponsive(true);

        entity.customName(Component.empty());
    }

    @Override
    public void reconfigure(Interaction entity) {
        // remove old display and interaction
        this.unconfigure0(entity);

        // The zero-sized, hidden, non-persistent Interaction works only as a mount point for the
        // display and cannot be clicked.
        Interaction holder = entity.getWorld().spawn(entity.getLocation(), Interaction.class, false, interaction -> {
            interaction.setInteractionWidth(0.0F);
            interaction.setInteractionHeight(0.0F);
            interaction.setPersistent(false);
            interaction.setVisibleByDefault(false);
            // The passenger link is made inside the spawn callback, so the holder is already
            // mounted when it enters the world.
            entity.addPassenger(interaction);
        });

        // spawn new display
        entity.getWorld().spawn(entity.getLocation(), ItemDisplay.class, false, item -> {
            // The star is lifted half a block and shrunk to 0.65 of its size; the vertical
            // billboard keeps it turned toward viewers around the Y axis only.
            item.setTransformationMatrix(new Matrix4f().translate(0.0F, 0.5F, 0.0F).scale(DISPLAY_SIZE));
            item.setItemStack(this.createItem(Material.NETHER_STAR));
            item.setBillboard(BILLBOARD);
            item.setPersistent(false);
            holder.addPassenger(item);
        });
    }

    /**
     * Tears down the passenger tree recursively: displays are removed directly, and nested
     * Interactions are emptied before they are removed themselves.
     */
    private void unconfigure0(Interaction entity) {
        for (Entity passenger : entity.getPassengers()) {
            if (passenger instanceof Display) {
                passenger.remove();
            } else if (passenger instanceof Interaction) {
                this.unconfigure0((Interaction) passenger);
                passenger.remove();
            }
        }
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VEX_SPAWN_EGG);
    }

    @EventHandler
    public void onInteract(ElementsEntityUseEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }
        // The event is cancelled on every use of this box, including uses after the portal is
        // already open.
        event.setCancelled(true);

        // If the portal was already opened by an earlier use, nothing else happens.
        if (this.manager.getPersistentDataContainer().has(this.portalOpenedKey)) {
            return;
        }
        this.manager.getPersistentDataContainer().set(this.portalOpenedKey, PersistentDataType.BOOLEAN, true);

        // broadcast portal opened
        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.message.boss-portal.broadcast",
                event.getPlayer().teamDisplayName())));

        // The cast assumes the entity registry returns the AllayBossPortal instance for that
        // class.
        AllayBossPortal portal = (AllayBossPortal) this.manager.getEntities().getEntity(AllayBossPortal.class);
        portal.spawn();

        // remove display
        this.unconfigure0((Interaction) event.getRightClicked());
        // The box is removed only after its passengers are gone, so no display is left floating
        // without its mount.
        event.getRightClicked().remove();
    }
}
