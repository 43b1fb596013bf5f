/*
 * The ocean dimension's shop sells fruit items, an emerald and two custom one-hour potions in
 * slots 9 to 17. The list is rebuilt on every call. The FishingFruit offer in slot 11 is included
 * only once the goal amethyst_villager_box is finished; until then that slot is left as filler.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.builtin.epic.BossFruit;
import dev.evvivio.elements.items.builtin.epic.FarmingFruit;
import dev.evvivio.elements.items.builtin.epic.FishingFruit;
import dev.evvivio.elements.items.builtin.epic.ForagingFruit;
import dev.evvivio.elements.items.builtin.epic.MiningFruit;
import dev.evvivio.elements.items.builtin.legendary.IceWallFragment;
import dev.evvivio.elements.items.builtin.rare.Sucker;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class OceanShop extends AbstractShop {

    /**
     * One hour is converted to ticks. Amplifier 99 appears in game as level 100. The flags turn
     * off ambient and particles but keep the effect icon, following PotionEffect's (type,
     * duration, amplifier, ambient, particles, icon) constructor.
     */
    private static final PotionEffect LUCK_EFFECT = new PotionEffect(PotionEffectType.LUCK,
            Tick.tick().fromDuration(Duration.ofHours(1)), 99, false, false, true);
    private static final PotionEffect WATER_BREATHING_EFFECT = new PotionEffect(PotionEffectType.WATER_BREATHING,
            Tick.tick().fromDuration(Duration.ofHours(1)), 0, false, false, true);

    public OceanShop(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(manager, player, dimension);
    }

    @Override
    protected Collection<ShopEntry> getEntries() {
        // The list is mutable because the fishing offer may be appended after the fixed entries.
        List<ShopEntry> entries = new ArrayList<>();
        entries.add(new ShopEntry(this.getItem(BossFruit.class), 1, 500, 9));
        entries.add(new ShopEntry(this.getItem(Sucker.class), 1, 2000, 10));
        entries.add(new ShopEntry(this.getItem(MiningFruit.class), 1, 250, 12));
        // Buying ForagingFruit can also roll the unique IceWallFragment at a 0.002 chance.
        entries.add(new ShopEntry(this.getItem(ForagingFruit.class), 1, 250, 13, this.manager.getItems().getItem(IceWallFragment.class), 0.002F));
        entries.add(new ShopEntry(this.getItem(FarmingFruit.class), 1, 250, 14));
        entries.add(new ShopEntry(this.createItem(Material.EMERALD), 1, 50, 15));
        entries.add(new ShopEntry(this.createItem(PotionMeta.class, Material.POTION, meta -> {
            meta.setColor(Color.BLUE);
            // Passing true replaces any effect of the same type already present on the potion
            // meta.
            meta.addCustomEffect(WATER_BREATHING_EFFECT, true);
            meta.displayName(Component.translatable("elements.menu.shop.ocean.water-breathing-potion"));
        }), 1, 500, 16));
        entries.add(new ShopEntry(this.createItem(PotionMeta.class, Material.POTION, meta -> {
            meta.setColor(Color.YELLOW);
            meta.addCustomEffect(LUCK_EFFECT, true);
            meta.displayName(Component.translatable("elements.menu.shop.ocean.luck-potion"));
            // The lore arguments are derived from the effect itself: amplifier 99 + 1 gives 100,
            // and the duration converted back from ticks gives 1 hour. Changing LUCK_EFFECT
            // therefore keeps the text correct.
            meta.lore(List.of(Component.translatable("elements.menu.shop.ocean.luck-potion.desc",
                    TranslationArgument.numeric(LUCK_EFFECT.getAmplifier() + 1),
                    TranslationArgument.numeric(Tick.of(LUCK_EFFECT.getDuration()).toHours()))));
            // Hides the attribute and additional tooltip sections, leaving the custom lore as the
            // visible description.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        }), 1, 500, 17));

        // The goal state is checked on each call, so both the layout on opening and click handling
        // follow it.
        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            entries.add(new ShopEntry(this.getItem(FishingFruit.class), 1, 250, 11));
        }
        return entries;
    }
}
