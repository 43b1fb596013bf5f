/*
 * Gives skill fruit items a timed experience bonus for one skill, kept on the player's persistent
 * data as an expiry timestamp and a multiplier under keys built from the skill id. onUse checks
 * the fruit against any active bonus, takes the item and extends the expiry. onSkill reads the
 * bonus back through getMultiplier and may double the dropped experience. A stored bonus stops
 * counting once its expiry has passed, though the entries are never removed here.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.items.modifiers.ISkillModifier;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.util.ItemUtil;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.Optional;
import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

public class SkillFruitListener implements Listener, ItemUtil {

    private final ElementsManager manager;

    /**
     * Supplies the per-skill-event roll in onSkill that decides whether experience is doubled.
     */
    private final Random random = new SecureRandom();

    public SkillFruitListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * Each skill gets its own expiry and multiplier keys under the plugin namespace, so bonuses
     * for different skills never overwrite each other.
     */
    private static NamespacedKey getExpiryKey(ElementsManager manager, SkillType skillType) {
        return new NamespacedKey(manager.getPlugin(), "skill_fruit/" + skillType.getId() + "/expiry");
    }

    private static NamespacedKey getMultiplierKey(ElementsManager manager, SkillType skillType) {
        return new NamespacedKey(manager.getPlugin(), "skill_fruit/" + skillType.getId() + "/multiplier");
    }

    public static Optional<Instant> getExpiry(Player player, ElementsManager manager, SkillType skillType) {
        Long expiryMillis = player.getPersistentDataContainer().get(getExpiryKey(manager, skillType), PersistentDataType.LONG);
        // An expiry at or before the current instant gives empty, so a lapsed bonus reads the same
        // as no bonus at all.
        return Optional.ofNullable(expiryMillis).map(Instant::ofEpochMilli).filter(expiry -> expiry.isAfter(Instant.now()));
    }

    public static Optional<Float> getMultiplier(Player player, ElementsManager manager, SkillType skillType) {
        // The expiry gates the multiplier: a stored multiplier whose expiry has passed is reported
        // as absent.
        if (getExpiry(player, manager, skillType).isEmpty()) {
            return Optional.empty();
        }
        return Optional.ofNullable(player.getPersistentDataContainer().get(getMultiplierKey(manager, skillType), PersistentDataType.FLOAT));
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (!(event.getItemObj() instanceof ISkillModifier mod)) {
            return;
        }

        // The in-hand use result is denied for every skill modifier item, including a fruit that
        // is rejected just below.
        event.setUseItemInHand(Event.Result.DENY);

        Player player = event.getPlayer();
        float multiplier = mod.getSkillMultiplier();
        Optional<Float> existingMultiplier = getMultiplier(player, this.manager, mod.getSkillType());
        // With no active bonus, orElse falls back to the fruit's own multiplier, so the difference
        // is zero and any fruit is accepted. With an active bonus, only an equal multiplier
        // (within the vector epsilon) passes; for example, an active 1.5 and a new 2.0 play the
        // fail sound and the item is kept.
        if (Math.abs(multiplier - existingMultiplier.orElse(multiplier)) > Vector.getEpsilon()) {
            player.playSound(FAIL_SOUND, player);
            return;
        }

        // Players in creative mode keep the fruit.
        if (player.getGameMode() != GameMode.CREATIVE) {
            event.getItem().subtract();
        }

        // Durations stack: if a bonus is still active, the new duration is added to its expiry;
        // otherwise it counts from now.
        Instant newExpiry = getExpiry(player, this.manager, mod.getSkillType())
                .orElseGet(Instant::now).plus(mod.getSkillDuration());

        player.getPersistentDataContainer().set(getExpiryKey(this.manager, mod.getSkillType()),
                PersistentDataType.LONG, newExpiry.toEpochMilli());
        // The multiplier is written every time, but the check above guarantees it matches any
        // bonus that is still active.
        player.getPersistentDataContainer().set(getMultiplierKey(this.manager, mod.getSkillType()),
                PersistentDataType.FLOAT, multiplier);

        player.playSound(SUCCESS_SOUND, player);
    }

    @EventHandler
    public void onSkill(ElementsSkillEvent event) {
        // The chance of doubling is multiplier minus one, since nextFloat lies in [0, 1). For
        // example, 1.25 doubles about a quarter of the time, and 2 or more always doubles.
        getMultiplier(event.getPlayer(), this.manager, event.getSkill().getType())
                .filter(multiplier -> this.random.nextFloat() <= multiplier - 1)
                .ifPresent(unused -> event.setDroppedExp(event.getDroppedExp() * 2));
    }

    /**
     * Current manager getting used.
     *
     * @return current manager getting used
     */
    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
