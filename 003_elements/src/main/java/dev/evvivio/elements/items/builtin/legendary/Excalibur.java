/*
 * Defines a legendary golden sword that, when used with enough mana, strikes the entity the player
 * is looking at and plays a falling-sword effect on it. onConsume deals the damage with a damage
 * type registered under the plugin's namespace. It then spawns an enlarged item display of the
 * sword hovering above the target. Three scheduled tasks share that display's Transformation: a
 * drop after 2 ticks, a sink below the ground when the lifetime ends, and removal 20 ticks later.
 * Each mystery pot win also hands out a copy through onMysteryWin.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsMysteryPotWinEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.joml.Matrix4f;

public class Excalibur extends AbstractItem implements IManaConsumable, Listener {

    private static final int MAX_TARGET_DISTANCE = 20;
    private static final double ATTACK_DAMAGE = 100;

    /**
     * Height in blocks that the sword starts above its resting place. It is added as the last
     * matrix step, so it ends up in the translation unscaled and the first scheduled task can
     * subtract it again.
     */
    private static final float SWORD_OFF_Y = 5f;
    /**
     * 30 seconds converted to server ticks, which is 600 at 20 ticks per second. The sink
     * animation starts at this tick and removal follows 20 ticks later.
     */
    private static final int SWORD_LIFETIME = Tick.tick().fromDuration(Duration.ofSeconds(30L));

    private final DamageType damageType;

    public Excalibur(ElementsManager manager) {
        super(manager, "excalibur", ElementsRarity.LEGENDARY);

        var damageTypes = RegistryAccess.registryAccess().getRegistry(RegistryKey.DAMAGE_TYPE);
        // Looked up once per instance from the damage-type registry, so the entry must already be
        // registered when the item is constructed.
        this.damageType = damageTypes.get(new NamespacedKey(this.manager.getPlugin(), "excalibur_attack"));
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.GOLDEN_SWORD, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.excalibur.desc",
                    TranslationArgument.numeric(this.getManaCost()))));
            meta.setUnbreakable(true);
        });
    }

    @Override
    public int getManaCost() {
        return 1_500;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        // With false, blocks stop the ray, so only an entity in clear line of sight within 20
        // blocks is found.
        var target = event.getPlayer().getTargetEntity(MAX_TARGET_DISTANCE, false);
        // A missed ray, a non-damageable entity and an invulnerable one all end here with false,
        // before any damage is dealt or any display is spawned.
        if (!(target instanceof Damageable damageable) || damageable.isInvulnerable()) {
            return false;
        }

        damageable.damage(ATTACK_DAMAGE, DamageSource.builder(this.damageType)
                .withDirectEntity(event.getPlayer())
                .withDamageLocation(target.getLocation())
                .build());

        var spawnedDisplay = (ItemDisplay) target.getWorld().spawn(target.getLocation(),
                ItemDisplay.class, false, meta -> {
            meta.setItemStack(this.getItem());
            // Not persistent, so a display still present when its chunk is saved is not written to
            // disk.
            meta.setPersistent(false);
            // The local operations apply in order: tilt 120 degrees around Z, lift 0.375, scale
            // tenfold, then lift SWORD_OFF_Y blocks.
            meta.setTransformationMatrix(new Matrix4f()
                    // point upwards
                    .rotateLocalZ(org.joml.Math.toRadians(90f + 30f))
                    .translateLocal(0f, 0.375f, 0f)
                    // amplify and move upwards
                    .scaleLocal(10f).translateLocal(0f, SWORD_OFF_Y, 0f));
        });

        // This one Transformation object is shared by both later tasks; each edits its translation
        // and writes it back.
        Transformation transformation = spawnedDisplay.getTransformation();
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            // Removing the 5-block lift lets the client interpolate the sword down onto the target
            // over 3 ticks, starting at once.
            transformation.getTranslation().y -= SWORD_OFF_Y;
            spawnedDisplay.setTransformation(transformation);
            spawnedDisplay.setInterpolationDelay(0);
            spawnedDisplay.setInterpolationDuration(3);
            // Sent only to players tracking the display, one block above its location, as a single
            // particle with zero extra.
            Particle.SONIC_BOOM.builder().receivers(spawnedDisplay.getTrackedBy())
                    .location(spawnedDisplay.getLocation().add(0D, 1D, 0D))
                    .extra(0D).count(1).spawn();
        }, 2);
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            // Set to an absolute value, not a relative one, so over 20 ticks the sword slides down
            // to 32 blocks below the display's origin before removal.
            transformation.getTranslation().y = -32f;
            spawnedDisplay.setTransformation(transformation);
            spawnedDisplay.setInterpolationDelay(0);
            spawnedDisplay.setInterpolationDuration(20);
        }, SWORD_LIFETIME);
        // Removal happens at 620 ticks, right after the 20-tick sink finishes.
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(),
                spawnedDisplay::remove, SWORD_LIFETIME + 20);
        return true;
    }

    @EventHandler
    public void onMysteryWin(ElementsMysteryPotWinEvent event) {
        ItemUtil.giveItem(event.getPlayer(), this.getItem());
    }
}
