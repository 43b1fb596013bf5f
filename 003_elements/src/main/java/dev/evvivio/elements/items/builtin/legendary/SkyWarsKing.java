/*
 * A legendary snowball that costs 20 mana to use, throws a real snowball through the server's own
 * entity code, and can be won by chance from shrink-wand events. onConsume builds and aims the
 * projectile, then fires Paper's launch event so other listeners can veto it. The snowball is
 * spawned, the stat recorded and the sound played only when both the event and the spawn succeed.
 * onShrink is the listener that hands the item out.
 */
package dev.evvivio.elements.items.builtin.legendary;

import com.destroystokyo.paper.event.player.PlayerLaunchProjectileEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsShrinkWandEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class SkyWarsKing extends AbstractUniqueItem implements IManaConsumable, Listener {

    /**
     * Compared with nextFloat() using strict less-than, so each qualifying shrink event succeeds
     * with chance 0.005, about one in 200.
     */
    private static final float OBTAIN_CHANCE = 0.005F;

    public SkyWarsKing(ElementsManager manager) {
        super(manager, "skywars_king", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.SNOWBALL, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(
                    Component.translatable("elements.item.skywars_king.desc",
                            TranslationArgument.numeric(this.getLevelReward()),
                            TranslationArgument.numeric(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 20;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent useEvent) {
        Player player = useEvent.getPlayer();

        ServerPlayer user = ((CraftPlayer) player).getHandle();
        Level world = user.level();

        Snowball snowball = new Snowball(world, user);
        // Copies the used stack into the projectile so it shows that item rather than a plain
        // snowball.
        snowball.setItem(CraftItemStack.asNMSCopy(useEvent.getItem()));
        // Aims along the player's pitch and yaw with no extra pitch offset, at speed 1.5 and
        // spread 1.0.
        snowball.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0F, 1.5F, 1.0F);

        PlayerLaunchProjectileEvent event = new PlayerLaunchProjectileEvent(player, useEvent.getItem(), (Projectile) snowball.getBukkitEntity());
        // The && short-circuits, so a cancelled launch event never reaches addFreshEntity and the
        // snowball is not spawned.
        if (event.callEvent() && world.addFreshEntity(snowball)) {
            user.awardStat(Stats.ITEM_USED.get(Items.SNOWBALL));
            // Pitch is 0.4 divided by a value in [0.8, 1.2), so it falls between about 0.33 and
            // 0.5; a roll of 0.5 gives 0.4 / 1.0 = 0.4.
            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL,
                    0.5F, 0.4F / (world.getRandom().nextFloat() * 0.4F + 0.8F));
        }

        // Returns true on every path, whether or not the snowball was spawned.
        return true;
    }

    @EventHandler
    public void onShrink(ElementsShrinkWandEvent event) {
        // Only events with isShrink true are rolled; all other wand events never give the item.
        if (event.isShrink() && ThreadLocalRandom.current().nextFloat() < OBTAIN_CHANCE) {
            this.giveTo(event.getPlayer());
        }
    }
}
