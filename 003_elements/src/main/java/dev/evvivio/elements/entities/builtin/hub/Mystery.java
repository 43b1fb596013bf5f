/*
 * Runs a hub villager that sells loot boxes for levels, identifies items held in hand, and feeds a
 * lottery pot shared by all players. Once a player has finished the technician quest, using the
 * villager first checks the held item: an identifiable item gets an identification offer, and
 * otherwise, once the kelp goal is finished, a loot box offer is shown. Each offer is a clickable
 * chat message whose callback does the actual purchase later. A box purchase charges a discounted
 * level cost, rolls the "loot_box" table, places or drops the loot, and passes the cost to the
 * lottery. A second listener lets players open containers next to this villager when another
 * handler has denied it.
 */
package dev.evvivio.elements.entities.builtin.hub;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.events.ElementsMysteryPotAddEvent;
import dev.evvivio.elements.events.ElementsMysteryPotWinEvent;
import dev.evvivio.elements.events.ElementsMysteryResultEvent;
import dev.evvivio.elements.goals.AbstractGoal;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.IIdentifiable;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class Mystery extends AbstractEntity<Villager> implements Listener {

    /**
     * Level-up sound at volume 2 and pitch 0, sent to every online player when someone wins the
     * lottery.
     */
    private static final Sound WIN_SOUND = Sound.sound()
            .type(Key.key("entity.player.levelup"))
            .volume(2F).pitch(0F).build();
    private static final int BOX_PRICE = 1000;
    /**
     * nextFloat returns values in [0, 1), and a purchase loses only when the roll is above 0.001,
     * so about one purchase in a thousand wins the pot.
     */
    private static final float WIN_CHANCE = 0.001F;
    /**
     * Comparing squared distances avoids a square root: a 10-block limit becomes a bound of 100.
     */
    private static final double MAX_DISTANCE = 10D, MAX_DISTANCE_SQ = MAX_DISTANCE * MAX_DISTANCE;

    /**
     * Used only for the lottery roll; loot generation uses ThreadLocalRandom instead.
     */
    private final Random random = new SecureRandom();
    private final LootTable lootTable;

    public Mystery(ElementsManager manager) {
        super(manager, Villager.class, "mystery", ElementsRarity.EPIC);

        // Check lootbox loot table
        NamespacedKey lootKey = new NamespacedKey(manager.getPlugin(), "loot_box");
        // Fails at construction with a NullPointerException naming the key if the plugin's
        // namespace has no loot_box table, so later purchases can rely on lootTable being set.
        this.lootTable = Preconditions.checkNotNull(Bukkit.getLootTable(lootKey),
                "Loot box loot can't be found for %s", lootKey);
    }

    /**
     * Builds a single flickering burst effect with a trail and applies it in the spawn callback,
     * and a detonation delay of 0 makes the rocket explode at once at the given spot.
     */
    public static void spawnFirework(Location location) {
        FireworkMeta fireworkData = (FireworkMeta) Bukkit.getItemFactory().getItemMeta(Material.FIREWORK_ROCKET);
        fireworkData.addEffect(FireworkEffect.builder()
                .with(FireworkEffect.Type.BURST)
                .flicker(true).trail(true)
                .withColor(Color.YELLOW, Color.BLUE,
                        Color.AQUA, Color.LIME,
                        Color.FUCHSIA, Color.RED,
                        Color.FUCHSIA).build());
        location.getWorld().spawn(location, Firework.class, false, firework -> {
            firework.setFireworkMeta(fireworkData);
            firework.setTicksToDetonate(0);
        });
    }

    @Override
    protected void configure(Villager entity) {
        // Keeps the villager still, unharmed, quiet and unable to pick up the items dropped in
        // front of it.
        entity.setProfession(Villager.Profession.CARTOGRAPHER);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VILLAGER_SPAWN_EGG);
    }

    /**
     * Listeners of the add event may change the amount, and the pot grows by whatever the event
     * holds afterwards. On a win, the return value of resetLotteryPotValue goes through the win
     * event, and the value the event holds afterwards is both granted to the buyer as levels and
     * announced. For example, if the pot stands at 5000 after the add and no listener changes it,
     * the buyer gains 5000 levels.
     */
    private void handleLotteryBuy(Player player, Villager entity, int value) {
        // Modify pot based on value
        var addEvent = new ElementsMysteryPotAddEvent(player, entity, value);
        addEvent.callEvent();
        this.manager.getPlayerWorld().addLotteryPotValue(addEvent.getValue());

        if (this.random.nextFloat() > WIN_CHANCE) {
            return; // No win
        }

        // Calculate win reward sum
        int finalValue = this.manager.getPlayerWorld().resetLotteryPotValue();
        var winEvent = new ElementsMysteryPotWinEvent(player, entity, finalValue);
        winEvent.callEvent();

        // Give player reward
        this.manager.getPlayerWorld().obtainLevel(player, winEvent.getValue());

        // Play win noise and message for everyone
        for (Player target : Bukkit.getOnlinePlayers()) {
            // Passing the target itself as emitter plays the sound at each listener's own
            // position, so distance does not matter.
            target.playSound(WIN_SOUND, target);
            target.sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.message.lottery-win",
                    player.name(), Component.text(winEvent.getValue()))));
        }
    }

    /**
     * Runs from chat click callbacks, which can fire long after the offer, so the buyer's world
     * and distance are checked again here. The order matters: payment, loot rolling with
     * unique-item handling, the result event, placement into the container, dropping the rest,
     * then the firework, message and lottery step.
     */
    private void handleLootboxBuy(Villager entity, Player player) {
        if (entity.getWorld() != player.getWorld() ||
                entity.getLocation().distanceSquared(player.getLocation()) > MAX_DISTANCE_SQ) {
            return; // Too far away
        }

        // Calculate discount
        float discount = this.manager.getPlayerWorld().calcLootboxDiscount(player);
        // Example: a discount of 0.25 gives 1000 × 0.75 = 750, and a discount of 0.3333 gives
        // 666.7, rounded up to 667. A discount of 0 charges the full 1000.
        int cost = NumberConversions.ceil(BOX_PRICE * (1 - discount));
        // When spentLevel reports false, the player gets a failure message and no loot is
        // generated.
        if (!this.manager.getPlayerWorld().spentLevel(player, cost)) {
            player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.dialogue.mystery.fail", Component.text(cost))));
            player.playSound(AbstractQuest.TASK_FAIL_SOUND, player);
            return; // Not enough levels
        }
        player.playSound(AbstractQuest.TASK_DONE_SOUND, player);

        // Prepare data
        Location entityLoc = entity.getLocation();
        Vector entityDir = entityLoc.getDirection();
        // The output spot is one step along the villager's facing direction, cloned so that later
        // in-place changes to entityLoc do not move it.
        Location outputLoc = entityLoc.clone().add(entityDir);

        // Generate loot
        LootContext context = new LootContext.Builder(player.getLocation())
                .killer(player).build();

        // Copied into an ArrayList because the list is changed below by set and retainAll.
        List<ItemStack> outputs = new ArrayList<>(
                this.lootTable.populateLoot(ThreadLocalRandom.current(), context));
        for (int i = 0; i < outputs.size(); i++) {
            ItemStack output = outputs.get(i);
            AbstractItem outputObj = this.manager.getItems().getItem(output);
            // A unique item must succeed in onObtain for this player. Otherwise its slot is
            // replaced with rotten flesh, so the list keeps the same size and order.
            if (outputObj instanceof AbstractUniqueItem uniqueOutputObj) {
                boolean success = uniqueOutputObj.onObtain(player);
                if (!success) {
                    // Item couldn't be obtained, replace with rotten flesh
                    outputs.set(i, this.createItem(Material.ROTTEN_FLESH));
                }
            }
        }
        new ElementsMysteryResultEvent(player, entity, outputs).callEvent();

        // Add items to output container, keep what didn't fit
        if (outputLoc.getBlock().getState(false) instanceof Container container) {
            // addItem returns the stacks that did not fit, and retainAll keeps only those in
            // outputs for the drop step. If the block ahead is not a container, every item is
            // dropped.
            outputs.retainAll(container.getInventory().addItem(outputs.toArray(ItemStack[]::new)).values());
        }

        // Drop items
        if (!outputs.isEmpty()) {
            // The block center is raised by 0.51, which puts the items just above the top face of
            // that block. Setting the owner restricts pickup to the buyer.
            Location spawnLoc = outputLoc.toCenterLocation().add(0, 0.51, 0);
            for (ItemStack output : outputs) {
                spawnLoc.getWorld().dropItem(spawnLoc, output, droppedItem ->
                        droppedItem.setOwner(player.getUniqueId()));
            }
        }
        // subtract and multiply change entityLoc and entityDir in place, which is harmless here
        // because neither is read again. The firework goes off two blocks behind the villager.
        spawnFirework(entityLoc.subtract(entityDir.multiply(2)));

        // Inform player about the opened lootbox
        player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.dialogue.mystery.success", Component.text(cost))
                .hoverEvent(Component.translatable("elements.dialogue.next-hover"))
                .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker ->
                        this.handleLootboxBuy(entity, clicker), Player.class)))));
        // The success message's callback calls this method again with the same villager, so a
        // player can keep buying boxes from chat.
        player.playSound(AbstractQuest.TASK_START_SOUND, player);

        // Modify pot based on value
        this.handleLotteryBuy(player, entity, cost);
    }

    /**
     * Receives use events for every custom entity. The event is cancelled as soon as it matches
     * this one, even when the player is then turned away by the quest check.
     */
    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        if (event.getEntityObj() != this) {
            return; // Wrong villager
        }

        event.setCancelled(true);
        Player player = event.getPlayer();
        AbstractQuest technician = this.manager.getQuests().getQuest("technician");
        if (technician != null && !technician.hasFinished(player)) {
            return; // Technician must be done
        }

        // Try to identify item in hand
        ItemStack handItem = player.getEquipment().getItem(event.getHand());
        AbstractItem itemObj = this.manager.getItems().getItem(handItem);
        // Identification takes precedence: a player holding an identifiable item never sees the
        // loot box offer on that click.
        if (itemObj instanceof IIdentifiable identifiable && identifiable.isIdentifiable(player, handItem)) {
            int cost = identifiable.getIdentifyCost(player, handItem);

            player.playSound(AbstractQuest.TASK_START_SOUND, player);
            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.dialogue.mystery.identify.price",
                            Component.text(cost))
                    .hoverEvent(Component.translatable("elements.dialogue.next-hover"))
                    .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> {
                        ItemStack updatedItem = clicker.getEquipment().getItem(event.getHand());
                        // The callback compares the hand item again with the item captured at
                        // offer time, so swapping or changing the item before clicking makes the
                        // click do nothing.
                        if (!updatedItem.equals(handItem)) {
                            return; // Not the same item
                        }

                        if (!this.manager.getPlayerWorld().spentLevel(player, cost)) {
                            player.playSound(AbstractQuest.TASK_FAIL_SOUND, player);
                            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.dialogue.mystery.identify.fail",
                                    Component.text(cost - player.getLevel()))));
                            return;
                        }

                        // Get identified item
                        ItemStack identifiedItem = identifiable.getIdentifiedItem(player, updatedItem);
                        // The identified item replaces the held item in the same hand slot the use
                        // event came from.
                        clicker.getEquipment().setItem(event.getHand(), identifiedItem);

                        // Inform player about the successful identification
                        player.playSound(AbstractQuest.TASK_DONE_SOUND, player);
                        player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.dialogue.mystery.identify.success")));
                    }, Player.class)))));
            return;
        }

        AbstractGoal kelpGoal = this.manager.getGoals().getGoal("kelp_villager_box");
        // The goal is checked without a player, so loot box offers stay closed for everyone until
        // it is finished (if the goal exists).
        if (kelpGoal != null && !kelpGoal.isFinished()) {
            return;
        }

        // Calculate discount
        float discount = this.manager.getPlayerWorld().calcLootboxDiscount(player);
        int cost = NumberConversions.ceil(BOX_PRICE * (1 - discount));
        // The pot shown is its value before this player's purchase adds to it.
        int potValue = this.manager.getPlayerWorld().getLotteryPotValue();

        player.playSound(AbstractQuest.TASK_START_SOUND, player);
        player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.dialogue.mystery.question",
                        Component.text(potValue), Component.text(cost))
                .hoverEvent(Component.translatable("elements.dialogue.next-hover"))
                .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker ->
                        this.handleLootboxBuy((Villager) event.getRightClicked(), clicker), Player.class)))));
    }

    /**
     * Runs at HIGH priority, so it sees denials made by handlers at lower priorities. It acts only
     * on right-clicks on a container block whose use was denied.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onOutputContainerOpen(PlayerInteractEvent event) {
        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null || event.useInteractedBlock() != Event.Result.DENY || !event.getAction().isRightClick()) {
            return;
        }

        if (!(clickedBlock.getState(false) instanceof Container)) {
            return; // Not a container
        }

        // Check whether the container is next to the mystery villager
        Collection<Villager> nearbyEntities = clickedBlock.getWorld().getNearbyEntitiesByType(this.entityClass,
                clickedBlock.getLocation().add(0.5, 0.5, 0.5),
                // Ugly hack to bypass inclusive coordinate check
                1 + Vector.getEpsilon(), 1 + Vector.getEpsilon(), 1 + Vector.getEpsilon());
        for (Villager nearbyEntity : nearbyEntities) {
            // Maps each nearby villager to its custom entity object and skips any that belong to a
            // different entity type. The first match restores the default result.
            if (this.manager.getEntities().getEntity(nearbyEntity) != this) {
                continue;
            }

            // Mystery villager found, re-allow interact event
            event.setUseInteractedBlock(Event.Result.DEFAULT);
            break;
        }
    }
}
