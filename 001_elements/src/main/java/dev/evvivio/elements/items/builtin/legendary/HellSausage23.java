/*
 * Defines a legendary beetroot item that can't be eaten and that rewards cocoa harvests made while
 * it is in the player's inventory. buildItem fills a translatable lore from the three reward
 * constants, and getMcLevelModifiers supplies a flat foraging modifier for cocoa. Two listeners do
 * the rest: onConsume blocks eating it, and onSkill keeps a per-player countdown in the player's
 * persistent data and raises the skill event's level when it runs out.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IMcLevelModifierHolder;
import dev.evvivio.elements.items.modifiers.McLevelModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class HellSausage23 extends AbstractUniqueItem implements IMcLevelModifierHolder, Listener {

    /**
     * Harvests that only count down before the bonus; the lore also shows this value.
     */
    private static final int REWARD_DELAY = 10;
    private static final Material REWARD_BLOCK = Material.COCOA;
    private static final int REWARD_LEVEL = 2;

    /**
     * One counter per player, stored under this plugin-scoped key, however many of these items the
     * player carries.
     */
    private final NamespacedKey rewardDelayKey;

    public HellSausage23(@NotNull ElementsManager manager) {
        super(manager, "hell_sausage", ElementsRarity.LEGENDARY);
        this.rewardDelayKey = new NamespacedKey(manager.getPlugin(), "items/hell_sausage/reward");
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        return this.createItem(Material.BEETROOT, meta -> {
            meta.addEnchant(Enchantment.FIRE_PROTECTION, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.hell_sausage.desc",
                    Component.text(HellSausage23.REWARD_DELAY),
                    Component.translatable(HellSausage23.REWARD_BLOCK),
                    Component.text(HellSausage23.REWARD_LEVEL))));
        });
    }

    @Override
    public @NotNull List<McLevelModifier> getMcLevelModifiers(@NotNull ElementsRarity rarity) {
        // Rarity is ignored, so every rarity returns the same single modifier.
        return List.of(
                new McLevelModifier(SkillType.FORAGING, Material.COCOA, 1.1f));
    }

    // the item is edible by its material, but must not be eaten
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onConsume(@NotNull PlayerItemConsumeEvent event) {
        if (this.isItem(event.getItem())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onSkill(@NotNull ElementsSkillEvent event) {
        if (event.getBlockType() != HellSausage23.REWARD_BLOCK) {
            return;
        }
        if (!this.hasItemInInventory(event.getPlayer())) {
            return;
        }
        // counts down per harvest; the bonus is granted once the counter has run out
        int rewardDelay = Objects.requireNonNullElse(event.getPlayer().getPersistentDataContainer()
                .get(this.rewardDelayKey, PersistentDataType.INTEGER), HellSausage23.REWARD_DELAY);
        // The test uses the value before the decrement. With no stored key, the default 10 passes
        // and 9 is saved. The tenth cocoa harvest saves 0, and the eleventh sees 0, skips the save
        // and falls through to the reward.
        if (rewardDelay-- > 0) {
            event.getPlayer().getPersistentDataContainer()
                    .set(this.rewardDelayKey, PersistentDataType.INTEGER, rewardDelay);
            return;
        }
        // Removing the key instead of saving -1 makes the next read fall back to REWARD_DELAY, so
        // the bonus repeats on every eleventh harvest.
        event.getPlayer().getPersistentDataContainer().remove(this.rewardDelayKey);
        event.setMcLevel(event.getMcLevel() + HellSausage23.REWARD_LEVEL);
    }
}
