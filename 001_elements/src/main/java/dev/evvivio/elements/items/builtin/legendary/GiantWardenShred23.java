/*
 * Defines the legendary echo shard that rewards pitcher crop harvests. getMcLevelModifiers
 * supplies a farming modifier for pitcher crops, while onSkill listens for ElementsSkillEvent and
 * keeps a per-player countdown in the player's persistent data container. When the countdown runs
 * out, the event's level is raised by REWARD_LEVEL and the counter is cleared, so the next harvest
 * starts the count over.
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

public class GiantWardenShred23 extends AbstractUniqueItem implements IMcLevelModifierHolder, Listener {

    private static final int REWARD_DELAY = 10;
    private static final Material REWARD_BLOCK = Material.PITCHER_CROP;
    private static final int REWARD_LEVEL = 4;

    /**
     * The counter is stored on the player under the plugin's namespace, so it is saved with player
     * data and survives logouts.
     */
    private final NamespacedKey rewardDelayKey;

    public GiantWardenShred23(@NotNull ElementsManager manager) {
        super(manager, "giant_warden_shred", ElementsRarity.LEGENDARY);
        this.rewardDelayKey = new NamespacedKey(manager.getPlugin(), "items/giant_warden_shred/reward");
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        return this.createItem(Material.ECHO_SHARD, meta -> {
            meta.addEnchant(Enchantment.POWER, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // The lore arguments come from the same constants onSkill uses, so the description
            // follows any change to them.
            meta.lore(List.of(Component.translatable("elements.item.giant_warden_shred.desc",
                    Component.text(GiantWardenShred23.REWARD_DELAY),
                    Component.translatable(GiantWardenShred23.REWARD_BLOCK),
                    Component.text(GiantWardenShred23.REWARD_LEVEL))));
        });
    }

    @Override
    public @NotNull List<McLevelModifier> getMcLevelModifiers(@NotNull ElementsRarity rarity) {
        return List.of(
                new McLevelModifier(SkillType.FARMING, Material.PITCHER_CROP, 1.1f));
    }

    /**
     * ignoreCancelled skips events that other listeners already cancelled, so those harvests
     * neither count nor reward.
     */
    @EventHandler(ignoreCancelled = true)
    public void onSkill(@NotNull ElementsSkillEvent event) {
        if (event.getBlockType() != GiantWardenShred23.REWARD_BLOCK) {
            return;
        }
        if (!this.hasItemInInventory(event.getPlayer())) {
            return;
        }
        // counts down per harvest; the bonus is granted once the counter has run out
        int rewardDelay = Objects.requireNonNullElse(event.getPlayer().getPersistentDataContainer()
                .get(this.rewardDelayKey, PersistentDataType.INTEGER), GiantWardenShred23.REWARD_DELAY);
        // Trace: with no stored value the count starts at 10 and 9 is stored. Later harvests store
        // 8 down to 0, and the harvest that reads 0 gets the bonus, so the reward comes on every
        // 11th counted harvest.
        if (rewardDelay-- > 0) {
            event.getPlayer().getPersistentDataContainer()
                    .set(this.rewardDelayKey, PersistentDataType.INTEGER, rewardDelay);
            return;
        }
        // Removing the key makes the next harvest read the default 10 again, which restarts the
        // cycle.
        event.getPlayer().getPersistentDataContainer().remove(this.rewardDelayKey);
        event.setMcLevel(event.getMcLevel() + GiantWardenShred23.REWARD_LEVEL);
    }
}
