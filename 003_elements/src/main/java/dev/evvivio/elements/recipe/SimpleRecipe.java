/*
 * Adapts a caller-supplied function into a recipe. The function receives the key built from the id
 * and runs once at construction, so getRecipe always returns that same instance.
 */
package dev.evvivio.elements.recipe;

import dev.evvivio.elements.ElementsManager;

import java.util.function.Function;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;

@SuppressWarnings("UnstableApiUsage")
public final class SimpleRecipe extends AbstractRecipe {

    private final Recipe recipe;

    public SimpleRecipe(ElementsManager manager, String id, Function<NamespacedKey, Recipe> constructor) {
        super(manager, id);
        this.recipe = constructor.apply(this.key);
    }

    @Override
    public Recipe getRecipe() {
        return this.recipe;
    }
}
