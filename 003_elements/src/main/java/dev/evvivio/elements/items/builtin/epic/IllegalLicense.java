/*
 * Defines an epic paper item that grants extra farm slots for exactly one FarmSlotType, with one
 * instance and one item id per type. Through IFarmSlotHolder the item reports its bonus only for
 * its own type, and the lore shows that bonus beside the type's material name. As a death
 * listener, only the KELP instance rewrites dropped license papers into the license for the latest
 * finished goal, or empties them when no goal is finished.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IFarmSlotHolder;
import dev.evvivio.elements.listener.FarmSlotListener.FarmSlotType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;

public class IllegalLicense extends AbstractItem implements IFarmSlotHolder, Listener {

    private final FarmSlotType slotType;
    /**
     * Every instance builds this key from the same name, so the KELP instance's check matches
     * papers of any license type.
     */
    private final NamespacedKey markerKey;

    public IllegalLicense(ElementsManager manager, FarmSlotType slotType) {
        super(manager, getItemId(slotType), ElementsRarity.EPIC);
        this.slotType = slotType;
        this.markerKey = new NamespacedKey(manager.getPlugin(), "illegal_license");
    }

    public static String getItemId(FarmSlotType slotType) {
        // KELP keeps the bare id "illegal_license", while PUMPKIN, for example, becomes
        // "illegal_license_" followed by PUMPKIN's getId().
        if (slotType != FarmSlotType.KELP) return "illegal_license_" + slotType.getId();
        return "illegal_license";
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.PAPER, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.illegal_license.desc", Component.text(this.getExtraFarmslots(this.slotType)), Component.translatable(this.slotType.getMaterial()))));
        });
    }

    @Override
    public int getExtraFarmslots(FarmSlotType slotType) {
        // A license never adds slots to another type, and as an exhaustive switch expression the
        // switch below covers all four constants.
        if (slotType != this.slotType) return 0;
        return switch (slotType) {
            case KELP -> 20;
            case PUMPKIN -> 15;
            case AMETHYST -> 10;
            case BAMBOO -> 25;
        };
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onDeath(EntityDeathEvent event) {
        // only one instance handles the drops, all licenses share the marker key
        if (this.slotType != FarmSlotType.KELP) return;

        List<ItemStack> drops = event.getDrops();
        for (int i = 0; i < drops.size(); i++) {
            ItemStack stack = drops.get(i);
            if (stack.getType() != Material.PAPER) continue;

            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(this.markerKey)) {
                // searching for highest obtained license type
                FarmSlotType[] slotTypes = FarmSlotType.values();
                FarmSlotType targetSlotType = null;
                // Walks the FarmSlotType constants from the last declared to the first and stops
                // at the first whose goal is finished, so the latest declared finished type wins.
                for (int j = slotTypes.length - 1; j >= 0; j--) {
                    FarmSlotType slotType = slotTypes[j];
                    if (this.manager.getGoals().isFinished(slotType.getGoalId())) {
                        targetSlotType = slotType;
                        break;
                    }
                }

                // if no license was found, remove the item
                if (targetSlotType == null) {
                    // Setting the amount to zero instead of removing the entry keeps the indexes
                    // of the remaining drops unchanged while the loop runs.
                    stack.setAmount(0);
                    continue;
                }

                // replace license with the highest obtained one
                drops.set(i, this.getItem(getItemId(targetSlotType)));
            }
        }
    }
}
