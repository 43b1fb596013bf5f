/*
 * Defines a wand that costs mana and toggles the user's size through the scale attribute. Each use
 * looks for one of its own modifiers under the current key or the older fixed key. If neither is
 * present it adds a modifier that shrinks the player; otherwise it removes the one it found. In
 * both cases it fires an ElementsShrinkWandEvent first, then plays an enter or exit sound and a
 * sonic boom particle. On the shrink path only, a small random roll can teleport a player standing
 * on budding amethyst to the amethyst block world's spawn.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.google.common.collect.Sets;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsShrinkWandEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.custom.AmethystBlockWorldManager;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.Component.translatable;
import static org.bukkit.util.NumberConversions.floor;

public class ShrinkWand extends AbstractItem implements IManaConsumable {

    /**
     * Chance per shrink of the teleport roll; nextFloat returns values in [0, 1), so 0.05 succeeds
     * about once in twenty shrinks.
     */
    private static final float ERROR_CHANCE = 0.05F;
    /**
     * Key of an older modifier, matched alongside the current key so a player still carrying it is
     * grown back instead of getting a second shrink modifier.
     */
    private static final NamespacedKey LEGACY_MODIFIER_KEY = NamespacedKey.minecraft(
            new UUID(591015974968574457L, -7308870170956298125L).toString());

    private final AttributeModifier modifier;

    public ShrinkWand(ElementsManager manager) {
        super(manager, "shrink_wand", ElementsRarity.EPIC);
        // MULTIPLY_SCALAR_1 multiplies the value by (1 + amount), so -0.8 leaves 20% of the scale:
        // a base scale of 1.0 becomes 0.2.
        this.modifier = new AttributeModifier(new NamespacedKey(manager.getPlugin(),
                "shrink_wand_modifier"), -0.8, AttributeModifier.Operation.MULTIPLY_SCALAR_1);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.STICK, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(translatable("elements.item.shrink_wand.desc",
                    text(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 750;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        Player player = event.getPlayer();
        AttributeInstance attr = player.getAttribute(Attribute.GENERIC_SCALE);
        // When the player has no scale attribute, returns false without firing the event or
        // changing anything.
        if (attr == null) {
            return false;
        }

        // find an existing modifier, including the legacy one
        Optional<AttributeModifier> foundMod = attr.getModifiers().stream()
                .filter(mod -> mod.getKey().equals(LEGACY_MODIFIER_KEY)
                        || mod.getKey().equals(this.modifier.getKey()))
                .findAny();

        // Fired before the attribute changes, with true when the player is about to shrink and
        // false when growing back.
        new ElementsShrinkWandEvent(player, foundMod.isEmpty()).callEvent();
        if (foundMod.isEmpty()) {
            // add modifier
            attr.addModifier(this.modifier);
            // play sound
            player.getWorld().playSound(player,
                    Sound.BLOCK_BEEHIVE_ENTER, SoundCategory.PLAYERS,
                    1.0F, 1.0F);
        } else {
            // remove modifier
            attr.removeModifier(foundMod.get());
            // play sound
            player.getWorld().playSound(player,
                    Sound.BLOCK_BEEHIVE_EXIT, SoundCategory.PLAYERS,
                    1.0F, 1.0F);
        }

        Particle.SONIC_BOOM.builder()
                .receivers(Sets.union(Set.of(player), player.getTrackedBy()))
                .location(player.getEyeLocation())
                .extra(0.0)
                .count(1)
                .spawn();

        // 5% chance to send the player to the amethyst block world when shrinking
        if (foundMod.isEmpty()
                && ThreadLocalRandom.current().nextFloat() < ERROR_CHANCE) {
            // check if the player is standing on budding amethyst
            Material blockType = player.getWorld().getType(
                    floor(player.getX()),
                    floor(player.getY()) - 1,
                    floor(player.getZ()));
            if (blockType == Material.BUDDING_AMETHYST) {
                // send error message
                player.sendMessage(this.manager.getPrefix().append(
                        translatable("elements.item.shrink_wand.error-message")));
                // teleport player to the amethyst block world spawn
                player.teleportAsync(this.manager.getWorlds()
                        .getWorld(AmethystBlockWorldManager.class).getSpawnLocation());
            }
        }
        return true;
    }
}
