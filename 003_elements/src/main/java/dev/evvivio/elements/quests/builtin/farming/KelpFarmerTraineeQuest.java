/*
 * Kelp farm slot quest with seventeen expansions, stored under the quest id farmer_trainee, which
 * also names its purchase counter.
 */
package dev.evvivio.elements.quests.builtin.farming;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.listener.FarmSlotListener;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

@SuppressWarnings("UnstableApiUsage")
public class KelpFarmerTraineeQuest extends AbstractFarmerTraineeQuest {

    public KelpFarmerTraineeQuest(ElementsManager manager) {
        super(manager, "farmer_trainee");
    }

    @Override
    protected @Nullable ExpansionData getExpansionCost(int boughtCount) {
        // The first purchase costs 10 levels for 40 slots. Counts 1 to 10 cost 100 levels per
        // count (1 gives 100, 10 gives 1,000) for 20 slots.
        if (boughtCount < 1) {
            return new ExpansionData(10, 40);
        }
        if (boughtCount < 11) {
            return new ExpansionData(boughtCount * 100, 20);
        }
        if (boughtCount < 15) {
            // The factor runs 1 to 4 for counts 11 to 14, so prices are 1,500, 2,000, 2,500 and
            // 3,000 for 50 slots.
            int factor = (boughtCount - 11) + 1;
            return new ExpansionData(1_000 + (500 * factor), 50);
        }
        if (boughtCount < 17) {
            // Counts 15 and 16 give factors 1 and 2, costing 4,000 and 5,000 for 100 slots. From
            // 17 on the result is null.
            int factor = (boughtCount - 15) + 1;
            return new ExpansionData(3_000 + (1_000 * factor), 100);
        }
        return null;
    }

    @Override
    protected FarmSlotListener.FarmSlotType getFarmSlotType() {
        return FarmSlotListener.FarmSlotType.KELP;
    }

    @Override
    protected Component getResourceName() {
        return translatable(Material.KELP);
    }
}
