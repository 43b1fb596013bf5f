/*
 * Makes carrying a heavy stone a burden and ties it to sniffers. Every fifth tick, each living
 * carrier is slowed, and the code tries to spend one level through the player-world manager,
 * dealing damage when that fails. If the carrier stands on sandstone, the block becomes suspicious
 * sand hiding a sniffer egg, and the stone is taken from the carrier. Separate handlers turn newly
 * spawned sniffers into babies and kill any sniffer that drops a poisonous potato.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sniffer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HeavyStone extends AbstractItem implements Listener {

    /**
     * 40 minutes is 48,000 ticks and 10 minutes is 12,000 ticks.
     */
    private static final int SNIFFER_AGE_THRESHOLD = Tick.tick().fromDuration(Duration.ofMinutes(40));
    private static final int SNIFFER_AGE_TARGET = Tick.tick().fromDuration(Duration.ofMinutes(10));
    /**
     * This is Slowness with amplifier 4 for 19 ticks. Re-applying it every 5 ticks keeps it from
     * lapsing while the stone is carried. It shows an icon but no particles.
     */
    private static final PotionEffect EFFECT = new PotionEffect(PotionEffectType.SLOWNESS, 19, 4, false, false, true);
    private static final Sound SUS_SOUND = Sound.sound()
            .type(Key.key("entity.zombie.break_wooden_door"))
            .build();

    public HeavyStone(ElementsManager manager) {
        super(manager, "heavy_stone", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FLINT, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.heavy_stone.desc")));
        });
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        if (event.getTickNumber() % 5 != 0) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.isDead() || !hasItemInInventory(player)) {
                continue;
            }

            player.addPotionEffect(EFFECT);
            // When spentLevel reports false for one level, the player takes 4 damage with
            // themselves as the source.
            if (!manager.getPlayerWorld().spentLevel(player, 1)) {
                player.damage(4, player);
            }

            // Turn sandstone beneath the player into suspicious sand holding a sniffer egg
            ServerPlayer nmsPlayer = ((CraftPlayer) player).getHandle();
            // getOnPos is the block the player is standing on.
            BlockPos onPos = nmsPlayer.getOnPos();
            if (nmsPlayer.level().getBlockState(onPos).is(Blocks.SANDSTONE)) {
                // Flag 3 triggers neighbour updates and sends the change to clients. Placing
                // suspicious sand creates its brushable block entity, which the orElseThrow lookup
                // below relies on.
                nmsPlayer.level().setBlock(onPos, Blocks.SUSPICIOUS_SAND.defaultBlockState(), 3);
                BrushableBlockEntity brushableBlock = nmsPlayer.level()
                        .getBlockEntity(onPos, BlockEntityType.BRUSHABLE_BLOCK)
                        .orElseThrow();
                brushableBlock.item = Items.SNIFFER_EGG.getDefaultInstance();

                // The stone is removed only when a conversion actually happened.
                player.getInventory().removeItemAnySlot(getItem());
                player.playSound(SUS_SOUND, player);
                player.sendMessage(manager.getPrefix().append(Component.translatable("elements.message.sniffer.sandstone-converted")));
            }
        }
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent event) {
        // Adults at age 0 and babies with negative ages are both below the threshold. As a result,
        // almost every new sniffer is reset to a baby that grows up after 12,000 ticks.
        if (event.getEntity() instanceof Sniffer sniffer && sniffer.getAge() < SNIFFER_AGE_THRESHOLD) {
            sniffer.setAge(-SNIFFER_AGE_TARGET);
        }
    }

    @EventHandler
    public void onEntity(EntityDropItemEvent event) {
        if (event.getEntity() instanceof Sniffer sniffer &&
                event.getItemDrop().getItemStack().getType() == Material.POISONOUS_POTATO) {
            // Damage of Integer.MAX_VALUE kills the sniffer regardless of its health.
            sniffer.damage(Integer.MAX_VALUE);

            // Only players within 16 blocks who can see the sniffer are told about its death.
            Collection<Player> msgPlayers = sniffer.getWorld().getNearbyPlayers(sniffer.getLocation(), 16,
                    player -> player.canSee(sniffer));
            for (Player msgPlayer : msgPlayers) {
                msgPlayer.sendMessage(manager.getPrefix().append(Component.translatable("elements.message.sniffer.killed")));
            }

            return;
        }
    }
}
