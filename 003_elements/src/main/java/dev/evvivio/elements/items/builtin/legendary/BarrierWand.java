/*
 * Declares a legendary wand that, for 300 mana, gives the user a short high-level resistance
 * effect and draws a sphere of flame particles around them. The effect and the sphere step are
 * static settings shared by all uses. The lore reads the effect duration and the mana cost from
 * the same constants the behaviour uses.
 */
package dev.evvivio.elements.items.builtin.legendary;

import com.destroystokyo.paper.ParticleBuilder;
import com.google.common.collect.Sets;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import static java.lang.Math.PI;
import static java.lang.Math.TAU;
import static net.kyori.adventure.text.Component.translatable;
import static net.kyori.adventure.text.TranslationArgument.numeric;
import static org.joml.Math.cos;
import static org.joml.Math.sin;

public class BarrierWand extends AbstractItem implements IManaConsumable {

    // item settings
    private static final Duration EFFECT_DURATION = Duration.ofSeconds(5);
    /**
     * Tick.tick() converts at 20 ticks per second, so 5 seconds becomes 100 ticks; amplifier 255
     * is level 256, not ambient, with particles and an icon shown.
     */
    private static final PotionEffect EFFECT = new PotionEffect(PotionEffectType.RESISTANCE,
            Tick.tick().fromDuration(EFFECT_DURATION), 255, false, true, true);

    // particle settings
    private static final double SPHERE_PRECISION = PI / 10;

    public BarrierWand(ElementsManager manager) {
        super(manager, "barrier_wand", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.BLAZE_ROD, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(translatable("elements.item.barrier_wand.desc",
                    numeric(EFFECT_DURATION.toSeconds()), numeric(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 300;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        Player player = event.getPlayer();
        player.addPotionEffect(EFFECT);

        // One builder is reused for every point, and each spawn below only moves its location;
        // each point gets three particles, seen by the player and everyone tracking them.
        ParticleBuilder particle = Particle.FLAME.builder()
                .receivers(Sets.union(Set.of(player), player.getTrackedBy()))
                .extra(0.0F)
                .count(3);

        // Steps of PI / 10 give about 21 longitude and 11 latitude angles, roughly 231 points,
        // with phi measured from the vertical axis.
        for (double theta = 0.0; theta <= TAU; theta += SPHERE_PRECISION) {
            for (double phi = 0.0; phi <= PI; phi += SPHERE_PRECISION) {
                double sphereX = (sin(phi) * cos(theta)) * player.getHeight();
                double sphereY = cos(phi) * player.getHeight();
                double sphereZ = (sin(phi) * sin(theta)) * player.getHeight();

                double posX = player.getX() + sphereX;
                // The radius is the player's height and the centre sits half a height above the
                // feet: at height 1.8 the points run from 0.9 below the feet to 2.7 above them.
                double posY = player.getY() + sphereY + player.getHeight() / 2;
                double posZ = player.getZ() + sphereZ;

                particle.location(player.getWorld(), posX, posY, posZ).spawn();
            }
        }
        return true;
    }
}
