/*
 * A legendary dead bush that carries a farming modifier for pitcher crops. As a listener, it also
 * joins the drop handling whenever a pitcher crop produces skill-block drops. The modifier list
 * and the drop hook both key on Material.PITCHER_CROP, so changing one without the other makes the
 * two behaviours target different blocks.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class SuperBulb extends AbstractUniqueItem implements IExpModifierHolder, Listener {

    public SuperBulb(ElementsManager manager) {
        super(manager, "super_bulb", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.DEAD_BUSH, meta -> {
            // Efficiency V and Power IV are added with level restrictions lifted and then hidden.
            // Only the glint and the translated lore stay visible.
            meta.addEnchant(Enchantment.EFFICIENCY, 5, true);
            meta.addEnchant(Enchantment.POWER, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

            meta.lore(List.of(Component.translatable("elements.item.super_bulb.desc")));
        });
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        return List.of(new ExpDropModifier(SkillType.FARMING, Material.PITCHER_CROP, 1));
    }

    @EventHandler(ignoreCancelled = true)
    public void onSkillBlockDrop(ElementsSkillBlockDropEvent event) {
        // ignoreCancelled skips cancelled drop events. For pitcher crops, the block's location and
        // the event's own drop list are passed to handlePotentialDrops.
        if (event.getBlockType() == Material.PITCHER_CROP) {
            this.handlePotentialDrops(event.getBlock().getLocation(), event.getDrops());
        }
    }
}
