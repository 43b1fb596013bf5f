/*
 * Base for custom items: a subclass builds the raw ItemStack for a rarity, and getItem then lets
 * each modifier interface the item implements add its lore lines before tagging the stack with its
 * rarity and registering it with the item registry. Rarity is stored as a constant name under the
 * plugin's "rarity" key in the persistent data container and shown as the last lore line.
 * setRarity replaces that line and the matching display name in place. Reading rarity falls back
 * to the initial rarity for stacks the registry recognises but that carry no rarity tag.
 */
package dev.evvivio.elements.items;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemConstructEvent;
import dev.evvivio.elements.items.modifiers.IArmorBoost;
import dev.evvivio.elements.items.modifiers.IAttributesHolder;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.IEffectsHolder;
import dev.evvivio.elements.items.modifiers.IEqScoreBoost;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.items.modifiers.ILootboxDiscount;
import dev.evvivio.elements.items.modifiers.IMcLevelModifierHolder;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.UpgradeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.CustomData;

import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractItem implements ItemUtil, IItemable {

    protected final ElementsManager manager;
    protected final String id;
    protected final ElementsRarity initialRarity;
    /**
     * Every item shares this one plugin key; rarityKeyStr is its "namespace:key" string, the name
     * under which the raw NBT lookup in getRarity finds the value.
     */
    protected final NamespacedKey rarityKey;
    protected final String rarityKeyStr;

    protected AbstractItem(ElementsManager manager, String id, ElementsRarity initialRarity) {
        this.manager = manager;
        this.id = id;

        this.rarityKey = new NamespacedKey(manager.getPlugin(), "rarity");
        this.rarityKeyStr = this.rarityKey.toString();

        ElementsItemConstructEvent event = new ElementsItemConstructEvent(this, initialRarity);
        event.callEvent();
        // The stored initial rarity is whatever the event holds after its handlers run, so
        // handlers may change it from the constructor argument.
        this.initialRarity = event.getInitialRarity();
    }

    protected abstract ItemStack buildItem(ElementsRarity rarity);

    protected @Nullable ElementsRarity getHandItemRarity(Player player) {
        EntityEquipment equipment = player.getEquipment();

        ItemStack mainHand = equipment.getItemInMainHand();
        // The main hand is checked first, so when both hands hold this item the main hand's rarity
        // wins; the result is null when neither hand holds it.
        if (isItem(mainHand))
            return getRarity(mainHand);

        ItemStack offHand = equipment.getItemInOffHand();
        if (isItem(offHand))
            return getRarity(offHand);

        return null;
    }

    protected boolean hasItemInInventory(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (isItem(item))
                return true;
        }
        return false;
    }

    protected boolean hasItemInHands(Player player) {
        EntityEquipment equipment = player.getEquipment();
        return isItem(equipment.getItemInMainHand())
                || isItem(equipment.getItemInOffHand());
    }

    public boolean isItem(@Nullable ItemStack item) {
        // Null and empty stacks are rejected first; otherwise a stack counts only when the
        // registry maps it to this very instance, compared by identity.
        return item != null && !item.isEmpty() && this == this.manager.getItems().getItem(item);
    }

    protected boolean isItem(ItemMeta meta) {
        return this == this.manager.getItems().getItem(meta);
    }

    /**
     * Returns the cost of upgrading the given rarity of this item to the next one.
     * The default implementation returns {@code -1}.
     */
    public int getUpgradeCost(ElementsRarity rarity) {
        return -1;
    }

    public final @Nullable ElementsRarity getUpgradedRarity(ItemStack stack, UpgradeType type) {
        return this.getUpgradedRarity(this.getRarity(stack), type);
    }

    public final @Nullable ElementsRarity getUpgradedRarity(@Nullable ElementsRarity rarity, UpgradeType type) {
        // Example: with the type allowed and a max of MYTHIC, a rarity below MYTHIC yields its
        // next rarity, while MYTHIC itself compares equal, fails the strict check and yields null.
        return this.canUpgrade(rarity, type) ? rarity.getNextRarity() : null;
    }

    public final boolean canUpgrade(@Nullable ElementsRarity rarity, UpgradeType type) {
        // The null check comes first, so a stack without a rarity can't upgrade and getNextRarity
        // is never called on null; the default isUpgradeTypeAllowed returns false, so no type is
        // upgradable unless a subclass allows it.
        return rarity != null
                && this.isUpgradeTypeAllowed(type)
                && rarity.compareTo(this.getMaxUpgradeRarity(type)) < 0;
    }

    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return false;
    }

    protected ElementsRarity getMaxUpgradeRarity(UpgradeType type) {
        return ElementsRarity.MYTHIC;
    }

    protected void customizeItemMeta(ItemMeta meta, ElementsRarity rarity) {
        // The interface checks below run in a fixed order, which fixes the order of their lore
        // blocks; IArmorBoost also adds an attribute to the meta.
        List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);
        if (this instanceof IDropModifierHolder dropMod)
            dropMod.injectDropModLore(lore, rarity);
        if (this instanceof IExpModifierHolder expMod)
            expMod.injectExpModLore(lore, rarity);
        if (this instanceof IArmorBoost armorBoost) {
            armorBoost.injectArmorLore(lore, rarity);
            armorBoost.injectArmorAttribute(meta, rarity);
        }
        if (this instanceof IEqScoreBoost eqBoost)
            eqBoost.injectEqScoreLore(lore, rarity);
        if (this instanceof IShopDiscount shopDiscount)
            shopDiscount.injectShopDiscountLore(lore, rarity);
        if (this instanceof IEffectsHolder effecter)
            effecter.injectEffectLore(lore, rarity);
        if (this instanceof IAttributesHolder attributer)
            attributer.injectAttributeModLore(lore, rarity);
        if (this instanceof ILootboxDiscount lootboxDiscount)
            lootboxDiscount.injectLootboxDiscountLore(lore, rarity);
        if (this instanceof IMcLevelModifierHolder mcLevelModifier)
            mcLevelModifier.injectMcLevelModifier(lore, rarity);
        meta.lore(lore);

        // Rarity is set after the modifier lore is written so its line lands last, where setRarity
        // later expects to find and replace it.
        this.setRarity(meta, rarity);
        // Registering the meta with the registry is what lets isItem later recognise stacks built
        // here.
        this.manager.getItems().setItem(meta, this);
    }

    @Override
    public final ItemStack getItem(ElementsRarity rarity) {
        ItemStack item = this.buildItem(rarity);
        item.editMeta(meta -> this.customizeItemMeta(meta, rarity));
        return item;
    }

    @Override
    public Component getItemName(ElementsRarity rarity) {
        return this.getName(rarity);
    }

    @Override
    public Component getItemName() {
        return this.getItemName(this.initialRarity);
    }

    @Override
    public final ItemStack getItem() {
        return this.getItem(this.initialRarity);
    }

    public Component getName(ElementsRarity rarity) {
        return Component.translatable("elements.item." + this.id, rarity.getColor())
                .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    public final Component getName() {
        return this.getName(this.initialRarity);
    }

    public boolean hasLegacyRarity(ItemStack stack) {
        // Returns true when the stack has no meta or lacks the rarity tag; getRarity then reports
        // the initial rarity for recognised items.
        return !stack.hasItemMeta() || !stack.getItemMeta().getPersistentDataContainer().has(this.rarityKey);
    }

    // reads the rarity straight from the custom data of craft stacks, without copying the item meta
    public @Nullable ElementsRarity getRarity(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty())
            return null;
        if (stack instanceof CraftItemStack craftStack) {
            net.minecraft.nbt.CompoundTag tag = craftStack.handle.getOrDefault(
                    DataComponents.CUSTOM_DATA, CustomData.EMPTY).getUnsafe();
            // Bukkit keeps persistent data values in the PublicBukkitValues compound of the custom
            // data, keyed by the full namespaced key string, so this matches what setRarity writes
            // through the meta.
            if (tag.contains("PublicBukkitValues", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
                net.minecraft.nbt.CompoundTag pbv = tag.getCompound("PublicBukkitValues");
                if (pbv.contains(this.rarityKeyStr, net.minecraft.nbt.Tag.TAG_STRING)) {
                    // valueOf throws IllegalArgumentException if the stored string is not the name
                    // of a rarity constant.
                    return ElementsRarity.valueOf(pbv.getString(this.rarityKeyStr));
                }
            }
            // Without a tag, recognised items report their initial rarity and other stacks report
            // null.
            return this.isItem(stack) ? this.initialRarity : null;
        }
        return stack.hasItemMeta() ? this.getRarity(stack.getItemMeta()) : null;
    }

    public @Nullable ElementsRarity getRarity(ItemMeta meta) {
        String rarityStr = meta.getPersistentDataContainer().get(this.rarityKey, PersistentDataType.STRING);
        if (rarityStr != null)
            return ElementsRarity.valueOf(rarityStr);

        if (this.isItem(meta))
            return this.initialRarity;
        return null;
    }

    public void setRarity(ItemStack stack, ElementsRarity rarity) {
        stack.editMeta(meta -> this.setRarity(meta, rarity));
    }

    @SuppressWarnings("UnstableApiUsage")
    public void setRarity(ItemMeta meta, ElementsRarity rarity) {
        meta.getPersistentDataContainer().set(this.rarityKey, PersistentDataType.STRING, rarity.name());

        // Because && binds tighter than ||, the name is replaced only when it is absent or is
        // still this item's own translatable name, so a renamed item keeps its custom name.
        if (!meta.hasDisplayName() || meta.displayName() instanceof TranslatableComponent i18nName
                && ("elements.item." + this.id).equals(i18nName.key()))
            meta.displayName(this.getName(rarity));

        List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);
        // Example: lore [stat, blank, elements.rarity.rare] becomes [stat] before the new rarity
        // line is appended; the size check keeps the second getLast from running on an emptied
        // list.
        if (lore.size() >= 2 && lore.getLast() instanceof TranslatableComponent i18nLine
                && i18nLine.key().startsWith("elements.rarity")) {
            // remove the old rarity line and the blank line before it
            lore.removeLast();
            if (lore.getLast() instanceof TextComponent emptyLine && emptyLine.content().isBlank())
                lore.removeLast();
        }
        meta.lore(lore);
        rarity.appendToLore(meta);
    }

    public ElementsRarity getInitialRarity() {
        return this.initialRarity;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
