/*
 * Villager shop for spice. Spice is compressed in two steps, and double-compressed spice buys a
 * spice bag and a named item, while torchflower seeds sell for emeralds. checkOpen also runs a
 * one-time event: the first player to open the shop holding a VillagerSoup uses up one soup and
 * spawns the sniffer boss portal. A boolean in the manager's persistent data marks that the event
 * has happened, for every SpiceTrader.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.DoubleCompressedSpice;
import dev.evvivio.elements.blocks.epic.SpiceBag;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.entities.builtin.portals.SnifferBossPortal;
import dev.evvivio.elements.items.builtin.rare.CompressedSpice;
import dev.evvivio.elements.items.builtin.rare.VillagerSoup;
import dev.evvivio.elements.items.builtin.uncommon.Spice;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.persistence.PersistentDataType;

public class SpiceTrader extends ShopEntity<Villager> {

    /**
     * Key for the manager-wide flag; while it is absent, a held VillagerSoup triggers the portal
     * instead of the trade window.
     */
    private final NamespacedKey portalOpenedKey;

    public SpiceTrader(ElementsManager manager) {
        super(manager, Villager.class, "spice_trader", ElementsRarity.UNCOMMON);
        this.portalOpenedKey = new NamespacedKey(manager.getPlugin(), "sniffer_boss_portal_opened");
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        entity.setVillagerType(Villager.Type.DESERT);

        // No AI, invulnerable and silent keep the villager in place as a fixed shop.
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
    protected boolean checkOpen(Player player) {
        // handing over villager soup opens the sniffer boss portal once
        EntityEquipment equipment = player.getEquipment();
        ItemStack item = equipment.getItemInMainHand();
        // The off hand is checked only when the main hand is empty.
        if (item.isEmpty()) {
            item = equipment.getItemInOffHand();
        }

        // This runs before the parent check, so handing over the soup does not depend on whatever
        // super.checkOpen tests.
        if (this.manager.getItems().getItem(item) instanceof VillagerSoup
                && !this.manager.getPersistentDataContainer().has(this.portalOpenedKey)) {
            // One soup is removed from the held stack, which is the main hand unless that was
            // empty.
            item.subtract();

            Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable(
                    "elements.message.boss-portal.broadcast", player.teamDisplayName())));

            // Here the flag is set before the portal spawns, so the event cannot fire twice even
            // if spawning fails.
            this.manager.getPersistentDataContainer().set(
                    this.portalOpenedKey, PersistentDataType.BOOLEAN, true);
            this.manager.getEntities().getEntity(SnifferBossPortal.class).spawn();
            // False keeps the trade window from opening on the interaction that handed over the
            // soup.
            return false;
        }

        return super.checkOpen(player);
    }

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        ItemStack doubleCompSpice = this.getBlockDrop(DoubleCompressedSpice.class);

        // 64 spice make one compressed spice and 64 of those make one double-compressed. The bag's
        // price of 20 double-compressed is therefore 1280 compressed, while "competition" costs a
        // single double-compressed. The last trade sells plain torchflower seeds for 10 emeralds.
        merchant.setRecipes(List.of(
                this.newRecipe(
                        this.getItem(CompressedSpice.class),
                        this.getItem(Spice.class).asQuantity(64)),

                this.newRecipe(
                        doubleCompSpice,
                        this.getItem(CompressedSpice.class).asQuantity(64)),

                this.newRecipe(
                        this.getItem("competition"),
                        doubleCompSpice),

                this.newRecipe(
                        this.getBlockDrop(SpiceBag.class),
                        doubleCompSpice.asQuantity(20)),

                this.newRecipe(
                        this.createItem(Material.TORCHFLOWER_SEEDS),
                        this.createItem(Material.EMERALD).asQuantity(10))));
    }
}
