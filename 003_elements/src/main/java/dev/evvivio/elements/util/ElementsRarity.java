/*
 * Defines the ordered rarity tiers, each with a lowercase id, a colour and a translatable name
 * built from that id, and rolls a tier by climbing the declaration order. NAMES and IDS look tiers
 * up by enum name or by id, getNextRarity gives the order that getRandomWeighted climbs, and
 * appendToLore writes the tier's name below an item's existing lore.
 */
package dev.evvivio.elements.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.util.Index;

import org.bukkit.inventory.meta.ItemMeta;
import org.checkerframework.checker.nullness.qual.Nullable;

public enum ElementsRarity {

    UNCOMMON("uncommon", NamedTextColor.DARK_GREEN),
    RARE("rare", NamedTextColor.BLUE),
    EPIC("epic", NamedTextColor.DARK_PURPLE),
    LEGENDARY("legendary", NamedTextColor.GOLD),
    MYTHIC("mythic", NamedTextColor.LIGHT_PURPLE),
    SPECIAL("special", NamedTextColor.DARK_RED);

    public static final Index<String, ElementsRarity> NAMES = Index.create(ElementsRarity.class, Enum::name);
    public static final Index<String, ElementsRarity> IDS = Index.create(ElementsRarity.class, ElementsRarity::getId);

    private final String id;
    private final Component name;
    private final TextColor color;

    ElementsRarity(String id, TextColor color) {
        this.id = id;
        // The key swaps underscores for hyphens, so an id "a_b" would give "elements.rarity.a-b";
        // LEGENDARY gives "elements.rarity.legendary".
        this.name = Component.translatable("elements.rarity." + this.id.replace('_', '-'), color);
        this.color = color;
    }

    public static ElementsRarity getRandomWeighted(float weight) {
        return getRandomWeighted(weight, ThreadLocalRandom.current());
    }

    /**
     * Each nextFloat roll in [0, 1) that exceeds weight moves one tier up, stopping at the last
     * tier. With weight 0.7 each tier is kept with chance 0.7, so UNCOMMON comes up 0.7 of the
     * time, RARE 0.3 × 0.7 = 0.21, and SPECIAL 0.3^5 ≈ 0.0024. A weight of 1 or more always gives
     * UNCOMMON.
     */
    public static ElementsRarity getRandomWeighted(float weight, Random random) {
        ElementsRarity rarity = ElementsRarity.values()[0];
        // keep upgrading the rarity while the random roll exceeds the weight
        while (random.nextFloat() > weight) {
            ElementsRarity nextRarity = rarity.getNextRarity();
            if (nextRarity == null) {
                break;
            }
            rarity = nextRarity;
        }
        return rarity;
    }

    /**
     * Returns the constant declared next, or null after the last one, so reordering the constants
     * changes both the tier order and the roll odds.
     */
    public @Nullable ElementsRarity getNextRarity() {
        int nextOrdinal = this.ordinal() + 1;
        ElementsRarity[] rarities = ElementsRarity.values();
        return nextOrdinal >= rarities.length ? null
                : rarities[nextOrdinal];
    }

    public void appendToLore(ItemMeta meta) {
        // An item without lore starts from a new list; the blank line and the bold, non-italic
        // name go after any existing lines.
        List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);
        lore.add(Component.space());
        lore.add(this.name.decorate(TextDecoration.BOLD).decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    public TextColor getColor() {
        return this.color;
    }
}
