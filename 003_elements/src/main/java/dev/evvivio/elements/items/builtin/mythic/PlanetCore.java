/*
 * Defines a mythic unique fire charge that adds mining experience for stone, cobblestone and
 * basalt through getExpModifiers and cannot be used from the hand. onUse reacts only to
 * ElementsItemUseEvent for this exact item: it denies the hand use and, one tick later, writes the
 * held stack back into the same hand.
 */
package dev.evvivio.elements.items.builtin.mythic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class PlanetCore extends AbstractUniqueItem implements IExpModifierHolder, Listener {

    public PlanetCore(ElementsManager manager) {
        super(manager, "planet_core", ElementsRarity.MYTHIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FIRE_CHARGE, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.planet_core.desc")));
        });
    }

    @Override
    public List<ExpDropModifier> getExpModifiers(ElementsRarity rarity) {
        // The rarity argument is not used; List.of returns an unmodifiable list, so callers cannot
        // extend it.
        return List.of(
                new ExpDropModifier(SkillType.MINING, Material.STONE, 1), // exp added stone 1 more
                new ExpDropModifier(SkillType.MINING, Material.COBBLESTONE, 1), // exp added cobblestone 1 more
                new ExpDropModifier(SkillType.MINING, Material.BASALT, 1) // exp added basalt 1 more
        );
    }

    // deny the item use and set the held item again on the next tick
    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Identity comparison: only events that carry this registered instance pass, so other
        // items are left untouched.
        if (event.getItemObj() != this) {
            return;
        }

        // Only the item-in-hand result is denied; nothing else on the event is changed here.
        event.setUseItemInHand(Event.Result.DENY);
        // The task runs after the current event has finished, reads whatever the denied use left
        // in that hand, and sets it back with silent true so no equip sound plays.
        Bukkit.getScheduler().runTask(this.manager.getPlugin(), () -> {
            EntityEquipment equipment = event.getPlayer().getEquipment();
            ItemStack handStack = equipment.getItem(event.getHand());
            equipment.setItem(event.getHand(), handStack, true);
        });
    }
}
