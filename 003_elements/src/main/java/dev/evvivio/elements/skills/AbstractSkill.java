/*
 * Base for skills whose experience is stored per player and turned into levels by SkillCalc.
 * addExp reads the total through SkillManager, clamps and stores the new total, reports progress
 * and fires ElementsSkillExpEvent. Subclasses decide in isValid whether a SkillContext counts, and
 * may override hooks such as the drop values that default to zero or null.
 */
package dev.evvivio.elements.skills;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsSkillExpEvent;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractSkill implements ItemUtil {

    private static final Sound LEVEL_UP_SOUND = Sound.sound()
            .type(Key.key("block.beacon.activate"))
            .build();

    protected final ElementsManager manager;
    private final SkillType id;
    private final NamespacedKey key;
    private final NamespacedKey totalKey;

    protected AbstractSkill(ElementsManager manager, SkillType id) {
        this.manager = manager;
        this.id = id;
        this.key = id.buildKey(manager);
        // For key path "skill/mining" the companion key is "skill/mining_total", which
        // SkillManager uses to record the highest level reached.
        this.totalKey = new NamespacedKey(this.key.getNamespace(), this.key.getKey() + "_total");
    }

    public int addExp(Player player, int exp) {
        final int prevExp = this.manager.getSkills().getTotalSkillExp(player, this);
        final int prevLevel = SkillCalc.getLevel(prevExp);

        // The total is clamped at SkillCalc.MAX_TOTAL_SKILL_EXP, the total for level 100
        // (3,293,000), so levels stop rising at 100.
        final int skillExp = Math.min(prevExp + exp, SkillCalc.MAX_TOTAL_SKILL_EXP);
        this.manager.getSkills().setTotalSkillExp(player, this, skillExp);
        final int level = SkillCalc.getLevel(skillExp);

        // Example: going from 250 to 310 moves level 2 to level 3, so the action bar shows 310
        // against 450, the total for level 4. The level-up message and sound then follow.
        final int nextLevelExp = SkillCalc.getTotalExp(level + 1);
        player.sendActionBar(Component.translatable("elements.skill.actionbar", this.getName(),
                Component.text(skillExp), Component.text(nextLevelExp)));

        if (prevLevel != level) {
            player.sendMessage(Component.translatable("elements.skill.next-level", this.getName(), Component.text(level)));
            player.playSound(LEVEL_UP_SOUND, player);
        }

        // Fired after the new total is stored, so listeners see the saved value along with both
        // the previous and the new exp and level.
        new ElementsSkillExpEvent(player, this, prevExp, prevLevel, skillExp, level).callEvent();

        return skillExp;
    }

    protected boolean isInHome(SkillContext ctx) {
        AbstractDimension dimension = this.manager.getPlayerWorld().getSelectedDimension(ctx.player());
        // True only when the player has a selected dimension and is standing in the world that
        // dimension's container points to.
        return dimension != null && ctx.player().getWorld().getKey().equals(dimension.getContainer().getWorldKey());
    }

    public abstract boolean isValid(SkillContext ctx);

    public boolean shouldShowSkillMultiplier(Player player) {
        return true;
    }

    public int getDroppedExp(SkillContext ctx) {
        return 0;
    }

    /**
     * Defaults to getDroppedExp, so a subclass that overrides only that method changes both
     * values.
     */
    public int getDroppedMcExp(SkillContext ctx) {
        return this.getDroppedExp(ctx);
    }

    public int getDroppedMcLevel(SkillContext ctx) {
        return 0;
    }

    public @Nullable Integer getLuckyDropThreshold(SkillContext ctx) {
        return null;
    }

    public int getLuckyDropReward(SkillContext ctx, ElementsRarity rarity) {
        return 0;
    }

    public SkillType getType() {
        return this.id;
    }

    public NamespacedKey getKey() {
        return this.key;
    }

    public NamespacedKey getTotalKey() {
        return this.totalKey;
    }

    public String getId() {
        return this.id.getId();
    }

    public Component getName() {
        return this.id.getName();
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    public enum SkillSource {
        BLOCK_BREAK,
        FISH_CAUGHT,
    }

    /**
     * Block, material and block data are null for contexts built from a source alone, so isValid
     * implementations must check them before use.
     */
    public record SkillContext(Player player, SkillSource source, @Nullable Block block, @Nullable Material material, @Nullable BlockData blockData) {
        public SkillContext(Player player, SkillSource source) {
            this(player, source, null, null, null);
        }

        public SkillContext(Player player, Block block) {
            this(player, SkillSource.BLOCK_BREAK, block, block.getType(), block.getBlockData());
        }

        public ItemStack item(EquipmentSlot slot) {
            return this.player.getEquipment().getItem(slot);
        }
    }
}
