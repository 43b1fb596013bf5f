/*
 * Defines a legendary blue-ice item that rewards nether wart harvests made while it is in the
 * player's inventory. Its lore is filled from the three reward constants, and getMcLevelModifiers
 * gives a flat farming modifier for nether wart. onSkill keeps a per-player countdown in the
 * player's persistent data and raises the skill event's level by REWARD_LEVEL when the countdown
 * runs out. Its key path differs from the cocoa item's, so each item keeps its own counter.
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
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class IceWallFragment23 extends AbstractUniqueItem implements IMcLevelModifierHolder, Listener {

    private static final int REWARD_DELAY = 10;
    private static final Material REWARD_BLOCK = Material.NETHER_WART;
    private static final int REWARD_LEVEL = 6;

    private final NamespacedKey rewardDelayKey;

    public IceWallFragment23(@NotNull ElementsManager manager) {
        super(manager, "ice_wall_fragment", ElementsRarity.LEGENDARY);
        // This key is separate from the cocoa item's key, so harvesting both crops advances two
        // independent counters.
        this.rewardDelayKey = new NamespacedKey(manager.getPlugin(), "items/ice_wall_fragment/reward");
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        return this.createItem(Material.BLUE_ICE, meta -> {
            meta.addEnchant(Enchantment.FROST_WALKER, 2, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.ice_wall_fragment.desc",
                    Component.text(IceWallFragment23.REWARD_DELAY),
                    Component.translatable(IceWallFragment23.REWARD_BLOCK),
                    Component.text(IceWallFragment23.REWARD_LEVEL))));
        });
    }

    @Override
    public @NotNull List<McLevelModifier> getMcLevelModifiers(@NotNull ElementsRarity rarity) {
        return List.of(
                new McLevelModifier(SkillType.FARMING, Material.NETHER_WART, 1.1f));
    }

    /**
     * ignoreCancelled skips skill events that another listener already cancelled. The reward is
     * applied by editing the event's level, not by granting it directly.
     */
    @EventHandler(ignoreCancelled = true)
    public void onSkill(@NotNull ElementsSkillEvent event) {
        if (event.getBlockType() != IceWallFragment23.REWARD_BLOCK) {
            return;
        }
        if (!this.hasItemInInventory(event.getPlayer())) {
            return;
        }
        // counts down per harvest; the bonus is granted once the counter has run out
        int rewardDelay = Objects.requireNonNullElse(event.getPlayer().getPersistentDataContainer()
                .get(this.rewardDelayKey, PersistentDataType.INTEGER), IceWallFragment23.REWARD_DELAY);
        // Post-decrement: the stored 0 left by the tenth harvest fails this test, so the eleventh
        // nether wart harvest adds 6 levels.
        if (rewardDelay-- > 0) {
            event.getPlayer().getPersistentDataContainer()
                    .set(this.rewardDelayKey, PersistentDataType.INTEGER, rewardDelay);
            return;
        }
        // Clearing the key restarts the count at REWARD_DELAY on the next harvest.
        event.getPlayer().getPersistentDataContainer().remove(this.rewardDelayKey);
        event.setMcLevel(event.getMcLevel() + IceWallFragment23.REWARD_LEVEL);
    }
}
