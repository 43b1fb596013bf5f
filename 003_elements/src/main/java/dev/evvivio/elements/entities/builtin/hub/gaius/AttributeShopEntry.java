/*
 * Sells a permanent attribute modifier that each player can buy only once. A purchase marks the
 * entry bought and adds a modifier keyed "shop_attribute/<id>". setActive always removes the
 * existing copies before it re-adds one, so toggling never stacks modifiers. Clearing the purchase
 * strips the modifier. Removal also matches a second key, made in the minecraft namespace from the
 * given UUID, so modifiers stored under that key are cleared as well.
 */
package dev.evvivio.elements.entities.builtin.hub.gaius;

import dev.evvivio.elements.ElementsManager;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.ApiStatus;

public class AttributeShopEntry extends AbstractShopEntry {

    private final NamespacedKey name;
    @ApiStatus.Obsolete
    private final NamespacedKey legacyName;

    private final Attribute attribute;
    private final AttributeModifier.Operation operation;
    private final double amount;

    public AttributeShopEntry(ElementsManager manager, String id, int price, UUID legacyUniqueId, Attribute attribute, AttributeModifier.Operation operation, double amount) {
        super(manager, id, price);

        // This key is the modifier's identity and is the only way removeAttribute finds it again.
        this.name = new NamespacedKey(manager.getPlugin(), "shop_attribute/" + id);
        // This key is used only to match modifiers in removeAttribute and is never used to add
        // one.
        this.legacyName = NamespacedKey.minecraft(legacyUniqueId.toString());

        this.attribute = attribute;
        this.operation = operation;
        this.amount = amount;
    }

    private void addAttribute(Player player) {
        AttributeInstance attribute = player.getAttribute(this.attribute);
        // A player without this attribute is skipped silently, both here and in removeAttribute.
        if (attribute == null) return;
        attribute.addModifier(new AttributeModifier(this.name, this.amount, this.operation));
    }

    private void removeAttribute(Player player) {
        AttributeInstance attribute = player.getAttribute(this.attribute);
        if (attribute == null) return;

        // Every modifier whose key matches either key is removed, so duplicates are cleared too.
        for (AttributeModifier modifier : attribute.getModifiers()) {
            if (!this.name.equals(modifier.getKey()) && !this.legacyName.equals(modifier.getKey())) continue;
            attribute.removeModifier(modifier);
        }
    }

    @Override
    public Component getInfo() {
        // The translation key ends with the attribute key's value, and the amount is its only
        // argument.
        return Component.translatable("elements.dialogue.gaius.shop.entry.attribute." + this.attribute.key().value(),
                Component.text(this.amount));
    }

    @Override
    public void setBought(Player player, boolean bought) {
        super.setBought(player, bought);
        // Marking the entry bought adds nothing here; handleBuy applies the modifier itself.
        if (!bought) this.removeAttribute(player);
    }

    @Override
    public boolean canBuy(Player player) {
        return !this.hasBought(player);
    }

    @Override
    public boolean handleBuy(Player player) {
        this.setBought(player, true);
        this.addAttribute(player);
        return true;
    }

    @Override
    public void setActive(Player player, boolean active) {
        super.setActive(player, active);
        // Removing before adding leaves exactly one modifier under this entry's key when active,
        // and none when inactive.
        this.removeAttribute(player);
        if (active) this.addAttribute(player);
    }

    public NamespacedKey getName() {
        return this.name;
    }

    @ApiStatus.Obsolete
    public NamespacedKey getLegacyName() {
        return this.legacyName;
    }

    public Attribute getAttribute() {
        return this.attribute;
    }

    public AttributeModifier.Operation getOperation() {
        return this.operation;
    }

    public double getAmount() {
        return this.amount;
    }
}
