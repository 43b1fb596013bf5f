/*
 * Brings item stacks up to the current item definitions whenever they appear: mystery results,
 * holderless inventories being opened, item pickups, entity deaths, player joins, and block and
 * skill-block drops. Each stack goes through fixItem, which first rewrites legacy ids and rarities
 * in fixLegacyItem. It then rebuilds the meta from the registered item or block-drop template in
 * upgradeMeta. The listener also re-shows the goals boss bar when a player changes locale.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.events.ElementsMysteryResultEvent;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLocaleChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixerListener implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    private final ElementsManager manager;

    public FixerListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * The array itself must be non-null; only its elements may be null, and fixItem skips those.
     */
    private void fixItems(@Nullable ItemStack[] stacks) {
        for (int i = 0, len = stacks.length; i < len; i++) {
            this.fixItem(stacks[i]);
        }
    }

    private void fixItems(List<@Nullable ItemStack> stacks) {
        for (int i = 0, len = stacks.size(); i < len; i++) {
            this.fixItem(stacks.get(i));
        }
    }

    /**
     * Legacy handling must come first: it rewrites the stored id and rarity so the lookups in
     * upgradeMeta can find the item.
     */
    private void fixItem(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        this.fixLegacyItem(stack);
        this.upgradeMeta(stack);
    }

    /**
     * A stack matching both an item and a block drop is upgraded by both, in this order.
     */
    private void upgradeMeta(ItemStack stack) {
        AbstractItem itemObj = this.manager.getItems().getItem(stack);
        if (itemObj != null) {
            this.upgradeMetaItem(stack, itemObj);
        }

        AbstractBlock blockObj = this.manager.getBlocks().getBlockDrop(stack);
        if (blockObj != null) {
            this.upgradeMetaBlock(stack, blockObj);
        }
    }

    /**
     * Rebuilds the meta from the template for the stack's current rarity. Only the repair cost, an
     * armor trim and enchantments are carried over; everything else on the old meta, such as a
     * custom name, is replaced. Stacks with no readable rarity are left untouched.
     */
    private void upgradeMetaItem(ItemStack stack, AbstractItem itemObj) {
        ElementsRarity rarity = itemObj.getRarity(stack);
        if (rarity == null) {
            return;
        }

        // Both metas are read before any change, so oldMeta still holds the values to carry over.
        ItemMeta oldMeta = stack.getItemMeta();
        ItemMeta meta = itemObj.getItem(rarity).getItemMeta();

        int repairCost = oldMeta instanceof Repairable repairable
                ? repairable.getRepairCost()
                : 0;

        ArmorTrim trim = oldMeta instanceof ArmorMeta armor && armor.hasTrim()
                ? armor.getTrim()
                : null;

        // Keeps the higher level of each enchantment. With level 3 on the stack and 5 on the
        // template, the 5 stays. With 5 on the stack and 3 on the template, the 5 is written. The
        // true flag lets levels above the normal maximum through.
        for (Map.Entry<Enchantment, Integer> enchantment : stack.getEnchantments().entrySet()) {
            if (meta.getEnchantLevel(enchantment.getKey()) >= enchantment.getValue()) {
                continue;
            }
            meta.addEnchant(enchantment.getKey(), enchantment.getValue(), true);
        }

        if (meta instanceof Repairable repairable) {
            repairable.setRepairCost(repairCost);
        }

        if (meta instanceof ArmorMeta armor && trim != null) {
            armor.setTrim(trim);
        }

        stack.setItemMeta(meta);
    }

    /**
     * Takes the meta of the block's current drop for this material. When the block no longer
     * yields a drop for it, the amount is set to 0, which empties the stack.
     */
    private void upgradeMetaBlock(ItemStack stack, AbstractBlock blockObj) {
        ItemStack newDrop = blockObj.getDrop(stack.getType());
        if (newDrop == null) {
            stack.setAmount(0);
            return;
        }
        stack.setItemMeta(newDrop.getItemMeta());
    }

    private void fixLegacyItem(ItemStack stack) {
        // block drops use their own logic for setting the rarity
        // they will be upgraded in #fixItem already
        if (this.manager.getBlocks().hasBlockDrop(stack)) {
            return;
        }

        // A registered item only gets its rarity set when it carries legacy rarity data. Either
        // way it returns here and is never resolved through the stored id string.
        AbstractItem itemObj = this.manager.getItems().getItem(stack);
        if (itemObj != null) {
            if (itemObj.hasLegacyRarity(stack)) {
                itemObj.setRarity(stack, itemObj.getInitialRarity());
                LOGGER.info("Set rarity for simple legacy item: {} to {}",
                        itemObj.getId(), itemObj.getInitialRarity().getId());
            }
            return;
        }

        if (!stack.hasItemMeta()) {
            return;
        }

        // Stacks that match no registered item but still carry an id string are resolved as
        // old-style ids.
        String itemKey = stack.getItemMeta()
                .getPersistentDataContainer()
                .get(this.manager.getItems().getItemKey(), PersistentDataType.STRING);
        if (itemKey == null) {
            return;
        }

        Map.Entry<AbstractItem, ElementsRarity> legacyItemData = this.resolveLegacyItem(itemKey);
        if (legacyItemData != null) {
            AbstractItem newItemObj = legacyItemData.getKey();
            ElementsRarity rarity = legacyItemData.getValue();
            // The stored id is overwritten with the resolved item's id so later lookups find the
            // current item.
            stack.editMeta(meta -> {
                newItemObj.setRarity(meta, rarity);
                meta.getPersistentDataContainer().set(
                        this.manager.getItems().getItemKey(),
                        PersistentDataType.STRING, newItemObj.getId());
            });
            LOGGER.info("Updated legacy item {} to new item {} with rarity {}",
                    itemKey, newItemObj.getId(), rarity.getId());
            return;
        }

        LOGGER.warn("Can't upgrade item with id {}; has id set, but neither rarity data found in it nor resolves to a correct item", itemKey);
    }

    /**
     * Resolves an old id made of an item id, an underscore and a rarity name. For sword_rare, the
     * last underscore splits off rare, which is upper-cased to RARE and looked up in the rarity
     * names. If that rarity exists and sword is a registered item, the pair is returned; otherwise
     * the result is null.
     */
    private Map.@Nullable Entry<AbstractItem, ElementsRarity> resolveLegacyItem(String itemKey) {
        if ("planter".equals(itemKey)) {
            // legacy planters become unidentified planters
            AbstractItem itemObj = this.manager.getItems().getItem("unidentified_planter");
            // If unidentified_planter isn't registered, planter has no underscore and null is
            // returned below.
            if (itemObj != null) {
                return Map.entry(itemObj, itemObj.getInitialRarity());
            }
        }

        // lastIndexOf lets the item id itself contain underscores.
        int raritySeparatorIndex = itemKey.lastIndexOf('_');
        if (raritySeparatorIndex == -1) {
            return null;
        }

        String rarityStr = itemKey.substring(raritySeparatorIndex + 1);
        // Locale.ROOT keeps the upper-casing independent of the server's default locale.
        @Nullable ElementsRarity rarity = ElementsRarity.NAMES.value(rarityStr.toUpperCase(Locale.ROOT));
        if (rarity == null) {
            return null;
        }

        String rawItemId = itemKey.substring(0, raritySeparatorIndex);
        AbstractItem itemObj = this.manager.getItems().getItem(rawItemId);
        if (itemObj != null) {
            return Map.entry(itemObj, rarity);
        }
        return null;
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onMysteryResult(ElementsMysteryResultEvent event) {
        this.fixItems(event.getResultStacks());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onInventoryOpen(InventoryOpenEvent event) {
        // getHolder(false) avoids taking a block-state snapshot. Only inventories without a holder
        // are processed here; player inventories are processed on join.
        if (event.getInventory().getHolder(false) == null) {
            this.fixItems(event.getInventory().getContents());
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onItemPickup(EntityPickupItemEvent event) {
        Item item = event.getItem();
        this.fixItem(item.getItemStack());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(EntityDeathEvent event) {
        // At MONITOR, the drop list has been settled by other handlers before it is processed.
        this.fixItems(event.getDrops());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        this.fixItems(event.getPlayer().getInventory().getContents());
    }

    @EventHandler
    public void onLocaleChange(PlayerLocaleChangeEvent event) {
        // Hiding and showing the goals bar again sends it to the client anew, so its text is
        // rendered for the new locale. Other bars are left alone, and the loop stops at the first
        // match.
        BossBar bossbar = this.manager.getGoals().getBossbar();
        for (BossBar activeBossbar : event.getPlayer().activeBossBars()) {
            if (activeBossbar != bossbar) {
                continue;
            }

            event.getPlayer().hideBossBar(bossbar);
            event.getPlayer().showBossBar(bossbar);
            break;
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDrop(ElementsSkillBlockDropEvent event) {
        for (ItemStack stack : event.getDrops()) {
            this.fixItem(stack);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDrop(BlockDropItemEvent event) {
        // Only items still in the list at MONITOR are processed.
        for (Item item : event.getItems()) {
            this.fixItem(item.getItemStack());
        }
    }
}
