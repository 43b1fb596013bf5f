/*
 * Amethyst farm slot quest: ten expansions of 50 slots each, priced in levels, with the resource
 * named after the amethyst shard.
 */
package dev.evvivio.elements.quests.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.FarmSlotListener;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

@SuppressWarnings("UnstableApiUsage")
public class AmethystFarmerTraineeQuest extends AbstractFarmerTraineeQuest {

    public AmethystFarmerTraineeQuest(ElementsManager manager) {
        super(manager, "amethyst_farmer_trainee");
    }

    @Override
    protected @Nullable ExpansionData getExpansionCost(int boughtCount) {
        // Counts 0 to 5 cost 5,000 plus 5,000 per count (0 gives 5,000, 5 gives 30,000). Counts 6
        // to 9 cost 30,000 plus 10,000 per count above 5 (6 gives 40,000, 9 gives 70,000). From 10
        // on there are none.
        if (boughtCount < 6) {
            return new ExpansionData(5_000 + (5_000 * boughtCount), 50);
        }
        if (boughtCount < 10) {
            int factor = boughtCount - 5;
            return new ExpansionData(30_000 + (10_000 * factor), 50);
        }
        return null;
    }

    @Override
    protected FarmSlotListener.FarmSlotType getFarmSlotType() {
        return FarmSlotListener.FarmSlotType.AMETHYST;
    }

    @Override
    protected Component getResourceName() {
        return translatable(Material.AMETHYST_SHARD);
    }
}
