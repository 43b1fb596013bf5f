/*
 * Defines a rare glinting stew whose use costs 100 mana and refills the player's hunger and
 * saturation. onConsume raises the food level and the saturation to 20 each, only when that value
 * is below 20, and returns whether either one changed.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MagicBowl extends AbstractItem implements IManaConsumable {

    public MagicBowl(ElementsManager manager) {
        super(manager, "magic_bowl", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.RABBIT_STEW, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The lore takes its number from getManaCost, so the shown cost follows that method.
            meta.lore(List.of(Component.translatable("elements.item.magic_bowl.desc",
                    TranslationArgument.numeric(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 100;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        Player player = event.getPlayer();
        boolean success = false;

        if (player.getFoodLevel() < 20) {
            player.setFoodLevel(20);
            success = true;
        }
        if (player.getSaturation() < 20f) {
            player.setSaturation(20f);
            success = true;
        }
        // True if either value was raised: food 20 with saturation 5 gives true, while both at 20
        // gives false.
        return success;
    }
}
