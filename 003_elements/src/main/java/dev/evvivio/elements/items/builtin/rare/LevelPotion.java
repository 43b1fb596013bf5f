/*
 * Defines a rare potion that, once drunk, gives the player a timed chance to double the experience
 * and levels from skill events. Drinking stores an expiry time in epoch milliseconds in the
 * player's persistent data. getExpiry reads it back and treats a missing or past value as empty,
 * and the skill handler uses that same check to decide whether the boost applies. A repeat drink
 * extends the current expiry instead of restarting it.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;

public class LevelPotion extends AbstractItem implements Listener {

    /**
     * Time added per drink; the lore also shows it, as 15 minutes.
     */
    private static final Duration DURATION = Duration.ofMinutes(15);
    /**
     * Only the part above 1 is used, both as the roll chance and as the lore percentage: 1.1 gives
     * 0.1, shown as round(0.1 × 100) = 10.
     */
    private static final float BOOST_MULTIPLIER = 1.1f;

    private final Random random = new SecureRandom();
    private final NamespacedKey expiryKey;

    public LevelPotion(ElementsManager manager) {
        super(manager, "level_potion", ElementsRarity.RARE);
        this.expiryKey = new NamespacedKey(manager.getPlugin(), "level_potion/expiry");
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(PotionMeta.class, Material.POTION, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.setColor(Color.fromRGB(0x369F55));
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
            meta.lore(List.of(Component.translatable("elements.item.level_potion.desc",
                    TranslationArgument.numeric(DURATION.toMinutes()),
                    TranslationArgument.numeric(NumberConversions.round((BOOST_MULTIPLIER - 1) * 100)))));
            meta.setMaxStackSize(64);
        });
    }

    /**
     * Returns the stored expiry only while it is still in the future, so an expired entry acts the
     * same as no entry.
     */
    public Optional<Instant> getExpiry(Player player) {
        Long expiryMillis = player.getPersistentDataContainer().get(this.expiryKey, PersistentDataType.LONG);
        return Optional.ofNullable(expiryMillis)
                .map(Instant::ofEpochMilli)
                .filter(expiry -> expiry.isAfter(Instant.now()));
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        event.setUseItemInHand(Event.Result.DENY);
        Player player = event.getPlayer();

        if (player.getGameMode() != GameMode.CREATIVE) {
            event.getItem().subtract();
        }

        // Time stacks: with 5 minutes left, the new expiry is now plus 20 minutes; with none left,
        // it is now plus 15.
        Instant newExpiry = this.getExpiry(player).orElseGet(Instant::now).plus(DURATION);
        player.getPersistentDataContainer().set(this.expiryKey, PersistentDataType.LONG, newExpiry.toEpochMilli());
        player.playSound(SUCCESS_SOUND, player);
    }

    @EventHandler
    public void onSkill(ElementsSkillEvent event) {
        // while active, there is a chance to double the gained experience and levels
        this.getExpiry(event.getPlayer()).filter($ -> random.nextFloat() <= BOOST_MULTIPLIER - 1).ifPresent($ -> {
            event.setMcExp(event.getMcExp() * 2);
            event.setMcLevel(event.getMcLevel() * 2);
        });
    }
}
