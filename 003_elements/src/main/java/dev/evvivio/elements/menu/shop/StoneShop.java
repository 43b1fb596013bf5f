/*
 * The stone dimension's shop sells single items: raw ore blocks, a level potion, an emerald, a
 * diamond and two custom effect potions, all in slots 9 to 17 of the middle row. Each potion's
 * effect comes from a static PotionEffect applied through the potion meta.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.rare.LevelPotion;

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

public class StoneShop extends AbstractShop {

    /**
     * Haste amplifier 2, shown in game as level III, lasting one hour. Unlike the ocean potions,
     * these effects show particles as well as the icon.
     */
    private static final PotionEffect HASTE_EFFECT = new PotionEffect(PotionEffectType.HASTE,
            Tick.tick().fromDuration(Duration.ofHours(1)), 2, false, true, true);
    /**
     * Resistance at amplifier 0, meaning level I, for fifteen minutes, converted to ticks through
     * Tick.
     */
    private static final PotionEffect RESISTANCE_EFFECT = new PotionEffect(PotionEffectType.RESISTANCE,
            Tick.tick().fromDuration(Duration.ofMinutes(15)), 0, false, true, true);

    public StoneShop(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        return List.of(
                new ShopEntry(this.createItem(Material.RAW_IRON_BLOCK), 1, 90, 9),
                new ShopEntry(this.createItem(Material.RAW_COPPER_BLOCK), 1, 90, 10),
                new ShopEntry(this.createItem(Material.RAW_GOLD_BLOCK), 1, 45, 11),
                new ShopEntry(this.createItem(Material.REDSTONE_BLOCK), 1, 45, 12),
                new ShopEntry(this.getItem(LevelPotion.class), 1, 500, 13),
                new ShopEntry(this.createItem(Material.EMERALD), 1, 50, 14),
                new ShopEntry(this.createItem(Material.DIAMOND), 1, 50, 15),
                new ShopEntry(this.createItem(PotionMeta.class, Material.POTION, meta -> {
                    // Sets the displayed potion colour; the effect applied does not depend on it.
                    meta.setColor(Color.RED);
                    meta.addCustomEffect(HASTE_EFFECT, true);
                    meta.displayName(Component.translatable("elements.menu.shop.stone.haste-potion"));
                }), 1, 500, 16),
                new ShopEntry(this.createItem(PotionMeta.class, Material.POTION, meta -> {
                    // A custom potion colour given as a packed RGB integer.
                    meta.setColor(Color.fromRGB(0x2D5338));
                    meta.addCustomEffect(RESISTANCE_EFFECT, true);
                    meta.displayName(Component.translatable("elements.menu.shop.stone.resistance-potion"));
                }), 1, 500, 17));
    }
}
