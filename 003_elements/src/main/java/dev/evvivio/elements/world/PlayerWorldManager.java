/*
 * Keeps each player's chosen dimension and the level statistics, sign counters and lottery pot
 * that depend on it. Choosing a dimension goes from trySwitch, through either a free switch or a
 * confirmation dialogue, into setSelectedDimension. That method updates the stored dimension id,
 * the player counts on the hub signs and the LuckPerms suffix. Several helpers scan a player's
 * inventory or armor for custom items and fold their rarity-based modifiers into experience, drop,
 * score and discount values. Level totals are kept twice under the same keys: once server-wide in
 * the manager's data container and once in each player's own container.
 */
package dev.evvivio.elements.world;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.blocks.builtin.mythic.ElementBlock;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsLevelLostEvent;
import dev.evvivio.elements.events.ElementsLevelObtainedEvent;
import dev.evvivio.elements.events.ElementsLevelSpentEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.builtin.mythic.ElementShard;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.items.modifiers.ExpDropModifier;
import dev.evvivio.elements.items.modifiers.IDropModifierHolder;
import dev.evvivio.elements.items.modifiers.IEqScoreBoost;
import dev.evvivio.elements.items.modifiers.IExpModifierHolder;
import dev.evvivio.elements.items.modifiers.ILootboxDiscount;
import dev.evvivio.elements.items.modifiers.IMcLevelModifierHolder;
import dev.evvivio.elements.items.modifiers.IShopDiscount;
import dev.evvivio.elements.items.modifiers.ItemDropModifier;
import dev.evvivio.elements.items.modifiers.McLevelModifier;
import dev.evvivio.elements.items.modifiers.ShopDiscount;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.AbstractSkill.SkillContext;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.entity.TeleportFlag;
import io.papermc.paper.math.BlockPosition;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.node.ScopedNode;
import net.luckperms.api.node.types.SuffixNode;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

import static dev.evvivio.elements.config.BuiltinConfigKeys.CONFIG_HUB;
import static dev.evvivio.elements.util.MessageDialogueBuilder.dialogue;
import static dev.evvivio.elements.util.PersistentDataUtil.playerData;
import static java.util.Objects.requireNonNullElse;
import static net.kyori.adventure.text.Component.empty;
import static net.kyori.adventure.text.Component.space;
import static net.kyori.adventure.text.Component.translatable;
import static net.kyori.adventure.text.TranslationArgument.numeric;
import static org.bukkit.persistence.PersistentDataType.BOOLEAN;
import static org.bukkit.persistence.PersistentDataType.INTEGER;
import static org.bukkit.persistence.PersistentDataType.STRING;

/**
 * Implements ItemUtil, whose getManager is supplied at the end of the class.
 */
@SuppressWarnings("UnstableApiUsage")
public class PlayerWorldManager implements ItemUtil {

    /**
     * Base equipment score for each vanilla armor material, summed over the four armor slots by
     * calcEquipmentScore. Materials not listed add 0. For example, full diamond gives 45+50+50+45
     * = 190, and full netherite gives 66+72+71+66 = 275.
     */
    private static final Map<Material, Integer> EQUIPMENT_SCORES = Map.ofEntries(
            Map.entry(Material.LEATHER_HELMET, 10),
            Map.entry(Material.LEATHER_CHESTPLATE, 15),
            Map.entry(Material.LEATHER_LEGGINGS, 15),
            Map.entry(Material.LEATHER_BOOTS, 10),

            Map.entry(Material.GOLDEN_HELMET, 25),
            Map.entry(Material.IRON_HELMET, 25),
            Map.entry(Material.CHAINMAIL_HELMET, 25),
            Map.entry(Material.GOLDEN_CHESTPLATE, 30),
            Map.entry(Material.IRON_CHESTPLATE, 30),
            Map.entry(Material.CHAINMAIL_CHESTPLATE, 30),
            Map.entry(Material.GOLDEN_LEGGINGS, 30),
            Map.entry(Material.IRON_LEGGINGS, 30),
            Map.entry(Material.CHAINMAIL_LEGGINGS, 30),
            Map.entry(Material.GOLDEN_BOOTS, 25),
            Map.entry(Material.IRON_BOOTS, 25),
            Map.entry(Material.CHAINMAIL_BOOTS, 25),

            Map.entry(Material.DIAMOND_HELMET, 45),
            Map.entry(Material.DIAMOND_CHESTPLATE, 50),
            Map.entry(Material.DIAMOND_LEGGINGS, 50),
            Map.entry(Material.DIAMOND_BOOTS, 45),

            Map.entry(Material.NETHERITE_HELMET, 66),
            Map.entry(Material.NETHERITE_CHESTPLATE, 72),
            Map.entry(Material.NETHERITE_LEGGINGS, 71),
            Map.entry(Material.NETHERITE_BOOTS, 66));
    /**
     * generateShardDropRarity fails whenever nextFloat() in [0,1) is above this value, so roughly
     * 4 of every 1000 eligible rolls pass.
     */
    public static final float SHARD_DROP_CHANCE = 0.004f;
    /**
     * Passed unchanged to ElementsRarity.getRandomWeighted once the shard roll has passed.
     */
    public static final float SHARD_DROP_WEIGHT = 0.42f;

    /**
     * Returned by getLotteryPotValue whenever no pot is stored, including right after
     * resetLotteryPotValue, so the pot restarts at 50000 rather than 0.
     */
    private static final int DEFAULT_POT_VALUE = 50000;

    /**
     * canSwitchFreely requires every skill to be at least this level; the free-switch message also
     * shows this value.
     */
    private static final int FREE_SWITCH_SKILL_LEVEL = 100;

    /**
     * One generator serves both the shard chance roll and the rarity pick.
     */
    private final Random random = new SecureRandom();

    private final ElementsManager manager;

    /**
     * Holds the selected dimension id as a string in the player's container; hasSelectedDimension
     * tests only whether the key is present.
     */
    private final NamespacedKey typeKey;
    /**
     * Presence-only flag: the stored boolean is never read.
     */
    private final NamespacedKey goalBossbarKey;
    /**
     * The key is stored in the manager's container, and the same object serves as the monitor for
     * the three lottery pot methods.
     */
    private final NamespacedKey lotteryPotKey;

    /**
     * Each level-total key is used both in the manager's container (server-wide total) and in the
     * player's container (personal total).
     */
    private final NamespacedKey totalLostLevelsKey;
    private final NamespacedKey totalSpentLevelsKey;
    private final NamespacedKey totalObtainedLevelsKey;

    /**
     * Only builds plugin-namespaced keys and has no side effects; online players are processed
     * separately by initialize.
     */
    public PlayerWorldManager(ElementsManager manager) {
        this.manager = manager;

        this.typeKey = new NamespacedKey(manager.getPlugin(), "world_type");
        this.goalBossbarKey = new NamespacedKey(manager.getPlugin(), "goal_bossbar");
        this.lotteryPotKey = new NamespacedKey(manager.getPlugin(), "lottery_pot");

        this.totalLostLevelsKey = new NamespacedKey(manager.getPlugin(), "total_lost_levels");
        this.totalSpentLevelsKey = new NamespacedKey(manager.getPlugin(), "total_spent_levels");
        this.totalObtainedLevelsKey = new NamespacedKey(manager.getPlugin(), "total_obtained_levels");
    }

    /**
     * Runs registerPlayer for everyone already online, which covers players who were connected
     * before this manager existed.
     */
    @ApiStatus.Internal
    public void initialize() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.registerPlayer(player);
        }
    }

    public void registerPlayer(Player player) {
        // The prompt is sent only once the hub has started and the player has no stored dimension
        // key.
        if (!this.hasSelectedDimension(player) && this.manager.getHubWorld().hasStarted()) {
            dialogue(Player.class)
                    .add(clicker -> {
                        EntityPosition tpPos = this.manager.getConfig(CONFIG_HUB).getTypeSelectionTeleportPos();
                        // The position is resolved against the player's world at click time, not
                        // against the hub world.
                        Location tpLoc = tpPos.toLocation(player.getWorld());
                        // RETAIN_OPEN_INVENTORY keeps any inventory the player has open, so the
                        // teleport does not close it.
                        player.teleport(tpLoc, TeleportFlag.EntityState.RETAIN_OPEN_INVENTORY);
                    }, translatable("elements.dialogue.info.no-world-type-selected"))
                    .buildAndSend(this.manager, player);
            player.playSound(player, Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
        }

        // The bossbar is shown only when both conditions hold: the player opted in and the goals
        // feature has bossbars enabled.
        if (this.hasSelectedGoalBossbar(player) && this.manager.getGoals().isShowBossbar()) {
            player.showBossBar(this.manager.getGoals().getBossbar());
        }
    }

    public Location getSpawnLocation(Player player, World currentWorld) {
        AbstractDimension selectedDimension = this.getSelectedDimension(player);
        // Players who are new or have no resolvable dimension are always sent to the hub spawn,
        // before any quest check.
        if (!player.hasPlayedBefore() || selectedDimension == null) {
            // keep player in hub till their dimension is selected
            return this.manager.getHubWorld().getSpawnLocation();
        }

        // A missing technician quest counts as progress 0, which keeps every player locked to
        // their own dimension.
        AbstractQuest technicianQuest = this.manager.getQuests().getQuest("technician");
        int technicianProgress = technicianQuest == null ? 0 : technicianQuest.getProgress(player);
        // For example, progress 5 returns the selected dimension's center whatever world the
        // player is in. Progress 6 inside some dimension returns that dimension's center, and
        // progress 6 in any other world falls through to the hub spawn.
        if (technicianProgress < 6) {
            // force players to stay in their dimensions till they have progressed far enough in the technician quest
            return selectedDimension.getContainer().getCenterLocation();
        } else {
            // The current world is matched to a dimension by its world key.
            AbstractDimension dimension = this.manager.getDimensions().getDimension(currentWorld.getKey());
            if (dimension != null) {
                // if player is in one of the dimensions, let them stay there
                return dimension.getContainer().getCenterLocation();
            }
        }

        // if none of the above conditions applied, teleport player back to hub
        return this.manager.getHubWorld().getSpawnLocation();
    }

    /**
     * Counts shards across the whole inventory, treating each element block as 64 shards. For
     * example, 10 shards plus 2 element blocks gives 10 + 128 = 138.
     */
    public int getShardCount(Player player) {
        int shardCount = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (itemObj instanceof ElementShard) {
                shardCount += stack.getAmount();
            } else {
                // The block lookup runs only when the stack is not a shard item.
                AbstractBlock blockObj = this.manager.getBlocks().getBlockDrop(stack);
                if (blockObj instanceof ElementBlock) {
                    shardCount += 64 * stack.getAmount();
                }
            }
        }
        return shardCount;
    }

    /**
     * Adds the extra experience from every matching modifier on every inventory item, not just the
     * held one. A modifier counts only when both its skill type and its material match; with no
     * matches the result is 0.
     */
    public int calcExtraExp(Player player, AbstractSkill skill, Material blockType) {
        int extraExp = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (!(itemObj instanceof IExpModifierHolder modHolder)) {
                continue;
            }
            // Custom items that report no rarity contribute nothing.
            ElementsRarity rarity = itemObj.getRarity(stack);
            if (rarity == null) {
                continue;
            }
            for (ExpDropModifier mod : modHolder.getExpModifiers(rarity)) {
                if (skill.getType() != mod.getSkillType() || blockType != mod.getMaterial()) {
                    continue;
                }
                extraExp += mod.getExtra();
            }
        }
        return extraExp;
    }

    /**
     * Matching percentages multiply, starting from the neutral value 1. For example, matches of
     * 1.5 and 1.2 give 1.8, and no match returns 1.
     */
    public float calcMcLevelModifier(Player player, AbstractSkill skill, Material blockType) {
        float modifier = 1;
        for (ItemStack stack : player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (!(itemObj instanceof IMcLevelModifierHolder modHolder)) {
                continue;
            }
            ElementsRarity rarity = itemObj.getRarity(stack);
            if (rarity == null) {
                continue;
            }
            for (McLevelModifier mod : modHolder.getMcLevelModifiers(rarity)) {
                if (skill.getType() != mod.getSkillType() || blockType != mod.getMaterial()) {
                    continue;
                }
                modifier *= mod.getPercentage();
            }
        }
        return modifier;
    }

    /**
     * Only the main-hand item counts. A non-holder item or a missing rarity returns the neutral
     * factor 1, and matching chances multiply together.
     */
    public float calcExtraDropChance(Player player, AbstractSkill skill, Material blockType) {
        ItemStack handItem = player.getEquipment().getItemInMainHand();
        AbstractItem itemObj = this.manager.getItems().getItem(handItem);
        if (!(itemObj instanceof IDropModifierHolder modHolder)) {
            return 1;
        }
        ElementsRarity rarity = itemObj.getRarity(handItem);
        if (rarity == null) {
            return 1;
        }
        float dropChance = 1;
        for (ItemDropModifier mod : modHolder.getDropModifiers(rarity)) {
            if (skill.getType() != mod.getSkillType() || blockType != mod.getMaterial()) {
                continue;
            }
            dropChance *= mod.getChance();
        }
        return dropChance;
    }

    /**
     * Adds the table score and any item boost for each armor slot. For example, a diamond
     * chestplate whose boost is 10 contributes 50 + 10 = 60.
     */
    public int calcEquipmentScore(Player player) {
        int eqScore = 0;
        for (ItemStack armorContent : player.getEquipment().getArmorContents()) {
            // Empty armor slots can be null and are skipped.
            if (armorContent == null) {
                continue;
            }
            eqScore += EQUIPMENT_SCORES.getOrDefault(armorContent.getType(), 0);

            AbstractItem itemObj = this.manager.getItems().getItem(armorContent);
            if (itemObj instanceof IEqScoreBoost booster) {
                ElementsRarity rarity = itemObj.getRarity(armorContent);
                if (rarity != null) {
                    eqScore += booster.getEqScoreBoost(rarity);
                }
            }
        }
        return eqScore;
    }

    /**
     * Discounts from all inventory items are added together; no upper limit is applied here.
     */
    public float calcLootboxDiscount(Player player) {
        float discount = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (itemObj instanceof ILootboxDiscount discounter) {
                ElementsRarity rarity = itemObj.getRarity(stack);
                if (rarity != null) {
                    discount += discounter.getLootboxDiscount(rarity);
                }
            }
        }
        return discount;
    }

    /**
     * Every discount entry whose predicate accepts the shop item adds its amount, summed across
     * the whole inventory with no cap applied here.
     */
    public float calcShopDiscount(Player player, ItemStack shopStack) {
        float discount = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (itemObj instanceof IShopDiscount discounter) {
                ElementsRarity rarity = itemObj.getRarity(stack);
                if (rarity == null) {
                    continue;
                }
                for (ShopDiscount discountData : discounter.getShopDiscounts(rarity)) {
                    if (discountData.getPredicate().test(shopStack)) {
                        discount += discountData.getDiscount();
                    }
                }
            }
        }
        return discount;
    }

    /**
     * Returns 0 when no rarity is drawn; otherwise the skill decides the reward for that rarity.
     */
    public int generateShardLevelDrop(AbstractSkill skill, SkillContext ctx) {
        ElementsRarity rarity = this.generateShardDropRarity(skill, ctx);
        if (rarity != null) {
            return skill.getLuckyDropReward(ctx, rarity);
        }
        return 0;
    }

    private @Nullable ElementsRarity generateShardDropRarity(AbstractSkill skill, SkillContext ctx) {
        Integer threshold = skill.getLuckyDropThreshold(ctx);
        // A null or negative threshold disables drops, as does a shard count below the threshold.
        // For example, with threshold 100 and 138 shards, the code moves on to the chance roll.
        if (threshold == null || threshold < 0 || this.getShardCount(ctx.player()) < threshold) {
            return null;
        } else if (this.random.nextFloat() > SHARD_DROP_CHANCE) {
            return null;
        } else {
            return ElementsRarity.getRandomWeighted(SHARD_DROP_WEIGHT, this.random);
        }
    }

    /**
     * Server-wide total; a missing value reads as 0.
     */
    public int getTotalLostLevels() {
        Integer value = this.manager.getPersistentDataContainer().get(this.totalLostLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    /**
     * Per-player total read through playerData, so it also works for offline players.
     */
    public int getTotalLostLevels(OfflinePlayer player) {
        Integer value = playerData(player).get(this.totalLostLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    /**
     * Both totals are read, increased and written back, and only then is the event fired, so
     * listeners see the updated numbers.
     */
    public void incrementLostLevels(Player player, int levels) {
        this.manager.getPersistentDataContainer()
                .set(this.totalLostLevelsKey, INTEGER, this.getTotalLostLevels() + levels);
        player.getPersistentDataContainer()
                .set(this.totalLostLevelsKey, INTEGER, this.getTotalLostLevels(player) + levels);
        new ElementsLevelLostEvent(this.manager, player, levels).callEvent();
    }

    public int getTotalSpentLevels() {
        Integer value = this.manager.getPersistentDataContainer().get(this.totalSpentLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    public int getTotalSpentLevels(OfflinePlayer player) {
        Integer value = playerData(player).get(this.totalSpentLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    /**
     * The obtained total records the requested amount as given.
     */
    public void obtainLevel(Player player, int amount) {
        player.giveExpLevels(amount);
        this.incrementObtainedLevels(player, amount);
    }

    /**
     * A non-forced spend fails instead of taking a player below level 0.
     */
    public boolean spentLevel(Player player, int amount) {
        return this.spentLevel(player, amount, false);
    }

    /**
     * Example: level 33 and amount 200 without force gives -167, so it returns false and changes
     * nothing. With force it clamps to 0, records 33 and returns true. At level 50, spending 20
     * leaves 30 and records 20.
     */
    public boolean spentLevel(Player player, int amount, boolean force) {
        int newLevel = player.getLevel() - amount;
        if (!force && newLevel < 0) {
            return false;
        }

        // The new level can be below zero at this point
        // if the "force" argument was used.
        newLevel = Math.max(0, newLevel);

        // If the player has less levels than they need to spend,
        // increment the spent levels only by what they actually
        // had before. Without this check, the player could spend
        // 200 levels and yet only lose/have less 33 levels.
        int actualAmount = player.getLevel() - newLevel;
        // The spent total and its event come before setLevel, so event listeners still see the
        // player's old level.
        this.incrementSpentLevels(player, actualAmount);

        player.setLevel(newLevel);
        return true;
    }

    /**
     * Public, so callers can record spent levels without changing the player's level.
     */
    public void incrementSpentLevels(Player player, int levels) {
        this.manager.getPersistentDataContainer()
                .set(this.totalSpentLevelsKey, INTEGER, this.getTotalSpentLevels() + levels);
        player.getPersistentDataContainer()
                .set(this.totalSpentLevelsKey, INTEGER, this.getTotalSpentLevels(player) + levels);
        new ElementsLevelSpentEvent(this.manager, player, levels).callEvent();
    }

    public int getTotalObtainedLevels() {
        Integer value = this.manager.getPersistentDataContainer().get(this.totalObtainedLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    public int getTotalObtainedLevels(OfflinePlayer player) {
        Integer value = playerData(player).get(this.totalObtainedLevelsKey, INTEGER);
        return requireNonNullElse(value, 0);
    }

    /**
     * Same read-add-write pattern as the lost and spent totals, ending with the obtained event.
     */
    public void incrementObtainedLevels(Player player, int levels) {
        this.manager.getPersistentDataContainer()
                .set(this.totalObtainedLevelsKey, INTEGER, this.getTotalObtainedLevels() + levels);
        player.getPersistentDataContainer()
                .set(this.totalObtainedLevelsKey, INTEGER, this.getTotalObtainedLevels(player) + levels);
        new ElementsLevelObtainedEvent(this.manager, player, levels).callEvent();
    }

    /**
     * Holding the same monitor as the add and reset methods means their calls to this method
     * re-enter the lock rather than block.
     */
    public int getLotteryPotValue() {
        synchronized (this.lotteryPotKey) {
            return requireNonNullElse(this.manager.getPersistentDataContainer().get(this.lotteryPotKey, INTEGER), DEFAULT_POT_VALUE);
        }
    }

    /**
     * The read and the write happen under one lock. For example, with no stored pot, adding 1000
     * stores and returns 51000.
     */
    public int addLotteryPotValue(int value) {
        synchronized (this.lotteryPotKey) {
            int newTotalValue = this.getLotteryPotValue() + value;
            this.manager.getPersistentDataContainer().set(this.lotteryPotKey, INTEGER, newTotalValue);
            return newTotalValue;
        }
    }

    /**
     * Returns the value from before the reset; removing the key makes the next read fall back to
     * 50000.
     */
    public int resetLotteryPotValue() {
        synchronized (this.lotteryPotKey) {
            int finalValue = this.getLotteryPotValue();
            this.manager.getPersistentDataContainer().remove(this.lotteryPotKey);
            return finalValue;
        }
    }

    public boolean hasSelectedGoalBossbar(Player player) {
        return player.getPersistentDataContainer().has(this.goalBossbarKey);
    }

    /**
     * False removes the key instead of storing false, because hasSelectedGoalBossbar checks only
     * whether the key is present.
     */
    public void setSelectedGoalBossbar(Player player, boolean selected) {
        if (selected) {
            player.getPersistentDataContainer().set(this.goalBossbarKey, BOOLEAN, true);
        } else {
            player.getPersistentDataContainer().remove(this.goalBossbarKey);
        }
    }

    /**
     * Any skill below 100 blocks free switching; with no skills registered, the result is true.
     */
    public boolean canSwitchFreely(Player player) {
        for (AbstractSkill skill : this.manager.getSkills()) {
            int level = this.manager.getSkills().getSkillLevel(player, skill);
            if (level < FREE_SWITCH_SKILL_LEVEL) {
                return false;
            }
        }
        return true;
    }

    public void trySwitch(Player player, AbstractDimension dimension) {
        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);
        // Compares dimension objects by identity, so reselecting the current dimension only gives
        // a failure sound and a message.
        if (selectedDimension == dimension) {
            player.playSound(FAIL_SOUND, player);
            player.sendMessage(this.manager.getPrefix().append(translatable(
                    "elements.commands.world.already-selected",
                    dimension.getName())));
            return;
        }

        // switch freely if all skills are at/above 100
        if (this.canSwitchFreely(player)) {
            player.sendMessage(this.manager.getPrefix().append(translatable(
                    "elements.commands.world.free-switch",
                    numeric(FREE_SWITCH_SKILL_LEVEL), dimension.getName())));
            this.setSelectedDimension(player, dimension);
            return;
        }

        // The dialogue text differs for a first choice and a switch. Clicking it runs
        // executeSwitch for the clicking player.
        dialogue(Player.class)
                .add(clicker -> this.executeSwitch(dimension, clicker), selectedDimension == null
                        ? translatable("elements.commands.world.confirmation.initial-info", dimension.getName())
                        : translatable("elements.commands.world.confirmation.switch-info", dimension.getName()))
                .buildAndSend(this.manager, player);
        player.playSound(player, Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 1f);
    }

    private void executeSwitch(AbstractDimension dimension, Player player) {
        // The previous dimension must be read before setSelectedDimension overwrites the stored
        // id.
        AbstractDimension prevSelected = this.getSelectedDimension(player);
        this.setSelectedDimension(player, dimension);
        // The extra switch notice is appended only when a previous dimension existed; otherwise an
        // empty component fills that argument.
        player.sendMessage(this.manager.getPrefix().append(translatable(
                "elements.commands.world.success",
                dimension.getName(),
                prevSelected == null
                        ? empty()
                        : space().append(translatable("elements.commands.world.success.switch-info")))));

        // reset the player only when switching away from a previously selected dimension
        if (prevSelected != null) {
            // Restores full health, food and saturation before the rest of the reset.
            player.setHealth(player.getMaxHealth());
            player.setFoodLevel(20);
            player.setSaturation(20f);
            player.setFireTicks(-20);

            // Clears the whole player inventory.
            player.getInventory().clear();

            // All three experience fields are zeroed, so no partial progress bar remains.
            player.setLevel(0);
            player.setTotalExperience(0);
            player.setExp(0f);
            player.clearActivePotionEffects();

            // Clearing the respawn location removes any bed or anchor spawn set in the old
            // dimension.
            player.setRespawnLocation(null);

            // Resetting quests also clears technician progress, so getSpawnLocation locks the
            // player back into the new dimension.
            for (AbstractQuest quest : this.manager.getQuests().getQuests()) {
                quest.resetPlayer(player);
            }
            this.manager.getSkills().resetPlayer(player);

            // Clears the auto-compact choice and removes the bossbar flag.
            AutoCompact.setSelectedType(this.manager, player, null);
            this.setSelectedGoalBossbar(player, false);

            // reset the player's total level stats
            player.getPersistentDataContainer().remove(this.totalObtainedLevelsKey);
            player.getPersistentDataContainer().remove(this.totalSpentLevelsKey);
            player.getPersistentDataContainer().remove(this.totalLostLevelsKey);
        }

        // The event fires after the dimension and reset are applied but before the teleport.
        new ElementsPlayerWorldSelectEvent(player, prevSelected, dimension).callEvent();

        player.teleport(dimension.getContainer().getCenterLocation());
        player.playSound(player, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        player.playSound(player, Sound.BLOCK_PORTAL_TRAVEL, 0.3f, 1f);
    }

    /**
     * An offset of 0 rewrites the sign from the stored count without changing it.
     */
    public void updateSignPlayerCount(AbstractDimension dimension) {
        this.increaseSignPlayerCount(dimension, 0);
    }

    /**
     * Each dimension has its own counter, keyed "count/" plus its id, in the manager's container,
     * with a missing value read as 0. For example, stored 4 with offset -1 stores and shows 3.
     */
    public void increaseSignPlayerCount(AbstractDimension dimension, int offset) {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        NamespacedKey countKey = new NamespacedKey(this.manager.getPlugin(), "count/" + dimension.getId());
        int playerCount = requireNonNullElse(dataContainer.get(countKey, INTEGER), 0);
        if (offset != 0) {
            // The compound assignment also updates the local value, so the sign shows the new
            // count.
            dataContainer.set(countKey, INTEGER, playerCount += offset);
        }
        this.updateSignPlayerCount(dimension, playerCount);
    }

    /**
     * Dimensions with no configured sign position are silently skipped.
     */
    public void updateSignPlayerCount(AbstractDimension dimension, int count) {
        Map<String, BlockPosition> signPositions = this.manager.getConfig(CONFIG_HUB).getSignPositions();
        BlockPosition signPos = signPositions.get(dimension.getId());
        if (signPos == null) {
            return;
        }

        World hubWorld = this.manager.getHubWorld().getWorld();
        // The sign position always refers to a block in the hub world.
        Block signBlock = hubWorld.getBlockAt(signPos.blockX(), signPos.blockY(), signPos.blockZ());
        // getState(false) reads the live state rather than a copy; any block that is not a sign is
        // left alone.
        if (!(signBlock.getState(false) instanceof Sign sign)) {
            return;
        }

        SignSide side = sign.getSide(Side.FRONT);
        // The configured line is 1-based, while the sign API is 0-based; for example, a configured
        // 2 becomes index 1.
        int line = this.manager.getConfig(CONFIG_HUB).getSignPlayerCountLine() - 1;
        Component text = side.line(line);
        // Only the text is replaced with the count; the existing line's style is kept.
        text = Component.text(count, text.style());
        side.line(line, text);
        // The first false means the update does not force the block type, and the second means no
        // physics update is applied.
        sign.update(false, false);
    }

    /**
     * Gives the player a priority-100 suffix built from the selected dimension's name in
     * MiniMessage form, scoped to this server's name. It does nothing without a resolvable
     * selection.
     */
    private void refreshSuffix(Player player, @Nullable AbstractDimension prevDimension) {
        AbstractDimension type = this.getSelectedDimension(player);
        if (type == null) {
            return;
        }

        // Both names are serialized before the LuckPerms callback, which then only compares and
        // adds plain strings.
        String serializedPrevSuffix = prevDimension == null ? null : MiniMessage.miniMessage().serialize(prevDimension.getName());
        String serializedSuffix = MiniMessage.miniMessage().serialize(type.getName());
        LuckPermsProvider.get().getUserManager().modifyUser(player.getUniqueId(), user -> {
            String serverName = LuckPermsProvider.get().getServerName();
            ScopedNode node = SuffixNode.builder(serializedSuffix, 100).withContext("server", serverName).build();
            if (serializedPrevSuffix != null) {
                // Removes every suffix node whose text equals the previous dimension's name,
                // whatever its priority or context.
                user.data().clear(existing -> existing instanceof SuffixNode suffix && suffix.getMetaValue().equals(serializedPrevSuffix));
            }
            user.data().add(node);
        });
    }

    /**
     * Lowercases with Locale.ROOT, so the id lookup does not depend on the server's default
     * locale.
     */
    private @Nullable String getSelectedDimensionRaw(Player player) {
        String dimensionName = player.getPersistentDataContainer().get(this.typeKey, STRING);
        return dimensionName == null ? null : dimensionName.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null when no id is stored or when the stored id does not resolve to a registered
     * dimension.
     */
    public @Nullable AbstractDimension getSelectedDimension(Player player) {
        String selectedDimensionRaw = this.getSelectedDimensionRaw(player);
        if (selectedDimensionRaw != null) {
            return this.manager.getDimensions().getDimension(selectedDimensionRaw);
        }
        return null;
    }

    /**
     * The order matters. The old count is decremented first, and the id is stored before
     * refreshSuffix because that method reads the new selection back. Reselecting the same
     * dimension gives -1 then +1, leaving the count unchanged.
     */
    public void setSelectedDimension(Player player, AbstractDimension dimension) {
        AbstractDimension prevSelected = this.getSelectedDimension(player);
        if (prevSelected != null) {
            this.increaseSignPlayerCount(prevSelected, -1);
        }

        player.getPersistentDataContainer().set(this.typeKey, PersistentDataType.STRING, dimension.getId());
        this.refreshSuffix(player, prevSelected);

        this.increaseSignPlayerCount(dimension, 1);
    }

    /**
     * A stored id that no longer resolves still counts here, so registerPlayer sends no prompt
     * while getSpawnLocation returns the hub spawn.
     */
    public boolean hasSelectedDimension(Player player) {
        return player.getPersistentDataContainer().has(this.typeKey);
    }

    /**
     * Supplies the manager that the ItemUtil interface needs.
     */
    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
