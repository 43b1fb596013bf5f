/*
 * A legendary netherite sword that, for 150 mana, strikes up to five nearby non-player living
 * entities at once with fully charged melee attacks. A setter handle for the server's private
 * attack-strength ticker is resolved once, when the class loads. onConsume selects the targets,
 * and before each hit chargeAttackStrength writes that ticker through the handle. The player's
 * normal attack routine then treats every swing as fully charged.
 */
package dev.evvivio.elements.items.builtin.legendary;

import com.destroystokyo.paper.util.SneakyThrow;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.minecraft.Util;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TheShredder extends AbstractItem implements IManaConsumable {

    /**
     * Util.make runs the lookup once, during class initialisation. If the field cannot be found,
     * the RuntimeException makes loading this class fail instead of failing later at use time.
     */
    private static final MethodHandle SET_ATTACK_STRENGTH_TICKER = Util.make(() -> {
        try {
            // privateLookupIn grants access to LivingEntity's private members, which findSetter
            // needs to reach a non-public field.
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(LivingEntity.class, MethodHandles.lookup());
            return lookup.findSetter(LivingEntity.class, "attackStrengthTicker", int.class);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Error while looking up setter for attack strength ticker", exception);
        }
    });

    private static final double DAMAGE_DISTANCE = 7;
    private static final int MAX_ENTITY_COUNT = 5;

    public TheShredder(ElementsManager manager) {
        super(manager, "the_shredder", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.NETHERITE_SWORD, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(
                    Component.translatable("elements.item.the_shredder.desc",
                            TranslationArgument.numeric(MAX_ENTITY_COUNT),
                            TranslationArgument.numeric(DAMAGE_DISTANCE),
                            TranslationArgument.numeric(this.getManaCost()))));
        });
    }

    @Override
    public int getManaCost() {
        return 150;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        Player player = event.getPlayer();
        Location playerLoc = player.getLocation();

        // Players, invulnerable entities and dead entities are removed. The rest are ordered by
        // squared distance, which gives the same order as true distance without square roots, and
        // cut to the nearest five. For example, eight eligible mobs within seven blocks yield the
        // five closest.
        List<org.bukkit.entity.LivingEntity> entities = playerLoc.getWorld()
                .getNearbyLivingEntities(playerLoc, DAMAGE_DISTANCE, (entity) -> !(entity instanceof Player))
                .stream()
                .filter(Predicate.not(Entity::isInvulnerable))
                .filter(Predicate.not(Entity::isDead))
                .sorted(Comparator.comparingDouble(entity -> entity.getLocation().distanceSquared(playerLoc)))
                .limit(MAX_ENTITY_COUNT)
                .toList();

        // With no eligible target the use reports false and nothing is attacked.
        if (entities.isEmpty()) {
            return false;
        }

        for (org.bukkit.entity.LivingEntity entity : entities) {
            // Recharging before every attack matters because an attack resets the ticker; without
            // it only the first target would take a full-strength hit.
            this.chargeAttackStrength(player);
            player.attack(entity);

            Particle.SONIC_BOOM.builder()
                    .receivers(entity.getTrackedBy())
                    .location(entity.getLocation())
                    .extra(0)
                    .count(1)
                    .spawn();
        }

        return true;
    }

    private void chargeAttackStrength(Player player) {
        try {
            ServerPlayer mcPlayer = ((CraftPlayer) player).getHandle();
            // 1200 ticks is far above a normal attack cooldown, so the charge ratio reaches its
            // maximum.
            SET_ATTACK_STRENGTH_TICKER.invoke(mcPlayer, 1200);
        } catch (Throwable throwable) {
            // SneakyThrow rethrows the Throwable from invoke unchanged, without wrapping or
            // declaring it.
            SneakyThrow.sneaky(throwable);
        }
    }
}
