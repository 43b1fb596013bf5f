/*
 * Hub villager that sells shard-priced shop entries and raises item rarity in exchange for
 * experience levels. onUse does nothing until the technician quest is finished, then chooses the
 * shop or the upgrade list from the item in the hand that triggered the use. Both modes send chat
 * lines whose click callbacks do the actual purchase later, so the checks run again when the
 * player clicks. The shop entries hold per-player bought state: onWorldSwitch resets it, and
 * onPotionEffectChange reads it to keep purchased effects from being stripped.
 */
package dev.evvivio.elements.entities.builtin.hub;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.hub.gaius.AbstractShopEntry;
import dev.evvivio.elements.entities.builtin.hub.gaius.AttributeShopEntry;
import dev.evvivio.elements.entities.builtin.hub.gaius.EffectShopEntry;
import dev.evvivio.elements.entities.builtin.hub.gaius.ItemShopEntry;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.builtin.mythic.ElementShard;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.MessageDialogueBuilder;
import dev.evvivio.elements.util.UpgradeType;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

/**
 * Hub villager with two modes. A player holding an ElementShard gets the shard shop. Any other
 * use lists the player's single items that can be upgraded, paid for in levels.
 */
public class Gaius extends AbstractEntity<Villager> implements Listener {

    /**
     * Used as the top and bottom border that frames the shard shop message.
     */
    private static final Component SEPARATOR = Component.translatable("-".repeat(50), NamedTextColor.YELLOW);
    /**
     * Levels charged for one Gaius upgrade, keyed by the item's current rarity. Only UNCOMMON,
     * RARE and EPIC appear, so for any other rarity get returns null and the item is skipped, even
     * if the item reports an upgraded rarity. For example, an UNCOMMON item costs 5000 levels.
     */
    private static final Map<ElementsRarity, Integer> RARITY_UPGRADE_COST = Map.of(
            ElementsRarity.UNCOMMON, 5000,
            ElementsRarity.RARE, 20000,
            ElementsRarity.EPIC, 50000);

    /**
     * Built with List.of, so it is immutable. Rendering, resetting and the potion check all
     * iterate it in this order, so the declaration order is also the display order.
     */
    private final List<AbstractShopEntry> shardShopEntries;

    public Gaius(ElementsManager manager) {
        super(manager, Villager.class, "gaius", ElementsRarity.EPIC);

        // Eight entries: the key costs 64 shards and every other entry costs 512. The attribute
        // entry gets a constant UUID for its +8 max-health ADD_NUMBER modifier, so every
        // construction produces the same identifier. The key item is looked up once, here in the
        // constructor.
        this.shardShopEntries = List.of(
                new EffectShopEntry(this.manager, "regeneration", 512, PotionEffectType.REGENERATION),
                new EffectShopEntry(this.manager, "night_vision", 512, PotionEffectType.NIGHT_VISION),
                new EffectShopEntry(this.manager, "strength", 512, PotionEffectType.STRENGTH),
                new AttributeShopEntry(this.manager, "extra_hearts", 512, new UUID(6267437288116733000L, -4617311435889436250L), Attribute.GENERIC_MAX_HEALTH, AttributeModifier.Operation.ADD_NUMBER, 8.0),
                new EffectShopEntry(this.manager, "speed", 512, PotionEffectType.SPEED),
                new EffectShopEntry(this.manager, "water_breathing", 512, PotionEffectType.WATER_BREATHING),
                new EffectShopEntry(this.manager, "fire_resistance", 512, PotionEffectType.FIRE_RESISTANCE),
                new ItemShopEntry(this.manager, "key_no_nine", 64, this.getItem("key_no_nine")));
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.CLERIC);
        // With AI off the villager stays in place. Invulnerability, silence and no item pickup
        // keep it from being killed, heard or fed items.
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    // opens the shard shop or offers an upgrade
    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // Same identity filter as the other hub entities: only uses of this Gaius instance are
        // handled.
        if (event.getEntityObj() != this) return;

        event.setCancelled(true);

        Player player = event.getPlayer();

        // do nothing if technician quest hasn't been finished
        AbstractQuest technician = this.manager.getQuests().getQuest("technician");
        // A missing technician quest does not block Gaius. Only a registered quest that the player
        // has not finished does.
        if (technician != null && !technician.hasFinished(player)) return;

        // event.getHand() selects the main hand or the off hand, so the shard has to be in the
        // hand that triggered the use.
        ItemStack hand = player.getEquipment().getItem(event.getHand());
        AbstractItem itemObj = this.manager.getItems().getItem(hand);
        // A null or unregistered item is not an ElementShard, so an empty hand also leads to the
        // upgrade list.
        if (itemObj instanceof ElementShard) {
            this.handleShardClick(player);
        } else {
            this.handleUpgradeClick(player);
        }
    }

    @EventHandler
    public void onWorldSwitch(ElementsPlayerWorldSelectEvent event) {
        // The first world selection keeps bought state. Only later switches clear it, so purchases
        // last until the player changes worlds.
        if (event.isFirstSelect()) return;

        for (AbstractShopEntry shopEntry : this.shardShopEntries) {
            // reset bought state on world switch
            shopEntry.setBought(event.getPlayer(), false);
        }
    }

    /**
     * ignoreCancelled skips events that are already cancelled. HIGHEST priority runs this after
     * the lower-priority listeners, so the cancel here comes late in the chain.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPotionEffectChange(EntityPotionEffectEvent event) {
        // Only removals are considered. Adding or changing an effect always passes through.
        if (event.getAction() != EntityPotionEffectEvent.Action.CLEARED &&
                event.getAction() != EntityPotionEffectEvent.Action.REMOVED) return;

        if (!(event.getEntity() instanceof Player player)) return;
        // Removals with any other cause, such as the effect running out, are not blocked.
        if (event.getCause() != EntityPotionEffectEvent.Cause.MILK
            && event.getCause() != EntityPotionEffectEvent.Cause.COMMAND
            && event.getCause() != EntityPotionEffectEvent.Cause.DEATH) return;

        for (AbstractShopEntry shopEntry : this.shardShopEntries) {
            // Returns at the first bought effect entry with a matching type. Attribute and item
            // entries never match.
            if (shopEntry instanceof EffectShopEntry effectEntry
                && effectEntry.getEffectType().equals(event.getModifiedType())
                && effectEntry.hasBought(player)) {
                // bought effects can't be removed by milk, commands or death
                event.setCancelled(true);
                return;
            }
        }
    }

    private void handleShardClick(Player player) {
        // Builds a single component: the header, one line per entry, then the player's current
        // shard count, with SEPARATOR above and below.
        ComponentBuilder<?, ?> shopBuilder = Component.text()
                .appendNewline()
                .append(SEPARATOR).appendNewline()
                .append(Component.translatable("elements.dialogue.gaius.shop.header"))
                .appendNewline();

        for (AbstractShopEntry shopEntry : this.shardShopEntries) {
            shopBuilder.appendNewline();
            // Entries the player can't buy are still listed with their price, but without hover
            // text or a click action.
            if (!shopEntry.canBuy(player)) {
                shopBuilder.append(Component.translatable("elements.dialogue.gaius.shop.entry.unbuyable",
                        shopEntry.getInfo(), Component.text(shopEntry.getPrice())));
                continue;
            }

            shopBuilder.append(Component.translatable("elements.dialogue.gaius.shop.entry.buyable",
                            shopEntry.getInfo(), Component.text(shopEntry.getPrice()))
                    .hoverEvent(Component.translatable("elements.dialogue.next-hover"))
                    .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> {
                        // The callback allows unlimited clicks for two minutes, so buyability and
                        // shard count are checked again on every click.
                        // entry may no longer be buyable
                        if (!shopEntry.canBuy(clicker)) return;

                        // check whether enough shards are available
                        int shardCount = this.manager.getPlayerWorld().getShardCount(clicker);
                        // Example: 500 shards against a price of 512 leaves -12, so the plural
                        // message reports 12 missing. Being exactly one short leaves -1 and
                        // selects the singular text.
                        shardCount -= shopEntry.getPrice();

                        if (shardCount < 0) {
                            clicker.playSound(AbstractQuest.TASK_FAIL_SOUND, clicker);
                            clicker.sendMessage(this.manager.getPrefix().append(Component.translatable(
                                    shardCount == -1 ? "elements.dialogue.gaius.shop.shards-missing.singular"
                                    : "elements.dialogue.gaius.shop.shards-missing.plural",
                                    Component.text(-shardCount))));
                            return;
                        }

                        // try to buy the entry
                        boolean success = shopEntry.handleBuy(clicker);
                        if (!success) {
                            clicker.playSound(FAIL_SOUND, clicker);
                            return;
                        }

                        // The entry is marked active only after a successful buy. The potion
                        // listener checks hasBought, not this active flag.
                        shopEntry.setActive(clicker, true);
                        clicker.playSound(AbstractQuest.TASK_DONE_SOUND, clicker);
                        clicker.sendMessage(this.manager.getPrefix()
                                .append(Component.translatable("elements.dialogue.gaius.shop.success")));

                        // remove the spent shards
                        ItemStack shards = this.getItem(ElementShard.class)
                                .asQuantity(shopEntry.getPrice());
                        clicker.getInventory().removeItemAnySlot(shards);
                    }, Player.class), opts -> opts.uses(-1).lifetime(Duration.ofMinutes(2)))));
        }

        shopBuilder.appendNewline().appendNewline()
                .append(Component.translatable("elements.dialogue.gaius.shop.current-shards",
                        Component.text(this.manager.getPlayerWorld().getShardCount(player))))
                .appendNewline()
                .append(SEPARATOR);

        // The intro translation is added to the dialogue first, then the built shop component.
        MessageDialogueBuilder.dialogue(Player.class)
                .addI18n("elements.dialogue.gaius.shop.intro")
                .add(shopBuilder.build())
                .buildAndSend(this.manager, player);
        player.playSound(AbstractQuest.TASK_START_SOUND);
    }

    private void handleUpgradeClick(Player player) {
        // Starts with a prefixed intro line. Each upgradable item adds a clickable line below it,
        // and the whole list is sent as one message at the end.
        ComponentBuilder<?, ?> messageBuilder = Component.text()
                .append(this.manager.getPrefix())
                .append(Component.translatable("elements.dialogue.gaius.intro"));

        // find upgradable items in the inventory
        @Nullable ItemStack[] contents = player.getInventory().getContents();
        // The slot index is kept for each listed item, so the confirm step can check and replace
        // exactly that slot later.
        for (int i = 0; i < contents.length; i++) {
            ItemStack stack = contents[i];
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            // Only single items with a registered item type qualify. Stacks of two or more are
            // skipped, because the upgrade replaces the whole slot with one new item.
            if (itemObj == null || stack.getAmount() != 1) continue;

            ElementsRarity rarity = itemObj.getRarity(stack);
            // The item type chooses its own next rarity for the GAIUS upgrade path. A null rarity
            // on either side means the item can't be upgraded here.
            ElementsRarity newRarity = itemObj.getUpgradedRarity(rarity, UpgradeType.GAIUS);

            // skip items which can't be upgraded
            if (rarity == null || newRarity == null) continue;
            Integer cost = RARITY_UPGRADE_COST.get(rarity);
            if (cost == null) continue;

            // An effectively final copy of i, so the click lambdas can capture the slot.
            int index = i;
            messageBuilder.appendNewline()
                    .append(this.manager.getPrefix())
                    .append(Component.translatable("elements.dialogue.gaius.entry",
                                    rarity.getName(), itemObj.getName(rarity), Component.text(cost))
                            .hoverEvent(Component.translatable("elements.dialogue.gaius.entry.hover",
                                    rarity.getName(), itemObj.getName(rarity), Component.text(cost)))
                            .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> {
                                // confirmation message
                                Component confirm = Component.translatable("elements.dialogue.gaius.confirm",
                                                rarity.getName(), itemObj.getName(rarity), Component.text(cost))
                                        .hoverEvent(Component.translatable("elements.dialogue.gaius.confirm.hover",
                                                rarity.getName(), itemObj.getName(rarity), Component.text(cost)));
                                clicker.sendMessage(confirm.clickEvent(ClickEvent.callback(ClickCallback.widen(
                                        confirmAudience -> {
                                            Player confirmer = (Player) confirmAudience;

                                            // validate inventory contents
                                            @Nullable ItemStack[] updatedContents = confirmer.getInventory().getContents();
                                            ItemStack updatedStack = updatedContents[index];
                                            // The slot must still hold a stack equal to the one
                                            // that was listed. If the item was moved, changed or
                                            // removed in the meantime, the click does nothing.
                                            if (!stack.equals(updatedStack)) return;

                                            // try to consume the right amount of levels
                                            if (!this.manager.getPlayerWorld().spentLevel(confirmer, cost)) {
                                                confirmer.sendMessage(this.manager.getPrefix()
                                                        .append(Component.translatable("elements.dialogue.gaius.no-money",
                                                                Component.text(cost - confirmer.getLevel()))));
                                                player.playSound(AbstractQuest.TASK_FAIL_SOUND);
                                                return;
                                            }

                                            // now update the item and send messages:
                                            ItemStack newStack = itemObj.getItem(newRarity);
                                            updatedContents[index] = newStack;
                                            // The whole array, as read at confirm time, is written
                                            // back, so only the changed slot differs from the
                                            // inventory.
                                            player.getInventory().setContents(updatedContents);
                                            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.dialogue.gaius.success",
                                                    rarity.getName(), itemObj.getName(rarity), newRarity.getName(), itemObj.getName(newRarity), Component.text(cost))));
                                            player.playSound(AbstractQuest.TASK_DONE_SOUND);
                                        }, Player.class), opts -> opts.lifetime(Duration.ofMinutes(1)))));
                                player.playSound(AbstractQuest.TASK_START_SOUND);
                            }, Player.class), opts -> opts.lifetime(Duration.ofMinutes(1)))));
        }

        player.sendMessage(messageBuilder.build());
        player.playSound(AbstractQuest.TASK_START_SOUND);
    }

    /**
     * Returns the internal immutable list. Callers can read the entries and their per-player
     * state, but can't add or remove entries.
     */
    public List<AbstractShopEntry> getShardShopEntries() {
        return this.shardShopEntries;
    }
}
