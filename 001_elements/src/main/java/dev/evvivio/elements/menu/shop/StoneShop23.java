/*
 * Supplies the stone shop's stock: raw ore blocks, gems, amethyst shards and two custom potions,
 * whose last ShopEntry ints run from 9 to 17 without gaps. The two potion effects are static
 * constants, built once when the class loads and reused by every getEntries call. getEntries puts
 * them on fresh potion stacks through the PotionMeta overload of createItem. The redstone block
 * entry also carries the JosSubstance item from the registry with an extra value of 1F / 1000,
 * which is 0.001.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.legendary.JosSubstance;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The constructor adds no state, so all stock comes from getEntries.
 */
public class StoneShop23 extends AbstractShop {

    /**
     * Tick.tick() converts wall time at 20 ticks per second, so one hour is 72,000 ticks.
     * Amplifier 2 is zero-based, which gives Haste III. The effect is not ambient, and its
     * particles and icon are both shown.
     */
    private static final PotionEffect HASTE_EFFECT = new PotionEffect(PotionEffectType.HASTE, Tick.tick().fromDuration(Duration.ofHours(1)), 2, false, true, true);
    /**
     * Two hours is 144,000 ticks, and amplifier 0 is level I. Particles are hidden, but the icon
     * still shows.
     */
    private static final PotionEffect NIGHTVISION_EFFECT = new PotionEffect(PotionEffectType.NIGHT_VISION, Tick.tick().fromDuration(Duration.ofHours(2)), 0, false, false, true);

    public StoneShop23(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        // An immutable List.of is returned, and every createItem call runs again each time the
        // entries are built.
        return List.of(
                new ShopEntry(createItem(Material.RAW_IRON_BLOCK), 1, 90, 9),
                new ShopEntry(createItem(Material.RAW_COPPER_BLOCK), 1, 90, 10),
                new ShopEntry(createItem(Material.RAW_GOLD_BLOCK), 1, 45, 11),
                new ShopEntry(createItem(Material.REDSTONE_BLOCK), 1, 45, 12, this.manager.getItems().getItem(JosSubstance.class), 1F / 1000),
                new ShopEntry(createItem(Material.AMETHYST_SHARD), 1, 20, 13),
                new ShopEntry(createItem(Material.EMERALD), 1, 50, 14),
                new ShopEntry(createItem(Material.DIAMOND), 1, 100, 15),
                new ShopEntry(createItem(PotionMeta.class, Material.POTION, meta -> {
                    // The colour only tints the bottle. The haste comes from the custom effect
                    // added below.
                    meta.setColor(Color.RED);
                    // Passing true replaces any custom effect of the same type that is already on
                    // the meta.
                    meta.addCustomEffect(HASTE_EFFECT, true);
                    meta.displayName(Component.translatable("elements.menu.shop.stone.haste-potion"));
                }), 1, 500, 16),
                new ShopEntry(createItem(PotionMeta.class, Material.POTION, meta -> {
                    // Aqua is only a bottle tint; the night vision comes from the constant added
                    // next.
                    meta.setColor(Color.AQUA);
                    meta.addCustomEffect(NIGHTVISION_EFFECT, true);
                    // Uses the game's own night vision name key, while the haste potion uses a
                    // plugin key.
                    meta.displayName(Component.translatable("item.minecraft.potion.effect.night_vision"));
                }), 1, 500, 17)
        );
    }
}
