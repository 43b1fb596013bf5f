package dev.evvivio.elements.listeners.features;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityAttackedEvent;
import dev.evvivio.elements.events.ElementsEntityDamageByBlockEvent;
import dev.evvivio.elements.events.ElementsEntityDamageByEntityEvent;
import dev.evvivio.elements.events.ElementsEntityDamageEvent;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.events.ElementsEntityUseEvent;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

@SuppressWarnings("UnstableApiUsage")
public final class EntityInteractListener implements Listener {

    private final ElementsManager manager;

    public EntityInteractListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * HIGHEST and no ignoreCancelled: the elements event's cancellation always overwrites the
     * original.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onAttacked(PrePlayerAttackEntityEvent event) {
        // check if interacted entity is elements entity
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getAttacked());
        if (entityObj == null) {
            // real minecraft entity, ignore
            return;
        }
        // call elements event
        ElementsEntityAttackedEvent stoneEvent = new ElementsEntityAttackedEvent(event, entityObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setCancelled(stoneEvent.isCancelled());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamage(EntityDamageEvent event) {
        // check if interacted entity is elements entity
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getEntity());
        if (entityObj == null) {
            // real minecraft entity, ignore
            return;
        }
        // call elements event
        ElementsEntityDamageEvent stoneEvent;
        // The subclasses must be tested before the generic fallback, because both are
        // EntityDamageEvents and the most specific wrapper should be used.
        if (event instanceof EntityDamageByEntityEvent byEntityEvent) {
            stoneEvent = new ElementsEntityDamageByEntityEvent(byEntityEvent, entityObj);
        } else if (event instanceof EntityDamageByBlockEvent byBlockEvent) {
            stoneEvent = new ElementsEntityDamageByBlockEvent(byBlockEvent, entityObj);
        } else {
            stoneEvent = new ElementsEntityDamageEvent(event, entityObj);
        }
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setCancelled(stoneEvent.isCancelled());
    }

    /**
     * Every adjustable field is copied back, so changes made by elements listeners to experience,
     * revival or death sound take effect.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(EntityDeathEvent event) {
        // check if interacted entity is elements entity
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getEntity());
        if (entityObj == null) {
            // real minecraft entity, ignore
            return;
        }
        // call elements event
        ElementsEntityDeathEvent stoneEvent = new ElementsEntityDeathEvent(event, entityObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setDroppedExp(stoneEvent.getDroppedExp());
        event.setCancelled(stoneEvent.isCancelled());
        event.setReviveHealth(stoneEvent.getReviveHealth());
        event.setShouldPlayDeathSound(stoneEvent.shouldPlayDeathSound());
        event.setDeathSound(stoneEvent.getDeathSound());
        event.setDeathSoundCategory(stoneEvent.getDeathSoundCategory());
        event.setDeathSoundVolume(stoneEvent.getDeathSoundVolume());
        event.setDeathSoundPitch(stoneEvent.getDeathSoundPitch());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEntityEvent event) {
        // check if interacted entity is elements entity
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getRightClicked());
        if (entityObj == null) {
            // real minecraft entity, ignore
            return;
        }
        // call elements event
        ElementsEntityUseEvent stoneEvent = new ElementsEntityUseEvent(event, entityObj);
        stoneEvent.callEvent();
        // set some values and cancel if needed
        event.setCancelled(stoneEvent.isCancelled());
    }
}
