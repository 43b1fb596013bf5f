/*
 * Villager shop that compresses cobblestone or basalt and sells a pickaxe and a compressed lump.
 * It also runs a one-time event: the first player who opens the shop while holding a
 * CompressedLump spawns the silverfish boss portal. A boolean in the manager's persistent data
 * records that the event has happened, and that flag is shared across all Mason villagers.
 * configureMerchant replaces the trade list each time it runs for a player, with the result as the
 * first stack of each recipe.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.entities.builtin.portals.SilverfishBossPortal;
import dev.evvivio.elements.items.builtin.epic.CompressedLump;
import dev.evvivio.elements.items.builtin.uncommon.ElementPickaxe;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.persistence.PersistentDataType;

public class Mason extends ShopEntity<Villager> {

    /**
     * Key for the manager-level flag; once it is present, checkOpen behaves like the parent check.
     */
    private final NamespacedKey silverfishPortalOpenedKey;

    public Mason(ElementsManager manager) {
        super(manager, Villager.class, "mason", ElementsRarity.UNCOMMON);
        this.silverfishPortalOpenedKey = new NamespacedKey(manager.getPlugin(), "silverfish_portal_opened");
    }

    @Override
    protected void configure(Villager entity) {
        // Unlike the other traders, no villager type is set here, only the profession.
        entity.setProfession(Villager.Profession.MASON);

        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        ItemStack compressedCobblestone = this.getBlockDrop(CompressedCobblestone.class);

        // Both the cobblestone and the basalt trades give the same compressed stack at 64 to 1.
        // The pickaxe costs 32 compressed and the lump costs 24, which is 1536 raw blocks.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        compressedCobblestone,
                        ItemUtil.createSimpleItem(Material.COBBLESTONE, 64)),

                this.newRecipe(
                        compressedCobblestone,
                        ItemUtil.createSimpleItem(Material.BASALT, 64)),

                this.newRecipe(
                        this.getItem(ElementPickaxe.class),
                        compressedCobblestone.asQuantity(32)),

                this.newRecipe(
                        this.getItem(CompressedLump.class),
                        compressedCobblestone.asQuantity(24))));
    }

    @Override
    protected boolean checkOpen(Player player) {
        // The parent check runs first, so a player it rejects can never trigger the portal.
        boolean allow = super.checkOpen(player);
        if (!allow) {
            return false;
        }

        // Only whether the key exists is checked, not its value.
        if (this.manager.getPersistentDataContainer().has(this.silverfishPortalOpenedKey)) {
            return true; // already done
        }

        // The main hand is used unless it is empty, in which case the off hand is checked.
        ItemStack mainStack = player.getEquipment().getItemInMainHand();
        if (mainStack.isEmpty()) {
            mainStack = player.getEquipment().getItemInOffHand();
        }

        if (!(this.manager.getItems().getItem(mainStack) instanceof CompressedLump)) {
            return true; // not holding right item
        }

        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable(
                "elements.message.boss-portal.broadcast", player.teamDisplayName())));
        player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                "elements.message.boss-portal.silverfish-message")));

        // The flag is written only after spawn returns, so a failing spawn leaves the event
        // available for the next try.
        this.manager.getEntities().getEntity(SilverfishBossPortal.class).spawn();
        this.manager.getPersistentDataContainer().set(
                this.silverfishPortalOpenedKey, PersistentDataType.BOOLEAN, true);
        // False keeps the trade window closed on the opening interaction.
        return false;
    }
}
