/*
 * Pairs an item predicate with a discount fraction for shop prices. A material-only constructor
 * wraps the material in an ItemMaterialPredicate, and getInfo names the predicate in a signed,
 * colored percentage lore line.
 */
package dev.evvivio.elements.items.modifiers;

import dev.evvivio.elements.items.predicates.ItemMaterialPredicate;
import dev.evvivio.elements.items.predicates.ItemPredicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.util.NumberConversions;

public class ShopDiscount {

    private final ItemPredicate predicate;
    /**
     * A fraction, not a percent. getDiscount returns this value.
     */
    private final float percentage;

    public ShopDiscount(Material material, float percentage) {
        this(new ItemMaterialPredicate(material), percentage);
    }

    public ShopDiscount(ItemPredicate predicate, float percentage) {
        this.predicate = predicate;
        this.percentage = percentage;
    }

    public Component getInfo() {
        // For example, 0.1 shows "+10%" in green and -0.05 shows "-5%" in red. Zero shows "0%" in
        // red.
        var percentStr = NumberConversions.round(this.percentage * 100) + "%";
        if (this.percentage > 0) {
            percentStr = '+' + percentStr;
        }

        return Component.translatable("elements.modifier.discount",
                this.predicate.getName(),
                Component.text(percentStr, (this.percentage > 0) ? NamedTextColor.GREEN : NamedTextColor.RED));
    }

    public ItemPredicate getPredicate() {
        return this.predicate;
    }

    public float getDiscount() {
        return this.percentage;
    }
}
