/*
 * A legendary unbreakable diamond sword that costs 100 mana and teleports the player along their
 * look direction. It works only in worlds known to the dimension registry. onConsume walks the
 * player's bounding box forward in width-sized steps, moving a target location with it and
 * spawning a sonic-boom particle at each free step. The walk stops at the first collision or when
 * the range runs out. The player is then teleported there with passengers kept and given a short
 * slow fall.
 */
package dev.evvivio.elements.items.builtin.legendary;

import com.google.common.collect.Sets;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.entity.TeleportFlag;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class TpSword extends AbstractItem implements IManaConsumable {

    private static final int TP_RANGE = 10;
    /**
     * 20 ticks, one second, of Slow Falling at level I, with ambient, particles and icon all
     * turned off.
     */
    private static final PotionEffect SLOW_FALL_EFFECT = new PotionEffect(PotionEffectType.SLOW_FALLING, 20, 0, false, false, false);

    public TpSword(ElementsManager manager) {
        super(manager, "tp_sword", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.DIAMOND_SWORD, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(
                    Component.translatable("elements.item.tp_sword.desc",
                            TranslationArgument.numeric(TP_RANGE),
                            TranslationArgument.numeric(this.getManaCost()))));
            meta.setUnbreakable(true);
        });
    }

    @Override
    public int getManaCost() {
        return 100;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        Player player = event.getPlayer();
        if (this.manager.getDimensions().getDimension(player.getWorld().getKey()) == null) {
            return false; // you can't teleport in normal worlds
        }

        // The step length equals the hitbox width, so successive boxes never leave gaps. Start one
        // at the feet, matching the bounding box; the direction includes pitch.
        double bbWidth = player.getWidth();
        Location loc = player.getLocation();
        Vector direction = loc.getDirection().multiply(bbWidth);

        BoundingBox bbox = player.getBoundingBox();
        // Adds the player to the players tracking them, so the user also sees the particles
        // spawned below.
        Sets.SetView<Player> view = Sets.union(Set.of(player), player.getTrackedBy());

        loop:
        for (double i = 0; i < TP_RANGE + bbWidth; i += bbWidth) {
            bbox.shift(direction);
            if (!player.getWorld().hasCollisionsIn(bbox)) {
                // The particle marks the position before this step, at half the player's height
                // above loc.
                Particle.SONIC_BOOM.builder()
                        .receivers(view)
                        .location(loc.clone().add(0, player.getHeight() / 2, 0))
                        .extra(0)
                        .count(1)
                        .spawn();

                // loc advances only after its box is proven free, so it always holds the last
                // collision-free position.
                loc.add(direction);
                continue loop;
            }
            // step back, since the check for the new location failed
            bbox.shift(direction.multiply(-1));

            if (i == 0) {
                // check failed in the first iteration
                return false;
            }

            // the player would be stuck in walls -> break
            break loop;
        }

        // RETAIN_PASSENGERS keeps any riders attached across the teleport.
        player.teleport(loc, TeleportFlag.EntityState.RETAIN_PASSENGERS, TeleportFlag.Relative.X, TeleportFlag.Relative.Y,
                TeleportFlag.Relative.Z, TeleportFlag.Relative.YAW, TeleportFlag.Relative.PITCH);
        // Slow falling softens the landing, since the jump can end in mid-air.
        player.addPotionEffect(SLOW_FALL_EFFECT);
        return true;
    }
}
