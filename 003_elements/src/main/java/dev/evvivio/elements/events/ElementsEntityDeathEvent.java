/*
 * Wraps a Bukkit entity death in a plugin-specific event that also carries the AbstractEntity tied
 * to the dying entity. The wrapping constructor copies the state of an existing EntityDeathEvent
 * into a new one, and dropLootTable lets listeners add loot to the drop list. Because getHandlers
 * returns this class's own static list, Bukkit dispatches an instance only to listeners registered
 * for this class, not to those registered for EntityDeathEvent.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.entities.AbstractEntity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.checkerframework.checker.nullness.qual.NonNull;

@SuppressWarnings("UnstableApiUsage")
public class ElementsEntityDeathEvent extends EntityDeathEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractEntity<?> entityObj;

    public ElementsEntityDeathEvent(@NonNull EntityDeathEvent event, @NonNull AbstractEntity<?> entityObj) {
        this(event.getEntity(), event.getDamageSource(), event.getDrops(), event.getDroppedExp(), entityObj);
        // The superclass constructor takes none of these, so the source event's cancellation,
        // revive health and death sound settings are copied one by one afterwards.
        this.setCancelled(event.isCancelled());
        this.setReviveHealth(event.getReviveHealth());
        this.setShouldPlayDeathSound(event.shouldPlayDeathSound());
        this.setDeathSound(event.getDeathSound());
        this.setDeathSoundCategory(event.getDeathSoundCategory());
        this.setDeathSoundVolume(event.getDeathSoundVolume());
        this.setDeathSoundPitch(event.getDeathSoundPitch());
    }

    public ElementsEntityDeathEvent(@NonNull LivingEntity what, @NonNull DamageSource damageSource, @NonNull List<ItemStack> drops, int droppedExp, @NonNull AbstractEntity<?> entityObj) {
        super(what, damageSource, drops, droppedExp);
        this.entityObj = entityObj;
    }

    public void dropLootTable(@NonNull LootTable lootTable) {
        // Appends rather than replaces, so each call adds another roll of the table to the drop
        // list. The dying entity is the looted entity, and the killer comes from getKiller, which
        // Bukkit reports as null when no player killed it.
        LootContext lootContext = new LootContext.Builder(this.getEntity().getLocation())
                .lootedEntity(this.getEntity())
                .killer(this.getEntity().getKiller())
                .build();
        this.getDrops().addAll(lootTable.populateLoot(ThreadLocalRandom.current(), lootContext));
    }

    public @NonNull AbstractEntity<?> getEntityObj() {
        return this.entityObj;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
