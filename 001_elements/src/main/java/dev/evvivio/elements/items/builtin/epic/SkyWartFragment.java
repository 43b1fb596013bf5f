/*
 * Runs the sky wart challenge. Dropping a fragment inside a valid sky wart portal frame consumes
 * it and sends the player to the sky wart world. There, killing ZOGLIN_KILL_TRESHOLD zoglins
 * brings a message whose action calls travelToHub. A per-player kill counter in the player's
 * persistent data links the handlers: onDrop resets it, onZoglinKill raises it and sends the exit
 * message at the threshold, and onDamage and onJoin read it. The static block gives zoglins a
 * ground spawn placement using the hoglin rules, and onZoglinSpawn gives naturally spawned zoglins
 * a custom loot table.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.MessageDialogueBuilder;
import dev.evvivio.elements.util.SkyWartPortalShape;
import dev.evvivio.elements.world.custom.SkyWartWorldManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.levelgen.Heightmap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.craftbukkit.entity.CraftItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Zoglin;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;

public class SkyWartFragment extends AbstractItem implements Listener {

    /**
     * Kill count at which the exit message is sent. Kills beyond it drop nothing, and damage from
     * a player who has reached it is set to zero.
     */
    private static final int ZOGLIN_KILL_TRESHOLD = 3;
    private static final Sound KILL_SOUND = Sound.sound()
            .type(Key.key("block.note_block.bit"))
            .pitch(1.1f).build();

    static {
        // Invokes SpawnPlacements.register through reflection, registering ZOGLIN with on-ground
        // placement and the hoglin spawn check. This runs once when the class loads, and any
        // reflection failure is rethrown, so loading the class fails.
        try {
            Method registerMethod = SpawnPlacements.class.getDeclaredMethod("register", EntityType.class,
                    SpawnPlacementType.class, Heightmap.Types.class, SpawnPlacements.SpawnPredicate.class);
            registerMethod.trySetAccessible();
            registerMethod.invoke(null, EntityType.ZOGLIN,
                    SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (SpawnPlacements.SpawnPredicate<Hoglin>) Hoglin::checkHoglinSpawnRules);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            throw new RuntimeException("Error while registering spawn rules for zoglin", exception);
        }
    }

    /**
     * killedZoglinsKey names the per-player counter. worldKey is the key used to look up the sky
     * wart world and to compare other worlds against it.
     */
    private final NamespacedKey killedZoglinsKey, worldKey;
    private final LootTable mobLoot;

    public SkyWartFragment(ElementsManager manager) {
        super(manager, "sky_wart_fragment", ElementsRarity.EPIC);
        this.killedZoglinsKey = new NamespacedKey(manager.getPlugin(), "sky_wart/killed_zoglins");
        this.worldKey = new NamespacedKey(manager.getPlugin(), "custom/sky_wart");
        this.mobLoot = Bukkit.getLootTable(new NamespacedKey(manager.getPlugin(), "entities/sky_wart_mob"));
        // Construction fails at once if the loot table is absent, rather than the gap showing up
        // when zoglins spawn.
        Objects.requireNonNull(this.mobLoot, "Loottable for sky wart mob not found");
    }

    /**
     * A player with no stored value counts as 0 kills.
     */
    private int getKilledZoglins(Player player) {
        return Objects.requireNonNullElse(player.getPersistentDataContainer()
                .get(this.killedZoglinsKey, PersistentDataType.INTEGER), 0);
    }

    private void setKilledZoglins(Player player, int killCount) {
        PersistentDataContainer dataContainer = player.getPersistentDataContainer();
        // A count of zero or less removes the entry instead of storing it, so a reset leaves the
        // same state as a player who never entered.
        if (killCount <= 0) {
            dataContainer.remove(this.killedZoglinsKey);
        } else {
            dataContainer.set(this.killedZoglinsKey, PersistentDataType.INTEGER, killCount);
        }
    }

    private void sendExitMessage(Player player) {
        MessageDialogueBuilder.dialogue(Player.class)
                .addI18n(this::travelToHub, "elements.message.sky-wart.finish-message")
                .buildAndSend(manager, player);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FERMENTED_SPIDER_EYE, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.sky_wart_fragment.desc")));
        });
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent event) {
        Item droppedItem = event.getItemDrop();

        if (!isItem(droppedItem.getItemStack())) {
            return;
        }

        // Portal checks use the underlying server entity's level and block position. Only the two
        // horizontal axes are tried, and the first valid one ends the loop.
        ItemEntity nmsDrop = ((CraftItem) droppedItem).getHandle();
        for (Direction.Axis axis : Direction.Axis.values()) {
            if (!axis.isHorizontal()) {
                continue;
            }

            boolean valid = SkyWartPortalShape.isValid(nmsDrop.level(), nmsDrop.blockPosition(), axis);
            if (!valid) {
                continue;
            }

            World world = Bukkit.getWorld(this.worldKey);
            // If the sky wart world isn't loaded, the method returns before anything is consumed,
            // and the fragment stays on the ground.
            if (world == null) {
                return;
            }

            Player player = event.getPlayer();
            droppedItem.getItemStack().subtract();

            Location tpLoc = manager.getWorlds().getWorld(SkyWartWorldManager.class).getSpawnLocation();
            // The message, sound, effect and counter reset run only after the asynchronous
            // teleport completes. The counter goes back to 0 on every entry, so each visit needs
            // the full number of kills.
            player.teleportAsync(tpLoc).thenRun(() -> {
                player.sendMessage(manager.getPrefix().append(Component.translatable(
                        "elements.message.sky-wart.start-message", Component.text(ZOGLIN_KILL_TRESHOLD))));
                player.playSound(TRAVEL_SOUND, player);
                player.addPotionEffect(TRAVEL_EFFECT);
                setKilledZoglins(event.getPlayer(), 0);
            });
            return;
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onZoglinSpawn(CreatureSpawnEvent event) {
        // Applies to natural zoglin spawns in any world, not only the sky wart world.
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL ||
                !(event.getEntity() instanceof Zoglin zoglin)) {
            return;
        }
        zoglin.setLootTable(this.mobLoot);
    }

    @EventHandler
    public void onZoglinKill(EntityDeathEvent event) {
        if (!(event.getEntity() instanceof Zoglin zoglin) || !this.worldKey.equals(zoglin.getWorld().getKey())) {
            return;
        }

        Player killer = zoglin.getKiller();
        if (killer == null) {
            return;
        }

        killer.playSound(KILL_SOUND, killer);

        // Example with a threshold of 3: the first and second kills only count up, the third sends
        // the exit message, and a fourth or later kill clears the drops.
        int killCount = getKilledZoglins(killer) + 1;
        setKilledZoglins(killer, killCount);

        if (killCount == ZOGLIN_KILL_TRESHOLD) {
            sendExitMessage(killer);
        } else if (killCount > ZOGLIN_KILL_TRESHOLD) {
            event.getDrops().clear();
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getFinalDamage() <= 0.0 || !(event.getEntity() instanceof Zoglin zoglin) ||
                !this.worldKey.equals(zoglin.getWorld().getKey())) {
            return;
        }

        Entity realDamager = event.getDamager();
        // Follows shooter links so that a projectile fired by a player counts as that player's
        // hit. A shooter that isn't an entity, such as a block source, ends the walk.
        while (realDamager instanceof Projectile proj) {
            ProjectileSource shooter = proj.getShooter();
            if (!(shooter instanceof Entity)) {
                break;
            }
            realDamager = (Entity) shooter;
        }

        if (!(realDamager instanceof Player attacker)) {
            return;
        }

        // Once a player has reached the threshold, their hits on zoglins in the sky wart world
        // deal no damage.
        if (getKilledZoglins(attacker) >= ZOGLIN_KILL_TRESHOLD) {
            event.setDamage(0.0);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (!this.worldKey.equals(event.getPlayer().getWorld().getKey())) {
            return;
        }

        // Resends the exit message to a player who joins inside the sky wart world after reaching
        // the threshold, so the hub action is offered again.
        if (getKilledZoglins(event.getPlayer()) >= ZOGLIN_KILL_TRESHOLD) {
            sendExitMessage(event.getPlayer());
        }
    }
}
