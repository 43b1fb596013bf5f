/*
 * Toggles an extended block-interaction range for the player each time this legendary stick is
 * used with mana. onConsume first refuses a player without the interaction-range attribute or with
 * an older client. It then looks for this item's modifier, or one stored under an older key, and
 * removes it if found, otherwise adds it. The player gets a message in every case.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ViaVersionUtil;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.ItemStack;

public class ExtensionRod extends AbstractItem implements IManaConsumable {

    /**
     * Older modifier key, still matched so that a modifier applied under it can be switched off.
     */
    private static final NamespacedKey LEGACY_MODIFIER_KEY = NamespacedKey
            .minecraft(new UUID(2093012322060288796L, -5438250231783421038L).toString());

    private final AttributeModifier modifier;

    public ExtensionRod(ElementsManager manager) {
        super(manager, "extension_rod", ElementsRarity.LEGENDARY);

        // ADD_SCALAR adds the amount times the base value, so with amount 1 a base range of 4.5
        // becomes 9.
        this.modifier = new AttributeModifier(new NamespacedKey(manager.getPlugin(), "extension_rod_modifier"),
                1D, AttributeModifier.Operation.ADD_SCALAR);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.STICK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.extension_rod.desc",
                    TranslationArgument.numeric(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 1_000;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        AttributeInstance attr = event.getPlayer().getAttribute(Attribute.PLAYER_BLOCK_INTERACTION_RANGE);
        // A null attribute or a client protocol below the one held by MC_1_20_5 leads to the hint
        // message and a false return, and the attribute is left untouched.
        if (attr == null || ViaVersionUtil.getProtocolVersion(event.getPlayer()) < ViaVersionUtil.MC_1_20_5.protocol()) {
            event.getPlayer().sendMessage(this.manager.getPrefix().append(
                    Component.translatable("elements.item.extension_rod.version-hint",
                            Component.text(ViaVersionUtil.MC_1_20_5.name()))));
            return false;
        }

        // Matching is by key only, so a modifier under either key counts as the extension being
        // active.
        Optional<AttributeModifier> foundMod = attr.getModifiers().stream()
                .filter(mod -> mod.getKey().equals(LEGACY_MODIFIER_KEY)
                        || mod.getKey().equals(this.modifier.getKey()))
                .findAny();
        if (foundMod.isPresent()) {
            attr.removeModifier(foundMod.get());

            event.getPlayer().sendMessage(this.manager.getPrefix().append(
                    Component.translatable("elements.item.extension_rod.deactivated")));
        } else {
            // The same modifier instance is added on every activation, always under the current
            // key.
            attr.addModifier(this.modifier);

            event.getPlayer().sendMessage(this.manager.getPrefix().append(
                    Component.translatable("elements.item.extension_rod.activated")));
        }
        // Both toggle directions count as a successful use.
        return true;
    }
}
