/*
 * Combines a dropped stone splitter with dropped compressed cobblestone to spawn a stone
 * silverfish. On every server tick it checks every item entity in every world. For each splitter,
 * it searches a box 0.25 blocks larger on each side for an item whose stack maps to
 * CompressedCobblestone. On a match it takes one item from each stack and spawns the silverfish at
 * the splitter.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.entities.builtin.mobs.StoneSilverfish;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BoundingBox;

public class StoneSplitter extends AbstractItem implements Listener {
    
    public StoneSplitter(ElementsManager manager) {
        super(manager, "stone_splitter", ElementsRarity.EPIC);
    }
    
    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.STICK, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.stone_splitter.desc")));
        });
    }
    
    @EventHandler
    public void onDropTick(ServerTickStartEvent event) {
        for (World world : Bukkit.getWorlds()) {
            Collection<Item> items = world.getEntitiesByClass(Item.class);
            for (Item item : items) {
                if (!isItem(item.getItemStack())) {
                    continue;
                }
                
                // Expanding by 0.25 on every side counts items that touch or nearly touch the
                // splitter as nearby.
                BoundingBox searchBox = item.getBoundingBox().expand(0.25);
                Collection<Item> nearbyItems = getEntities(world, searchBox, Item.class);
                for (Item nearbyItem : nearbyItems) {
                    ItemStack nearbyStack = nearbyItem.getItemStack();
                    
                    // getBlockDrop maps the stack to its custom block, so only drops of compressed
                    // cobblestone pass this check.
                    if (!(manager.getBlocks().getBlockDrop(nearbyStack) instanceof CompressedCobblestone)) {
                        continue;
                    }
                    
                    nearbyStack.subtract();
                    manager.getEntities().getEntity(StoneSilverfish.class).spawn(item.getLocation());
                    item.getItemStack().subtract();
                    // Stops after the first match, so each splitter converts at most one
                    // compressed cobblestone per tick and is reduced only once.
                    break;
                }
            }
        }
    }
}
