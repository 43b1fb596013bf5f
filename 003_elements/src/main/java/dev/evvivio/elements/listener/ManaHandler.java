/*
 * Keeps a mana pool for each player in their persistent data, refills it once per second up to a
 * cap derived from skill levels, and shows it on the action bar. The static helpers read and write
 * the stored amount and regeneration rate, so other code can check or spend mana. Item use events
 * let IManaConsumable items try to consume. The bar is refreshed only while a mana-displaying item
 * is held in either hand. Switching between worlds empties the pool.
 */
package dev.evvivio.elements.listener;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.items.modifiers.IManaDisplaying;
import dev.evvivio.elements.skills.AbstractSkill;

import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ManaHandler implements Listener {

    private static final List<EquipmentSlot> SHOW_SLOTS = List.of(EquipmentSlot.HAND, EquipmentSlot.OFF_HAND);
    private static final int SHOW_INTERVAL = 10; // every 0.5 seconds
    private static final int REGENERATE_INTERVAL = 20; // every 1 second
    private static final int MANA_PER_LEVEL = 5;

    private final ElementsManager manager;

    public ManaHandler(ElementsManager manager) {
        this.manager = manager;
    }

    private static NamespacedKey buildManaKey(ElementsManager manager) {
        return new NamespacedKey(manager.getPlugin(), "mana/amount");
    }

    /**
     * Unset mana reads as 0.
     */
    public static int getMana(ElementsManager manager, Player player) {
        return Objects.requireNonNullElse(player.getPersistentDataContainer()
                .get(buildManaKey(manager), PersistentDataType.INTEGER), 0);
    }

    /**
     * Stores the value as given, with no clamp to the limit or to zero.
     */
    public static void setMana(ElementsManager manager, Player player, int mana) {
        player.getPersistentDataContainer().set(buildManaKey(manager), PersistentDataType.INTEGER, mana);
    }

    public static boolean hasMana(ElementsManager manager, Player player, int mana) {
        return getMana(manager, player) >= mana;
    }

    /**
     * Either spends the full amount and returns true, or leaves the stored mana untouched and
     * returns false; with 10 stored and 15 requested, nothing changes.
     */
    public static boolean consumeMana(ElementsManager manager, Player player, int mana) {
        int currentMana = getMana(manager, player);
        if (currentMana >= mana) {
            setMana(manager, player, currentMana - mana);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The cap is the sum of the player's levels in every skill times MANA_PER_LEVEL, so levels 3
     * and 4 give 35; a player with no skill levels has a cap of 0 and never regenerates.
     */
    public static int getManaLimit(ElementsManager manager, Player player) {
        int totalSkillLevel = 0;
        for (AbstractSkill skill : manager.getSkills()) {
            totalSkillLevel += manager.getSkills().getSkillLevel(player, skill);
        }
        return totalSkillLevel * MANA_PER_LEVEL;
    }

    /**
     * True when the custom item in the main hand or off hand displays mana and agrees to for this
     * player; other items are skipped.
     */
    private boolean shouldShowManaBar(Player player) {
        for (EquipmentSlot slot : SHOW_SLOTS) {
            ItemStack stack = player.getEquipment().getItem(slot);
            if (!(this.manager.getItems().getItem(stack) instanceof IManaDisplaying displaying)) continue;
            if (displaying.shouldShowManaBar(player)) return true;
        }
        return false;
    }

    public static void showManaBar(ElementsManager manager, Player player) {
        int amount = getMana(manager, player);
        int limit = getManaLimit(manager, player);
        showManaBar(player, amount, limit);
    }

    public static void showManaBar(Player player, int amount, int limit) {
        player.sendActionBar(Component.translatable("elements.message.mana.info",
                new ComponentLike[]{TranslationArgument.numeric(amount), TranslationArgument.numeric(limit)}));
    }

    private static NamespacedKey buildManaRegenrationKey(ElementsManager manager) {
        return new NamespacedKey(manager.getPlugin(), "mana/regeneration");
    }

    /**
     * Points regained per regeneration step, defaulting to 1 until raised.
     */
    public static int getManaRegenration(ElementsManager manager, Player player) {
        return player.getPersistentDataContainer().getOrDefault(
                buildManaRegenrationKey(manager), PersistentDataType.INTEGER, 1);
    }

    /**
     * Each call raises the stored rate by one from its current value, so the first call on a fresh
     * player stores 2.
     */
    public static void increaseManaRegeneration(ElementsManager manager, Player player) {
        player.getPersistentDataContainer().set(buildManaRegenrationKey(manager),
                PersistentDataType.INTEGER, getManaRegenration(manager, player) + 1);
    }

    @EventHandler
    public void onWorldSwitch(ElementsPlayerWorldSelectEvent event) {
        // A null previous type means this is the player's first world selection, so there is
        // nothing to clear.
        if (event.getPreviousType() == null) return;

        setMana(this.manager, event.getPlayer(), 0); // clear mana on switch from dimension to dimension
    }

    @EventHandler
    public void onInteract(ElementsItemUseEvent event) {
        if (event.getItemObj() instanceof IManaConsumable consumable) {
            boolean success = consumable.tryConsume(event);
            // The bar is refreshed only after a successful consume, and only while a
            // mana-displaying item is held.
            if (success && this.shouldShowManaBar(event.getPlayer())) {
                showManaBar(this.manager, event.getPlayer());
            }
        }
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        if (event.getTickNumber() % SHOW_INTERVAL == 0) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (this.shouldShowManaBar(player)) {
                    showManaBar(this.manager, player);
                }
            }
        }

        // Tick numbers divisible by 20 also hit the display interval, so on those ticks the bar
        // can be sent twice.
        if (event.getTickNumber() % REGENERATE_INTERVAL == 0) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                int amount = getMana(this.manager, player);
                int limit = getManaLimit(this.manager, player);
                // Players at or above the cap are skipped, so mana above a lowered cap is kept,
                // not reduced.
                if (amount >= limit) continue;

                int regenration = getManaRegenration(this.manager, player);
                // Capped at the limit: 34 mana with a cap of 35 and a rate of 3 gives 35.
                amount = Math.min(limit, amount + regenration);

                setMana(this.manager, player, amount);
                if (this.shouldShowManaBar(player)) {
                    showManaBar(player, amount, limit);
                }
            }
        }
    }
}
