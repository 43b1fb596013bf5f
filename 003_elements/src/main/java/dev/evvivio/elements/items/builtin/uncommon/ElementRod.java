/*
 * Defines the element rod, an unbreakable fishing rod with two rewards. onSkill adds rarity-based
 * exp to fishing skill events once the 'amethyst_villager_box' goal is finished and the main hand
 * holds this rod. onLoot empties a caught paper carrying the treasure marker and, if the fishing
 * hand holds this rod, gives rarity-based levels through the player world. How far the rod can be
 * upgraded depends on which goals are finished.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.skills.builtin.FishingSkill;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ElementRod extends AbstractItem implements Listener {

    /**
     * Key looked up in a caught stack's persistent data; only papers holding it are handled by
     * onLoot.
     */
    private final NamespacedKey treasureDropMarkerKey;

    public ElementRod(ElementsManager manager) {
        super(manager, "element_rod", ElementsRarity.UNCOMMON);

        this.treasureDropMarkerKey = new NamespacedKey(manager.getPlugin(), "treasure_drop_marker");
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.FISHING_ROD, (meta) -> {
            meta.lore(List.of(Component.translatable("elements.item.element_rod.desc")));
            meta.setUnbreakable(true);

            // Only mythic gets Lure 4; the true flag lets the level pass the normal enchant limit.
            if (rarity == ElementsRarity.MYTHIC) {
                meta.addEnchant(Enchantment.LURE, 4, true);
            }
        });
    }

    @Override
    protected ElementsRarity getMaxUpgradeRarity(UpgradeType type) {
        // Checked before the amethyst goal, so a finished bamboo goal allows mythic even when the
        // amethyst goal is not done.
        if (this.manager.getGoals().isFinished("bamboo_villager_box")) {
            return ElementsRarity.MYTHIC;
        }

        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return ElementsRarity.LEGENDARY;
        }

        return ElementsRarity.UNCOMMON;
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }

    /**
     * Levels given per marked catch; null and unlisted rarities give none.
     */
    private int getExtraLevel(@Nullable ElementsRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 5;
            case RARE -> 15;
            case EPIC -> 30;
            case LEGENDARY -> 100;
            case MYTHIC -> 250;
            case null, default -> 0;
        };
    }

    public int getExtraExp(@Nullable ElementsRarity rarity) {
        // Uncommon has no case, so like null it adds 0 exp.
        return switch (rarity) {
            case RARE -> 100;
            case EPIC -> 200;
            case LEGENDARY -> 300;
            case MYTHIC -> 600;
            case null, default -> 0;
        };
    }

    /**
     * HIGH priority runs after lower-priority handlers, so the bonus adds onto the exp they set;
     * cancelled events are skipped.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onSkill(ElementsSkillEvent event) {
        if (!(event.getSkill() instanceof FishingSkill)) {
            return;
        }

        if (!this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return;
        }

        ItemStack mainHand = event.getPlayer().getEquipment().getItemInMainHand();

        if (this.isItem(mainHand)) {
            int extraExp = this.getExtraExp(this.getRarity(mainHand));
            event.setDroppedExp(event.getDroppedExp() + extraExp);
        }
    }

    /**
     * LOW priority runs before normal and higher handlers, so those see the paper already emptied.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onLoot(PlayerFishEvent event) {
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) {
            return;
        }

        if (!(event.getCaught() instanceof Item item)) {
            return;
        }

        if (item.getItemStack().getType() != Material.PAPER) {
            return;
        }

        if (!item.getItemStack().getItemMeta().getPersistentDataContainer().has(this.treasureDropMarkerKey)) {
            return;
        }

        // the hand is needed to look up the rod
        if (event.getHand() == null) {
            return;
        }

        // The paper is emptied before the rod check, so it vanishes even when the fishing hand no
        // longer holds this rod.
        item.setItemStack(ItemStack.empty());

        // give the player extra levels
        Player player = event.getPlayer();
        ItemStack stack = player.getEquipment().getItem(event.getHand());
        if (this.isItem(stack)) {
            int extraLevel = this.getExtraLevel(this.getRarity(stack));
            this.manager.getPlayerWorld().obtainLevel(player, extraLevel);

            player.playSound(SUCCESS_SOUND, player);
        }
    }
}
