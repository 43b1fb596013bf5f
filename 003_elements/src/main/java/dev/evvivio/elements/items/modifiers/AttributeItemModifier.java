/*
 * Holds one attribute bonus that an item grants: which attribute, how it is applied, by how much,
 * and under which key. The constructor builds the matching Bukkit AttributeModifier once, and
 * getModifier hands that same object out. getInfo turns the values into a colored lore line whose
 * wording depends on the operation. equals and hashCode compare the four stored values and leave
 * out the derived modifier.
 */
package dev.evvivio.elements.items.modifiers;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.attribute.AttributeModifier.Operation;
import org.bukkit.util.NumberConversions;

public class AttributeItemModifier {

    private final NamespacedKey name;
    private final Attribute attribute;
    private final Operation operation;
    private final double amount;
    /**
     * Built in the constructor from name, amount and operation. The attribute is not part of it.
     * The field is transient, so serializers that honor the keyword leave it out.
     */
    private final transient AttributeModifier modifier;

    public AttributeItemModifier(NamespacedKey name, Attribute attribute, Operation operation, double amount) {
        this.name = name;
        this.attribute = attribute;
        this.operation = operation;
        this.amount = amount;
        this.modifier = new AttributeModifier(this.name, this.amount, this.operation);
    }

    /**
     * Builds a translatable lore line. Its single argument is the formatted amount, colored green
     * when the amount is positive and red otherwise, so zero shows in red.
     */
    public Component getInfo() {
        String infoStr;
        TextColor color;

        switch (this.operation) {
            case ADD_NUMBER -> {
                var opStr = this.amount > 0.0 ? "+" : "";
                // A flat amount is rounded to a whole number. For example, 3.0 shows "+3" in
                // green. Negative values carry their own minus sign, so -2.0 shows "-2" in red.
                infoStr = opStr + NumberConversions.round(this.amount);
                color = this.amount > 0.0 ? NamedTextColor.GREEN : NamedTextColor.RED;
            }
            // The amount is read as a fraction of the base. For example, 0.25 shows "+25%" in green
            // and -0.2 shows "-20%" in red.
            case ADD_SCALAR -> {
                var opStr = this.amount > 0.0 ? "+" : "";
                infoStr = opStr + NumberConversions.round(this.amount * 100) + '%';
                color = this.amount > 0.0 ? NamedTextColor.GREEN : NamedTextColor.RED;
            }
            case MULTIPLY_SCALAR_1 -> {
                // The multiplier is shown as a share of the base with no sign prefix. For example,
                // 0.5 shows "150%" in green and -0.25 shows "75%" in red.
                infoStr = NumberConversions.round((this.amount + 1) * 100) + "%";
                color = this.amount > 0.0 ? NamedTextColor.GREEN : NamedTextColor.RED;
            }
            // Any Operation constant not handled above fails with AssertionError.
            default -> throw new AssertionError();
        }

        // Only the value part of the attribute's key, without its namespace, is appended to the
        // translation key.
        return Component.translatable(
                "elements.modifier.attribute." + this.attribute.key().value(),
                Component.text(infoStr, color));
    }

    public AttributeModifier getModifier() {
        return this.modifier;
    }

    public NamespacedKey getName() {
        return this.name;
    }

    public Attribute getAttribute() {
        return this.attribute;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public double getAmount() {
        return this.amount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttributeItemModifier that)) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, which keeps equals
        // consistent with Double.hashCode.
        if (Double.compare(that.amount, this.amount) != 0) {
            return false;
        }
        if (!this.name.equals(that.name)) {
            return false;
        }
        if (this.attribute != that.attribute) {
            return false;
        }
        return this.operation == that.operation;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, using the usual multiply-by-31
        // chaining.
        int result = this.name.hashCode();
        result = 31 * result + this.attribute.hashCode();
        result = 31 * result + this.operation.hashCode();
        result = 31 * result + Double.hashCode(this.amount);
        return result;
    }
}
