/*
 * Limits how many farm blocks of each kind a player may place. It counts placements per farm slot
 * type in the player's persistent data and compares them against a stored limit plus bonuses from
 * items carried in the inventory. A placement whose item maps to a type either raises the used
 * count and shows used/max in the action bar, or is cancelled with a limit message and a fail
 * sound. When a player selects a world after already having had one, both counters are cleared for
 * every type. Kelp that grows by spreading is set back to age 0.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.modifiers.IFarmSlotHolder;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.PersistentDataUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.util.Index;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class FarmSlotListener implements Listener, ItemUtil {

    private final ElementsManager manager;

    public FarmSlotListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onPlayerReset(ElementsPlayerWorldSelectEvent event) {
        // farm slots are reset only when a previous world type was set
        if (event.getPreviousType() != null) {
            // Reset removes both stored keys, so later reads fall back to 0 used and the type's
            // initial limit.
            for (FarmSlotType type : FarmSlotType.values()) {
                type.reset(this.manager, event.getPlayer());
            }
        }
    }

    /**
     * MONITOR runs after all other priorities, and ignoreCancelled skips spreads that another
     * handler already cancelled.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onGrow(BlockSpreadEvent event) {
        // newly grown kelp starts again at age 0
        if (event.getNewState().getType() != Material.KELP || !(event.getNewState().getBlockData() instanceof Ageable data)) {
            return;
        }
        // The Ageable pattern variable is only bound when the new state's data supports an age, so
        // non-ageable data never reaches this line.
        data.setAge(0);
        // Writes the age-0 data back into the new state, which is the state the spread will apply.
        event.getNewState().setBlockData(data);
    }

    /**
     * At HIGHEST priority with ignoreCancelled, a slot is only counted for placements that no
     * lower-priority handler has cancelled.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlace(BlockPlaceEvent event) {
        // The lookup uses the item in hand, not the placed block. Placing pumpkin seeds maps to
        // PUMPKIN, while a pumpkin block item is not in the index, returns null and is not
        // limited.
        FarmSlotType type = FarmSlotType.MATERIAL_INDEX.value(event.getItemInHand().getType());
        if (type == null) {
            return;
        }
        Player player = event.getPlayer();
        // This call both checks the limit and increments the count. A false result means nothing
        // was stored, and cancelling keeps the block from being placed.
        if (!type.increaseUsedFarmSlots(this.manager, player)) {
            event.setCancelled(true);
            player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.message.farm-slots.limit-reached",
                    Component.text(type.getMaxFarmSlots(this.manager, player)))));
            player.playSound(FAIL_SOUND, player);
            return;
        }
        // Both values are read after the increment, so the third successful placement against a
        // limit of 5 shows 3 of 5.
        int usedSlots = type.getUsedFarmSlots(this.manager, player);
        int maxSlots = type.getMaxFarmSlots(this.manager, player);
        player.sendActionBar(Component.translatable(
                "elements.message.farm-slots.info",
                Component.text(usedSlots),
                Component.text(maxSlots)));
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    public enum FarmSlotType {

        KELP("kelp", "kelp_villager_box", Material.KELP),
        PUMPKIN("pumpkin", "pumpkin_villager_box", Material.PUMPKIN_SEEDS),
        AMETHYST("amethyst", "amethyst_villager_box", Material.BUDDING_AMETHYST),
        BAMBOO("bamboo", "bamboo_villager_box", Material.BAMBOO);

        /**
         * Maps each constant's material back to its constant. onPlace uses it to find which
         * counter a placed item belongs to.
         */
        public static final Index<Material, FarmSlotType> MATERIAL_INDEX = Index.create(FarmSlotType.class, FarmSlotType::getMaterial);
        private final String id;
        private final String goalId;
        private final Material material;
        /**
         * Used as the limit when the player has no stored value. All four constants use the
         * three-argument constructor, so it is 0 for each of them.
         */
        private final int initialMaxSlots;

        FarmSlotType(String id, String goalId, Material material) {
            this(id, goalId, material, 0);
        }

        FarmSlotType(String id, String goalId, Material material, int initialMaxSlots) {
            this.id = id;
            this.goalId = goalId;
            this.material = material;
            this.initialMaxSlots = initialMaxSlots;
        }

        /**
         * The key is scoped to the plugin and the type id, for example "farm_slots/kelp/used" for
         * KELP.
         */
        private NamespacedKey buildUsedFarmSlotsKey(ElementsManager manager) {
            return new NamespacedKey(manager.getPlugin(), "farm_slots/" + this.id + "/used");
        }

        /**
         * Accepts an OfflinePlayer through PersistentDataUtil and returns 0 when nothing is
         * stored.
         */
        public int getUsedFarmSlots(ElementsManager manager, OfflinePlayer player) {
            PersistentDataContainer data = PersistentDataUtil.playerData(player);
            return data.getOrDefault(this.buildUsedFarmSlotsKey(manager), PersistentDataType.INTEGER, 0);
        }

        public void setUsedFarmSlots(ElementsManager manager, Player player, int amount) {
            PersistentDataContainer data = player.getPersistentDataContainer();
            data.set(this.buildUsedFarmSlotsKey(manager), PersistentDataType.INTEGER, amount);
        }

        /**
         * Increase used farmslots by one
         *
         * @return true if the increase was successful, false if there are no free slots left
         */
        public boolean increaseUsedFarmSlots(ElementsManager manager, Player player) {
            // The limit includes inventory bonuses, so the same used count can be allowed or
            // refused depending on what the player carries.
            int maxFarmSlots = this.getMaxFarmSlots(manager, player);
            int usedFarmSlots = this.getUsedFarmSlots(manager, player);

            // With the default limit of 0 and no bonus items, 0 >= 0 refuses the placement, so a
            // type cannot be placed until its limit is raised.
            if (usedFarmSlots >= maxFarmSlots) {
                return false;
            }

            this.setUsedFarmSlots(manager, player, usedFarmSlots + 1);
            return true;
        }

        private NamespacedKey buildMaxFarmSlotsKey(ElementsManager manager) {
            return new NamespacedKey(manager.getPlugin(), "farm_slots/" + this.id + "/limit");
        }

        /**
         * Every inventory stack recognised as an IFarmSlotHolder adds its per-item bonus for this
         * type times the stack size. For example, a stack of 2 items worth 3 slots each adds 6 to
         * the stored limit.
         */
        public int getMaxFarmSlots(ElementsManager manager, Player player) {
            int extraSlots = 0;
            for (ItemStack item : player.getInventory().getContents()) {
                if (manager.getItems().getItem(item) instanceof IFarmSlotHolder holder) {
                    extraSlots += holder.getExtraFarmslots(this) * item.getAmount();
                }
            }
            return this.getMaxFarmSlotsRaw(manager, player) + extraSlots;
        }

        /**
         * Returns only the stored limit without inventory bonuses, falling back to
         * initialMaxSlots.
         */
        public int getMaxFarmSlotsRaw(ElementsManager manager, OfflinePlayer player) {
            PersistentDataContainer data = PersistentDataUtil.playerData(player);
            return data.getOrDefault(this.buildMaxFarmSlotsKey(manager), PersistentDataType.INTEGER, this.initialMaxSlots);
        }

        public void setMaxFarmSlots(ElementsManager manager, Player player, int amount) {
            PersistentDataContainer data = player.getPersistentDataContainer();
            data.set(this.buildMaxFarmSlotsKey(manager), PersistentDataType.INTEGER, amount);
        }

        /**
         * Adds to the raw stored limit, so carried bonuses are never written into it. A raw limit
         * of 2 increased by 3 stores and returns 5.
         */
        public int increaseMaxFarmSlots(ElementsManager manager, Player player, int amount) {
            int maxFarmSlots = this.getMaxFarmSlotsRaw(manager, player) + amount;
            this.setMaxFarmSlots(manager, player, maxFarmSlots);
            return maxFarmSlots;
        }

        /**
         * Removing the keys instead of writing zeros lets reads fall back to their defaults, which
         * for the limit is initialMaxSlots.
         */
        public void reset(ElementsManager manager, Player player) {
            PersistentDataContainer data = player.getPersistentDataContainer();
            data.remove(this.buildMaxFarmSlotsKey(manager));
            data.remove(this.buildUsedFarmSlotsKey(manager));
        }

        public String getId() {
            return this.id;
        }

        public String getGoalId() {
            return this.goalId;
        }

        public Material getMaterial() {
            return this.material;
        }
    }
}
