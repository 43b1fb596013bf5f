/*
 * Runs a fixed swamp farmer shop for pitcher pods and also listens for events to decorate its
 * villagers. When one of them spawns, an invisible, fixed item frame holding a pitcher pod is
 * placed at the same spot and tagged with frameKey. Hitting a tagged frame cancels the hit and
 * gives the player a pitcher pod. The frame is removed only when the pod fits in the inventory, so
 * each frame gives out one pod.
 */
package dev.evvivio.elements.entities.builtin.trader;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.epic.BulbousBlock;
import dev.evvivio.elements.blocks.builtin.rare.CompressedPitcher;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.items.builtin.epic.HeavyStone;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.event.player.PrePlayerAttackEntityEvent;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.persistence.PersistentDataType;

public class PitcherFarmer extends ShopEntity<Villager> implements Listener {

    /**
     * Marks the decoration frames in their persistent data; only the key's presence is checked,
     * not the stored true.
     */
    private final NamespacedKey frameKey;

    public PitcherFarmer(ElementsManager manager) {
        super(manager, Villager.class, "pitcher_farmer", ElementsRarity.UNCOMMON);
        this.frameKey = new NamespacedKey(manager.getPlugin(), "pitcher_farmer/pitcher_pod");
    }

    @Override
    protected void configure(Villager entity) {
        entity.setVillagerType(Villager.Type.SWAMP);
        entity.setProfession(Villager.Profession.FARMER);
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
        ItemStack compressedPitcher = this.getBlockDrop(CompressedPitcher.class);
        ItemStack bulbousBlock = this.getBlockDrop(BulbousBlock.class);
        // Through the two compression trades, HeavyStone at 8 bulbous blocks costs 8 x 64 x 64 =
        // 32768 pitcher pods.
        merchant.setRecipes(List.of(
                this.newRecipe(compressedPitcher, ItemUtil.createSimpleItem(Material.PITCHER_POD, 64)),
                this.newRecipe(bulbousBlock, compressedPitcher.asQuantity(64)),
                this.newRecipe(this.getItem(HeavyStone.class), bulbousBlock.asQuantity(8))
        ));
    }

    /**
     * MONITOR with ignoreCancelled runs after other handlers and only when the spawn went ahead,
     * so no frame is placed for a villager that never appeared.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSpawn(EntitySpawnEvent event) {
        if (!this.isEntity(event.getEntity())) {
            return;
        }

        Location spawnLoc = event.getLocation();
        // The setup runs in the spawn callback, before the frame joins the world, so it never
        // shows up untagged or visible.
        spawnLoc.getWorld().spawn(spawnLoc, ItemFrame.class, false, frame -> {
            frame.setItem(this.createItem(Material.PITCHER_POD));
            frame.setInvulnerable(true);
            frame.setVisible(false);
            frame.setFixed(true);
            frame.getPersistentDataContainer().set(this.frameKey, PersistentDataType.BOOLEAN, true);
        });
    }

    @EventHandler
    public void onFrameClick(PrePlayerAttackEntityEvent event) {
        if (!event.getAttacked().getPersistentDataContainer().has(this.frameKey)) {
            return;
        }

        event.setCancelled(true);
        ItemStack pitcherPod = this.createItem(Material.PITCHER_POD);
        // addItem returns what did not fit, and an empty map means the pod was stored. Only then
        // is the frame removed, so with a full inventory the frame stays for another try.
        boolean success = event.getPlayer().getInventory().addItem(pitcherPod).isEmpty();
        if (success) {
            event.getAttacked().remove();
        }
    }

}
