/*
 * Implements a legendary planter tool that, on a right click on the top face of soil, pays level
 * and item costs and then plants a straight row of a crop in the direction the player faces.
 * Costs, row length, lore, description key and soil materials all come from protected getters that
 * subclasses may override. Rarity only affects the item cost, which drops to zero above the
 * initial rarity, and upgrading is allowed only through the upgrade menu, capped at the rarity
 * after the initial one.
 */
package dev.evvivio.elements.items.builtin.legendary.planter;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.UpgradeType;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.Component.translatable;
import static net.kyori.adventure.text.format.NamedTextColor.RED;

public class IdentifiedPlanter extends AbstractItem implements Listener {

    private final int length;
    private final int itemCost;
    private final int levelCost;

    protected final Material itemMaterial;
    protected final Material plantMaterial;

    public IdentifiedPlanter(ElementsManager manager, String id, Material itemMaterial, Material plantMaterial, int length,
                              int itemCost, int levelCost) {
        // The id is suffixed, so passing wheat gives the base item the id wheat_planter.
        super(manager, id + "_planter", ElementsRarity.LEGENDARY);
        this.length = length;
        this.itemCost = itemCost;
        this.levelCost = levelCost;
        this.itemMaterial = itemMaterial;
        this.plantMaterial = plantMaterial;
    }

    protected int getLength(ElementsRarity rarity) {
        return this.length;
    }

    protected int getLevelCost(ElementsRarity rarity) {
        return this.levelCost;
    }

    protected int getItemCost(ElementsRarity rarity) {
        // Any rarity other than the initial one, i.e. an upgraded item, pays no item cost.
        return rarity != this.initialRarity ? 0 : this.itemCost;
    }

    protected String getDescKey() {
        return "elements.item.planter.desc";
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.WARPED_FUNGUS_ON_A_STICK, meta -> {
            meta.setUnbreakable(true);

            // The description gets the plant name, row length and soil name as arguments; each
            // cost line is added only when above zero, and the level line uses the singular key
            // for exactly 1.
            List<Component> lore = new ArrayList<>(4);
            lore.add(translatable(getDescKey(),
                    translatable(this.plantMaterial.translationKey()),
                    text(getLength(rarity)),
                    translatable(getSoilMaterial().translationKey())));

            int itemCost = getItemCost(rarity);
            if (itemCost > 0) {
                lore.add(text()
                        .content("- " + itemCost + " ").color(RED)
                        .append(translatable(this.itemMaterial.translationKey()))
                        .build());
            }

            int levelCost = getLevelCost(rarity);
            if (levelCost > 0) {
                lore.add(text()
                        .content("- " + levelCost + " ").color(RED)
                        .append(translatable(levelCost == 1 ? "elements.level.singular" : "elements.level.plural"))
                        .build());
            }

            meta.lore(lore);
        });
    }

    @Override
    public int getUpgradeCost(ElementsRarity rarity) {
        return 50000;
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.UPGRADE_MENU;
    }

    @Override
    protected ElementsRarity getMaxUpgradeRarity(UpgradeType type) {
        return this.initialRarity.getNextRarity();
    }

    /**
     * Levels are checked before items, but nothing is taken until both checks pass, so a player
     * with enough levels and too few items loses nothing and only hears the fail sound. On success
     * any items are removed first, then the level cost is passed to the player world's spentLevel.
     */
    protected boolean consumeCosts(Player player, ElementsRarity rarity) {
        int cost = getLevelCost(rarity);
        if (player.getLevel() < cost) {
            player.playSound(FAIL_SOUND, player);
            return false;
        }

        int itemCost = getItemCost(rarity);
        boolean success = itemCost <= 0
                || player.getInventory().containsAtLeast(createItem(this.itemMaterial), itemCost);
        if (success) {
            player.playSound(SUCCESS_SOUND, player);
            if (itemCost > 0) {
                player.getInventory().removeItem(ItemUtil.createSimpleItem(this.itemMaterial, itemCost));
            }
            this.manager.getPlayerWorld().spentLevel(player, cost, true);
        } else {
            player.playSound(FAIL_SOUND, player);
        }
        return success;
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Proceeds only for this item, on a right click against the top face of either the soil or
        // the convertible soil.
        if (event.getItemObj() != this || event.getClickedBlock() == null
                || !event.getAction().isRightClick()
                || (event.getClickedBlock().getType() != getSoilMaterial()
                && event.getClickedBlock().getType() != getConvertableSoilMaterial())
                || event.getBlockFace() != BlockFace.UP) {
            return;
        }

        Block aboveBlock = event.getClickedBlock().getRelative(BlockFace.UP);
        if (!aboveBlock.isEmpty()) {
            return;
        }

        ElementsRarity rarity = getRarity(event.getItem());
        Player player = event.getPlayer();
        boolean success = consumeCosts(player, rarity);
        if (!success) {
            return;
        }

        BlockFace facing = player.getFacing();
        int length = getLength(rarity);
        // Example with length 4 facing east over farmland, dirt, farmland, stone: the dirt becomes
        // farmland, three plants are placed and the stone ends the row. An occupied spot above
        // valid soil is skipped without ending the row.
        for (int i = 0; i < length; i++) {
            Block targetBlock = aboveBlock.getRelative(facing, i);
            Block targetSoilBlock = targetBlock.getRelative(BlockFace.DOWN);
            if (targetSoilBlock.getType() != getSoilMaterial()) {
                if (targetSoilBlock.getType() == getConvertableSoilMaterial()) {
                    targetSoilBlock.setType(getSoilMaterial());
                } else {
                    break;
                }
            }
            if (targetBlock.isEmpty()) {
                targetBlock.setType(this.plantMaterial);
            }
        }
    }

    /**
     * If an override returns null, no block type equals it, so only the exact soil material is
     * accepted and nothing is converted.
     */
    protected @Nullable Material getConvertableSoilMaterial() {
        return Material.DIRT;
    }

    protected Material getSoilMaterial() {
        return Material.FARMLAND;
    }
}
