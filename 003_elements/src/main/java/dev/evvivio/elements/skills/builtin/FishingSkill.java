/*
 * Turns fishing catches into skill rewards and reshapes some of them, acting only on CAUGHT_FISH.
 * At HIGH priority, one handler empties element shard catches until the amethyst villager box goal
 * is finished. Another replaces a guardian spawn egg catch with a live guardian thrown toward the
 * player. At MONITOR priority, onFish takes the first registered skill valid for a FISH_CAUGHT
 * context and lets an ElementsSkillEvent adjust or cancel its amounts. It then grants whatever
 * remains.
 */
package dev.evvivio.elements.skills.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.items.builtin.mythic.ElementShard;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillTypes24;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.Nullable;

public class FishingSkill extends AbstractSkill implements Listener {

    public FishingSkill(ElementsManager manager) {
        super(manager, SkillTypes24.FISHING);
    }

    @Override
    public boolean shouldShowSkillMultiplier(Player player) {
        return manager.getSkills().getTotalSkillExp(player, this) > 0;
    }

    @Override
    public boolean isValid(SkillContext ctx) {
        return ctx.source() == SkillSource.FISH_CAUGHT;
    }

    @Override
    public int getDroppedExp(final SkillContext ctx) {
        return 100;
    }

    @Override
    public int getDroppedMcExp(final SkillContext ctx) {
        return 1;
    }

    @Override
    public @Nullable Integer getLuckyDropThreshold(final SkillContext ctx) {
        return manager.getGoals().isFinished("amethyst_villager_box") ? 256 : null;
    }

    @Override
    public int getLuckyDropReward(final SkillContext ctx, final ElementsRarity rarity) {
        // Only UNCOMMON pays out, at 2000; every other rarity gives 0.
        return switch (rarity) {
            case UNCOMMON -> 2000;
            default -> 0;
        };
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onElementShardFish(PlayerFishEvent event) {
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) {
            return;
        }

        // Any caught entity that is not a dropped item is skipped.
        if (!(event.getCaught() instanceof Item item)) {
            return;
        }

        if (manager.getItems().getItem(item.getItemStack()) instanceof ElementShard
                && !manager.getGoals().isFinished("amethyst_villager_box")) {
            // Disable until Amethyst Villager Box is obtained
            item.getItemStack().setAmount(0);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onGuardianFish(PlayerFishEvent event) {
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) {
            return;
        }

        if (!(event.getCaught() instanceof Item item)) {
            return;
        }

        if (item.getItemStack().getType() != Material.GUARDIAN_SPAWN_EGG) {
            return;
        }

        // The egg is cleared rather than the event cancelled, so the event stays uncancelled and
        // onFish still grants rewards for this catch.
        item.setItemStack(ItemStack.empty());
        item.getWorld().spawn(item.getLocation(), Guardian.class, false, guardian -> {
            double diffX = event.getPlayer().getX() - event.getHook().getX();
            double diffY = event.getPlayer().getY() - event.getHook().getY();
            double diffZ = event.getPlayer().getZ() - event.getHook().getZ();
            // The fourth root of the player-to-hook distance adds lift that grows slowly with
            // range. At a distance of 16, factor is 2, so the upward component gets 0.16 on top of
            // a tenth of the height difference.
            double factor = Math.sqrt(Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ));

            // pull the guardian from the hook towards the player
            guardian.setVelocity(new Vector(
                    diffX * 0.1,
                    diffY * 0.1 + factor * 0.08,
                    diffZ * 0.1));

            // The key uses the plugin's own namespace, so drops come from the plugin's
            // entities/fishing/guardian table.
            LootTable lootTable = Bukkit.getLootTable(new NamespacedKey(manager.getPlugin(), "entities/fishing/guardian"));
            guardian.setLootTable(lootTable);
        });
    }

    /**
     * MONITOR with ignoreCancelled runs after the HIGH handlers above, and not at all if a
     * listener cancelled the catch.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onFish(final PlayerFishEvent event) {
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) {
            return;
        }

        final Player player = event.getPlayer();
        final SkillContext ctx = new SkillContext(player, SkillSource.FISH_CAUGHT);

        AbstractSkill skill = null;
        // The first valid skill wins, so registration order decides which skill takes fishing
        // rewards when more than one accepts FISH_CAUGHT.
        for (final AbstractSkill pkill : manager.getSkills()) {
            if (pkill.isValid(ctx)) {
                skill = pkill;
                break;
            }
        }
        if (skill == null) {
            return;
        }

        int mcLevel = skill.getDroppedMcLevel(ctx);
        int mcExp = skill.getDroppedMcExp(ctx);
        int droppedExp = skill.getDroppedExp(ctx);

        final ElementsSkillEvent skillEvent =
                new ElementsSkillEvent(manager, player, skill, ctx.material(), mcLevel, mcExp, droppedExp);
        // callEvent returns false when a listener cancels, which drops every reward. Otherwise the
        // amounts, possibly changed, are read back below.
        if (!skillEvent.callEvent()) {
            return;
        }

        mcLevel = skillEvent.getMcLevel();
        mcExp = skillEvent.getMcExp();
        droppedExp = skillEvent.getDroppedExp();

        // Each reward is granted only when positive, so a listener can disable one by setting it
        // to 0 or below.
        if (mcLevel > 0) {
            this.manager.getPlayerWorld().obtainLevel(player, mcLevel);
        }
        if (mcExp > 0) {
            player.giveExp(mcExp, true);
        }
        if (droppedExp > 0) {
            skill.addExp(player, droppedExp);
        }
    }
}
