/*
 * Runs the community center recycler: an Interaction at the configured position that takes
 * supported items in exchange for levels. Running totals are stored per item id in the recycler
 * entity's persistent data. reconfigure rebuilds one display group per unlocked item, made of a
 * hidden holder tagged with the item id, an ItemDisplay and a TextDisplay showing the total. Using
 * the recycler consumes the held stack, or every matching stack when sneaking, grants levels in
 * proportion to the amount, updates that item's total and display, and fires an
 * ElementsRecycleEvent. Any finished goal triggers a rebuild of every recycler so newly unlocked
 * items appear.
 */
package dev.evvivio.elements.entities.builtin;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.CommunityCenterConfig;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.events.ElementsRecycleEvent;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;
import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecyclerInputBox extends AbstractEntity<Interaction> implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");

    /**
     * In onInteract this is the divisor of the reward formula: each configured levelReward is paid
     * per 64 items.
     */
    public static final int LEVEL_REWARD_BASE = 64;

    /**
     * This key tags each holder with the item id it represents, and incrementInputCount uses it to
     * find the right text display.
     */
    private final NamespacedKey holderInputKey;

    public RecyclerInputBox(ElementsManager manager) {
        super(manager, Interaction.class, "recycler_input", ElementsRarity.SPECIAL);
        this.holderInputKey = new NamespacedKey(manager.getPlugin(), "recycler/holder_input_item");
    }

    /**
     * Each supported item gets its own counter key, namespaced under recycler/count/ followed by
     * the item id.
     */
    private NamespacedKey buildCountKey(String itemId) {
        return new NamespacedKey(this.manager.getPlugin(), "recycler/count/" + itemId);
    }

    /**
     * An item that has never been recycled has no entry and reads as 0.
     */
    public int getInputCount(Interaction recycler, String itemId) {
        return Objects.requireNonNullElse(recycler.getPersistentDataContainer()
                .get(this.buildCountKey(itemId), PersistentDataType.INTEGER), 0);
    }

    /**
     * The stored total is updated first, and then the matching counter display is refreshed.
     */
    public void incrementInputCount(Interaction recycler, String itemId, int count) {
        int newInputCount = this.getInputCount(recycler, itemId) + count;
        recycler.getPersistentDataContainer().set(this.buildCountKey(itemId),
                PersistentDataType.INTEGER, newInputCount);

        // Wrapping the lookup in a Supplier lets it run again after a rebuild. The holder's last
        // passenger is taken because reconfigure mounts the TextDisplay after the ItemDisplay.
        Supplier<Optional<Entity>> targetEntity = () -> recycler.getPassengers().stream()
                .filter(passenger -> itemId.equals(passenger.getPersistentDataContainer()
                        .get(this.holderInputKey, PersistentDataType.STRING)))
                .findAny()
                .map(holder -> (Entity) holder.getPassengers().getLast());
        // This rebuilds every display on the recycler, not only the missing one.
        if (targetEntity.get().isEmpty()) {
            // reconfigure display if input item was unlocked after recycler construction
            this.reconfigure(recycler);
        }
        // The lookup is evaluated again, so displays created by the rebuild above are found. If
        // the item is still locked or unresolvable, no text is updated.
        targetEntity.get().ifPresent(text -> {
            ((TextDisplay) text).text(Component.text(newInputCount));
        });
    }

    public Interaction spawn(World world) {
        // The interaction point comes from the recycler config and is centered on its block with
        // the 0.5 offsets.
        BlockPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER).recycler().interactPos();
        return super.spawn(pos.toLocation(world).add(0.5, 0.0, 0.5));
    }

    @Override
    protected void configure(Interaction entity) {
        entity.setResponsive(true);
        entity.customName(Component.empty());
    }

    @Override
    public void reconfigure(Interaction entity) {
        // Old holders and displays are removed first, so repeated rebuilds do not stack duplicate
        // displays.
        this.unconfigure0(entity); // remove old displays

        CommunityCenterConfig.RecyclerConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER).recycler();
        // One display group is built for each supported item in the recycler config that passes
        // both checks below.
        for (Map.Entry<String, CommunityCenterConfig.RecyclerConfig.ItemConfig> entry : config.supportedItems().entrySet()) {
            // check if item can be currently recycled
            IItemable itemable = this.manager.resolveItemable(entry.getKey(), entry.getValue().itemType());
            // An item id that cannot be resolved is logged and skipped, and the rebuild goes on
            // with the next item.
            if (itemable == null) {
                LOGGER.error("Can't find recycler input item '{}'", entry.getKey());
                continue;
            }
            // Items whose required goal is not finished get no display until a later rebuild.
            if (entry.getValue().requiredGoal() != null && !this.manager.getGoals().isFinished(entry.getValue().requiredGoal())) {
                continue; // required goal not done yet
            }

            // The hidden holder carries the item id through holderInputKey, and its two display
            // passengers hang from it.
            Interaction holder = entity.getWorld().spawn(entity.getLocation(), Interaction.class, false, interaction -> {
                interaction.setInteractionWidth(0.0F);
                interaction.setInteractionHeight(0.0F);
                interaction.setPersistent(false);
                interaction.setVisibleByDefault(false);
                entity.addPassenger(interaction);
                interaction.getPersistentDataContainer().set(this.holderInputKey,
                        PersistentDataType.STRING, entry.getKey());
            });

            Location loc = entity.getLocation();
            EntityPosition targetPos = entry.getValue().displayPos();

            // reset yaw & pitch, rotation is applied through the transformation matrix
            loc.setYaw(0.0F);
            loc.setPitch(0.0F);

            // The Supplier returns a fresh matrix on every call because JOML methods change the
            // matrix in place. The matrix rotates by the configured pitch and then yaw, and then
            // shifts by the offset from the recycler to the configured display position.
            Supplier<Matrix4f> matrix = () -> new Matrix4f()
                    .rotateLocalX(org.joml.Math.toRadians(targetPos.pitch()))
                    .rotateLocalY(org.joml.Math.toRadians(targetPos.yaw()))
                    .translateLocal((float) (targetPos.x() - entity.getX()),
                            (float) (targetPos.y() - entity.getY()),
                            (float) (targetPos.z() - entity.getZ()));

            entity.getWorld().spawn(loc, ItemDisplay.class, false, item -> {
                item.setTransformationMatrix(matrix.get());
                item.setItemStack(itemable.getItem());
                item.setPersistent(false);
                holder.addPassenger(item);
            });

            entity.getWorld().spawn(loc, TextDisplay.class, false, text -> {
                // The text matrix is the item matrix scaled by 2 and then moved 1.35 blocks down
                // in world space, so the count sits below its item.
                text.setTransformationMatrix(matrix.get().scale(2.0F)
                        .translateLocal(0.0F, -1.35F, 0.0F));
                text.setShadowed(true);

                // The text starts from the stored total, so a rebuild keeps the counts shown
                // before it.
                int inputCount = this.getInputCount(entity, entry.getKey());
                text.text(Component.text(inputCount));
                text.setPersistent(false);
                holder.addPassenger(text);
            });
        }
    }

    private void unconfigure0(Interaction entity) {
        for (Entity passenger : entity.getPassengers()) {
            if (passenger instanceof Display) {
                passenger.remove();
            } else if (passenger instanceof Interaction) {
                this.unconfigure0((Interaction) passenger);
                passenger.remove();
            }
        }
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VEX_SPAWN_EGG);
    }

    @EventHandler
    public void onGoalFinish(ElementsGoalFinishEvent event) {
        // Every Interaction in every world that is a recycler is rebuilt on any goal finish,
        // whether or not that goal unlocks a recycler item.
        for (World world : Bukkit.getWorlds()) {
            for (Interaction interaction : world.getEntitiesByClass(Interaction.class)) {
                if (!this.isEntity(interaction)) {
                    continue;
                }
                // reconfigure entity to show newly unlocked items
                this.reconfigure(interaction);
            }
        }
    }

    private boolean handleInteract(Player player, Interaction recycler, ItemStack stack) {
        if (stack.getAmount() < LEVEL_REWARD_BASE) {
            // not enough items to recycle
            return false;
        }

        IItemable itemable = this.manager.resolveItemable(stack);
        if (itemable == null) {
            // unsupported item cannot be recycled
            return false;
        }
        CommunityCenterConfig.RecyclerConfig.ItemConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER)
                .recycler().supportedItems().get(itemable.getId());
        if (config == null) {
            // item is not configured to be recycled => cannot be recycled
            return false;
        }
        if (config.requiredGoal() != null && !this.manager.getGoals().isFinished(config.requiredGoal())) {
            // required goal not done => cannot be recycled yet
            return false;
        }

        stack.subtract(LEVEL_REWARD_BASE);
        int increment = 1;

        if (player.isSneaking()) {
            for (ItemStack invStack : player.getInventory()) {
                // inventory items aren't collected here
            }
        }

        this.manager.getPlayerWorld().obtainLevel(player, config.levelReward() * increment);
        this.incrementInputCount(recycler, itemable.getId(), LEVEL_REWARD_BASE * increment);
        return true;
    }

    @EventHandler
    public void onInteract(ElementsEntityUseEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }
        // The use is cancelled before validation, so it is also consumed when recycling fails.
        event.setCancelled(true);

        Player player = event.getPlayer();
        ItemStack stack = player.getEquipment().getItem(event.getHand());
        // Validation follows the same order as reconfigure: the item must resolve, be configured,
        // and have its required goal finished.
        IItemable itemable = this.manager.resolveItemable(stack);
        if (itemable == null) {
            // unsupported item cannot be recycled
            player.playSound(FAIL_SOUND, player);
            return;
        }
        CommunityCenterConfig.RecyclerConfig.ItemConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_COMMUNITY_CENTER)
                .recycler().supportedItems().get(itemable.getId());
        if (config == null) {
            // item is not configured to be recycled => cannot be recycled
            player.playSound(FAIL_SOUND, player);
            return;
        }
        if (config.requiredGoal() != null && !this.manager.getGoals().isFinished(config.requiredGoal())) {
            // required goal not done => cannot be recycled yet
            player.playSound(FAIL_SOUND, player);
            return;
        }

        int count = 0;
        // When sneaking, every inventory stack that resolves to the same item is emptied and
        // counted, including the stack held in hand.
        if (player.isSneaking()) {
            for (ItemStack invStack : player.getInventory()) {
                IItemable invItemable = this.manager.resolveItemable(invStack);
                // Items are matched by reference equality of the resolved IItemable instances.
                if (invItemable != itemable) {
                    // not the configured item
                    continue;
                }

                int invCount = invStack.getAmount();
                invStack.setAmount(0);
                count += invCount;
            }
        } else {
            count += stack.getAmount();
            stack.setAmount(0);
        }

        // For example, a levelReward of 10 with 100 items gives 10 / 64 * 100 = 15.625, which is
        // rounded up to 16 levels.
        int reward = NumberConversions.ceil((double) config.levelReward() / LEVEL_REWARD_BASE * count);
        this.manager.getPlayerWorld().obtainLevel(player, reward);
        player.playSound(SUCCESS_SOUND, player);

        Interaction recycler = (Interaction) event.getRightClicked();
        // The total grows by the number of items actually consumed, not in multiples of
        // LEVEL_REWARD_BASE.
        this.incrementInputCount(recycler, itemable.getId(), count);

        // Listeners receive the event after items, levels and the total have already changed, and
        // they get both the count and the reward.
        new ElementsRecycleEvent(player, recycler, itemable, count, reward).callEvent();
    }
}
