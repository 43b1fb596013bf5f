/*
 * Matches any stack whose material equals the stored one, so meta and amount are ignored, and
 * names itself with the material's translatable name.
 */
package dev.evvivio.elements.items.predicates;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public record ItemMaterialPredicate(
        @NotNull Material material
) implements ItemPredicate {

    @Override
    public boolean test(@NotNull ItemStack itemStack) {
        return itemStack.getType() == this.material;
    }

    @Override
    public @NotNull Component getName() {
        return Component.translatable(this.material);
    }
}
