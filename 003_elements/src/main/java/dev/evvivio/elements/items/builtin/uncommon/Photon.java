/*
 * Defines the photon, a ghast tear that raises movement speed while held in the off hand by an
 * amount set by rarity; only Gaius upgrades may change it.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;

public class Photon extends AbstractItem {

    public Photon(ElementsManager manager) {
        super(manager, "photon", ElementsRarity.UNCOMMON);
    }

    /**
     * Each rarity gets its own key, 'photon/' plus the rarity id, so modifiers of different
     * rarities stay distinct. ADD_SCALAR adds the amount times the base speed: uncommon's 0.5 adds
     * half the base, while mythic and any unlisted rarity add 4 times it.
     */
    private AttributeModifier buildModifier(ElementsRarity rarity) {
        double speedModifier = switch (rarity) {
            case UNCOMMON -> 0.5D;
            case RARE -> 1D;
            case EPIC -> 2D;
            case LEGENDARY -> 3D;
            default -> 4D;
        };

        NamespacedKey key = new NamespacedKey(this.manager.getPlugin(), "photon/" + rarity.getId());
        return new AttributeModifier(key, speedModifier, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.OFFHAND);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.GHAST_TEAR,
                (meta) -> meta.addAttributeModifier(Attribute.GENERIC_MOVEMENT_SPEED, this.buildModifier(rarity)));
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.GAIUS;
    }
}
