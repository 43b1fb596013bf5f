/*
 * Defines a configurable right-click planter tool that lays a straight row of one crop on soil in
 * front of the player. The constructor fixes the plant, soil, accepted substitute soils, row
 * length and the per-block item and level costs. onUse checks the clicked block and then walks
 * forward one block at a time, charging and planting until the soil runs out. buildItem and onUse
 * derive the same length and item cost from the item's rarity. The upgrade hooks allow one menu
 * upgrade above the starting rarity, which doubles the row and drops the item cost to zero.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class SimplePlanter extends AbstractItem implements Listener {

    /**
     * length is the row length at the starting rarity. itemCost is how many itemMaterial items
     * each planted block takes, and levelCost is the number of levels each block takes.
     */
    private final int length, itemCost, levelCost;
    private final Material itemMaterial, plantMaterial, soilMaterial;
    private final Set<Material> alternativeSoilMaterials;

    public SimplePlanter(ElementsManager manager, String id, int length, int itemCost, int levelCost,
                         Material itemMaterial, Material plantMaterial, Material soilMaterial,
                         Set<Material> alternativeSoilMaterials) {
        super(manager, id + "_planter", ElementsRarity.LEGENDARY);
        this.length = length;
        this.itemCost = itemCost;
        this.levelCost = levelCost;
        this.itemMaterial = itemMaterial;
        this.plantMaterial = plantMaterial;
        this.soilMaterial = soilMaterial;
        // Set.copyOf keeps an immutable snapshot, so later changes to the caller's set do not
        // affect which soils are accepted; it also rejects null elements.
        this.alternativeSoilMaterials = Set.copyOf(alternativeSoilMaterials);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.WARPED_FUNGUS_ON_A_STICK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            // The lore arguments use the same rarity rule as onUse, so the description matches
            // what a use actually costs and plants.
            meta.lore(List.of(Component.translatable(
                    "elements.item.simple_planter.desc",
                    Component.translatable(this.plantMaterial),
                    TranslationArgument.numeric(this.length * (this.initialRarity == rarity ? 1 : 2)),
                    TranslationArgument.numeric(this.levelCost),
                    TranslationArgument.numeric(this.initialRarity == rarity ? this.itemCost : 0))));
        });
    }

    @Override
    public int getUpgradeCost(ElementsRarity rarity) {
        return 50_000;
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }

    @Override
    protected ElementsRarity getMaxUpgradeRarity(UpgradeType type) {
        // Together with the UPGRADE_MENU-only rule, this caps the item at one step above its
        // starting rarity. Rarity is therefore either initialRarity or the next one, which is why
        // a plain equality test picks between the two cost tables.
        return this.initialRarity.getNextRarity();
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onUse(ElementsItemUseEvent event) {
        // This runs at HIGHEST priority and stops if an earlier handler has already denied the
        // in-hand use, so a denial from elsewhere also blocks planting.
        if (event.getItemObj() != this || event.useItemInHand() == Event.Result.DENY)
            return;
        // The vanilla use of the stick item is always denied from this point on, even when one of
        // the checks below ends the method without planting.
        event.setUseItemInHand(Event.Result.DENY);
        // check defaults
        if (event.getItemObj() != this
                || event.getClickedBlock() == null
                || !event.getAction().isRightClick()) return;
        if (event.getClickedBlock().getType() != this.soilMaterial
                && !this.alternativeSoilMaterials.contains(event.getClickedBlock().getType()))
            return;
        // Only a click on the top face of soil with air directly above it starts a row.
        if (event.getBlockFace() != BlockFace.UP)
            return;
        Block aboveBlock = event.getClickedBlock().getRelative(BlockFace.UP);
        if (!aboveBlock.isEmpty())
            return;
        // build item stack
        ItemStack itemStack = this.createItem(this.itemMaterial);
        ElementsRarity rarity = this.getRarity(event.getItem());
        // For example, with length 5 and itemCost 2, a starting-rarity tool plants up to 5 blocks
        // for 2 items each, and the upgraded tool plants up to 10 blocks for free.
        int length = this.length * (this.initialRarity == rarity ? 1 : 2);
        int itemCost = this.initialRarity == rarity ? this.itemCost : 0;
        // plant
        Player player = event.getPlayer();
        BlockFace facing = player.getFacing();
        // Step i is the block i places along the player's horizontal facing from the block above
        // the clicked soil, so step 0 is the clicked spot itself.
        for (int i = 0; i < length; i++) {
            Block targetBlock = aboveBlock.getRelative(facing, i);
            Block targetSoilBlock = targetBlock.getRelative(BlockFace.DOWN);
            if (targetSoilBlock.getType() != this.soilMaterial
                    && !this.alternativeSoilMaterials.contains(targetSoilBlock.getType())) {
                // The row stops at the first block without acceptable soil underneath. i != 0
                // means at least one earlier step was paid for, so that case still counts as a
                // success.
                if (i != 0) {
                    // one-ish block was planted :)
                    player.playSound(SUCCESS_SOUND, player);
                }
                return;
            }
            // The item check comes first. When items are missing, the short-circuit skips
            // spentLevel and no levels are taken. Each block is paid for separately, so running
            // out partway leaves the earlier blocks planted.
            if (itemCost > 0 && !player.getInventory().containsAtLeast(itemStack, itemCost)
                    || !this.manager.getPlayerWorld().spentLevel(player, this.levelCost)) {
                player.playSound(FAIL_SOUND, player);
                return;
            }
            if (itemCost > 0) {
                player.getInventory().removeItem(itemStack.asQuantity(itemCost));
            }
            // set soil
            if (targetSoilBlock.getType() != this.soilMaterial) {
                // Substitute soil is converted to the main soil so the crop has its proper ground.
                targetSoilBlock.setType(this.soilMaterial);
            }
            // plant food
            if (targetBlock.isEmpty()) {
                // An occupied spot keeps its block and is not replaced.
                targetBlock.setType(this.plantMaterial);
            }
        }
        player.playSound(SUCCESS_SOUND, player);
    }
}
