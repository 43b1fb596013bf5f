/*
 * Defines a rare unique item that appears as an oak log, with the same hidden Fire Protection IV
 * enchantment and translatable lore. It also acts as an experience modifier holder, supplying
 * foraging experience-drop modifiers for three kinds of log.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class OnLog extends AbstractUniqueItem implements IExpModifierHolder {

    public OnLog(@NotNull ElementsManager manager) {
        super(manager, "on_log", ElementsRarity.RARE);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // Built the same way as the other rare items: the enchantment is forced past its level
        // limit and then hidden, so only the description lore shows.
        return createItem(Material.OAK_LOG, meta -> {
            meta.addEnchant(Enchantment.FIRE_PROTECTION, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.on_log.desc")));
        });
    }

    @Override
    public @NotNull List<ExpDropModifier> getExpModifiers(@NotNull ElementsRarity rarity) {
        // The rarity argument is ignored. Oak, spruce and dark oak logs each get one foraging
        // modifier with the same value, 1, and no other log type is covered. List.of returns an
        // immutable list, so callers cannot add to it.
        return List.of(
                new ExpDropModifier(SkillType.FORAGING, Material.OAK_LOG, 1),
                new ExpDropModifier(SkillType.FORAGING, Material.SPRUCE_LOG, 1),
                new ExpDropModifier(SkillType.FORAGING, Material.DARK_OAK_LOG, 1));
    }
}
