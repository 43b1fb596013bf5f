/*
 * Runs a silverfish that spawns invulnerable with a random time-to-live of 1 to 29, stored in its
 * persistent data beside the starting value. Each tick it eats CompressedCobblestone drops
 * touching a slightly enlarged hitbox, one item per point of time-to-live; when the count reaches
 * 0 its health is set to 0. Players within 8 blocks get a progress or death message and a burp
 * sound whenever something was eaten, and on death the PlanetCore item may add drops.
 */
package dev.evvivio.elements.entities.builtin.mobs;

import com.destroystokyo.paper.entity.ai.VanillaGoal;
import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.mythic.PlanetCore;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Silverfish;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

public class StoneSilverfish extends AbstractEntity<Silverfish> implements Listener {

    private static final Sound EAT_SOUND = Sound.sound()
            .type(Key.key("entity.player.burp"))
            .pitch(2f)
            .build();

    /**
     * Starting time-to-live, kept so messages can show how much has been eaten out of the total.
     */
    private final NamespacedKey originalTtlKey;
    private final NamespacedKey ttlKey;
    private final LootTable deathLoot;

    public StoneSilverfish(ElementsManager manager) {
        super(manager, Silverfish.class, "silverfish", ElementsRarity.RARE);
        this.originalTtlKey = new NamespacedKey(manager.getPlugin(), "silverfish_original_ttl");
        this.ttlKey = new NamespacedKey(manager.getPlugin(), "silverfish_ttl");
        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/silverfish");
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey), "Can't find loot table for %s", deathLootKey);
    }

    private int getTimeToLive(Silverfish entity) {
        // A missing value reads as 0.
        return Objects.requireNonNullElse(entity.getPersistentDataContainer().get(this.ttlKey, PersistentDataType.INTEGER), 0);
    }

    private void setTimeToLive(Silverfish entity, int ttl) {
        entity.getPersistentDataContainer().set(this.ttlKey, PersistentDataType.INTEGER, ttl);
    }

    @Override
    protected void configure(Silverfish entity) {
        entity.setLootTable(this.deathLoot);

        // The upper bound is exclusive, so values run from 1 to 29.
        int ttl = ThreadLocalRandom.current().nextInt(1, 30);
        this.setTimeToLive(entity, ttl);
        entity.getPersistentDataContainer().set(this.originalTtlKey, PersistentDataType.INTEGER, ttl);
        entity.setInvulnerable(true);
    }

    @Override
    public void reconfigure(Silverfish entity) {
        // Removes the vanilla goal that lets a silverfish hide inside stone blocks.
        Bukkit.getMobGoals().removeGoal(entity, VanillaGoal.SILVERFISH_MERGE_WITH_STONE);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.SILVERFISH_SPAWN_EGG);
    }

    @Override
    protected void tick(Silverfish entity) {
        // A silverfish with no stored value has 0, eats nothing (the loop breaks at once) and
        // returns at the unchanged check.
        int ttl = this.getTimeToLive(entity);
        int prevTtl = ttl;

        // Grows the hitbox by 0.25 on every side to find item entities touching it.
        BoundingBox searchBox = entity.getBoundingBox().expand(0.25);
        Collection<Item> items = getEntities(entity.getWorld(), searchBox, Item.class);
        for (Item item : items) {
            AbstractBlock blockObj = this.manager.getBlocks().getBlockDrop(item.getItemStack());
            if (!(blockObj instanceof CompressedCobblestone)) {
                continue;
            }

            int amount = item.getItemStack().getAmount();
            // Each stack gives at most the remaining count: with ttl 5, a stack of 3 drops to 0
            // and ttl to 2; a following stack of 10 drops to 8 and ttl to 0, ending the loop.
            int removed = Math.min(ttl, amount);
            item.getItemStack().setAmount(amount - removed);
            ttl -= removed;
            if (ttl <= 0) {
                break;
            }
        }

        // Nothing eaten this tick, so no message or sound.
        if (prevTtl == ttl) {
            return;
        }

        int originalTtl = Objects.requireNonNullElse(entity.getPersistentDataContainer()
                .get(this.originalTtlKey, PersistentDataType.INTEGER), 0);

        Component message;
        if (ttl > 0) {
            this.setTimeToLive(entity, ttl);
            // Shows eaten over total: a starting value of 20 with 12 left reads as 8 of 20.
            message = Component.translatable("elements.entity.silverfish.ttl-message",
                    Component.text(originalTtl - ttl), Component.text(originalTtl));
        } else {
            // The persistent value is left as it was once the count runs out; the silverfish is
            // killed instead.
            entity.setHealth(0);
            message = Component.translatable("elements.entity.silverfish.death-message",
                    Component.text(originalTtl));
        }
        message = this.manager.getPrefix().append(message);

        // Message and sound go to each player within 8 blocks of the silverfish.
        for (Player target : entity.getWorld().getNearbyPlayers(entity.getLocation(), 8)) {
            target.sendMessage(message);
            target.playSound(EAT_SOUND, entity);
        }
    }

    /**
     * Runs at HIGH priority and only for this entity type's deaths, letting PlanetCore add to the
     * event's drops.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDeath(ElementsEntityDeathEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }

        PlanetCore planetCore = this.manager.getItems().getItem(PlanetCore.class);
        planetCore.handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());
    }
}
