/*
 * Turns a custom rabbit into an invulnerable killer bunny that nearby players tame by paying it
 * compressed carrots. configure sets its look, 40-point health, loot table and a carrot counter
 * kept in the rabbit's persistent data. Each tick reads that counter, takes carrots from players
 * within reach and stores what is still owed. When the counter hits zero, the rabbit is named,
 * made vulnerable, turned brown and loses its attack goals. After that the stored zero makes tick
 * return at once.
 */
package dev.evvivio.elements.entities.builtin.mobs;

import com.destroystokyo.paper.entity.ai.VanillaGoal;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.BoundingBox;

public class TameableRabbit extends AbstractEntity<Rabbit> {

    private static final int REQUIRED_CARROTS = 5;
    private static final double HEALTH = 4 * 10D;
    private static final Sound TAME_SOUND = Sound.sound()
            .type(Key.key("entity.zombie_villager.converted"))
            .volume(2.0F)
            .build();

    private final NamespacedKey remainingCarrotsKey;
    private final LootTable lootTable;

    public TameableRabbit(ElementsManager manager) {
        super(manager, Rabbit.class, "tameable_rabbit", ElementsRarity.RARE);
        this.remainingCarrotsKey = new NamespacedKey(manager.getPlugin(), "tameable_rabbit/remaining_carrots");

        // get custom loot table from data pack
        var lootKey = new NamespacedKey(manager.getPlugin(), "entities/tameable_rabbit");
        // Construction fails with a NullPointerException when the data pack does not supply this
        // loot table, so no rabbit spawns without its drops.
        this.lootTable = Objects.requireNonNull(Bukkit.getLootTable(lootKey), "Can't find bunny loot table");
    }

    @Override
    protected void configure(Rabbit entity) {
        entity.setRabbitType(Rabbit.Type.THE_KILLER_BUNNY);
        entity.setInvulnerable(true);
        entity.setLootTable(this.lootTable);
        AttributeInstance maxHealthAttribute = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealthAttribute != null) {
            maxHealthAttribute.setBaseValue(HEALTH);
            // Health is set after the base value so the rabbit starts at the new maximum of 40
            // instead of keeping its earlier health.
            entity.setHealth(maxHealthAttribute.getValue());
        }

        entity.getPersistentDataContainer().set(this.remainingCarrotsKey, PersistentDataType.INTEGER, REQUIRED_CARROTS);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return null;
    }

    @Override
    protected void tick(Rabbit entity) {
        // A rabbit with no stored counter reads as 0 and is treated as already tamed.
        Integer remainingCarrots = Objects.requireNonNullElse(entity.getPersistentDataContainer()
                .get(this.remainingCarrotsKey, PersistentDataType.INTEGER), 0);
        if (remainingCarrots <= 0) {
            return;
        }

        int prevRemainingCarrots = remainingCarrots;
        ItemStack carrotsItem = this.getItem(CompressedCarrot.class);
        BoundingBox searchBox = entity.getBoundingBox().expand(4.2);
        for (Player player : getEntities(entity.getWorld(), searchBox, Player.class)) {
            // removeItem hands back what it could not take under index 0. For example, with 5
            // owed, a player holding 2 leaves 3, and a second player holding 3 brings it to 0.
            Map<Integer, ItemStack> remaining = player.getInventory().removeItem(carrotsItem.asQuantity(remainingCarrots));
            if (remaining.isEmpty()) {
                remainingCarrots = 0;
                break;
            }

            remainingCarrots = remaining.get(0).getAmount();
        }
        // The counter is written only when it changes, and this write also stores the final 0 that
        // stops later ticks at the early return.
        if (prevRemainingCarrots != remainingCarrots) {
            entity.getPersistentDataContainer().set(this.remainingCarrotsKey, PersistentDataType.INTEGER, remainingCarrots);
        }
        if (remainingCarrots > 0) {
            return;
        }

        entity.getWorld().playSound(TAME_SOUND, entity);
        entity.customName(this.getName());
        entity.setInvulnerable(false);
        entity.setRabbitType(Rabbit.Type.BROWN);

        Bukkit.getMobGoals().removeGoal(entity, VanillaGoal.MELEE_ATTACK);
        Bukkit.getMobGoals().removeGoal(entity, VanillaGoal.HURT_BY);
        Bukkit.getMobGoals().removeGoal(entity, VanillaGoal.NEAREST_ATTACKABLE);
    }
}
