/*
 * Keeps the registered custom recipes by id and maps Bukkit recipes back to them by key. register
 * stores a recipe, adds it to the server and unlocks it for online players. getRecipe(Recipe)
 * parses the key and then looks the id up in the map.
 */
package dev.evvivio.elements.recipe;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public final class RecipeManager implements Iterable<AbstractRecipe> {

    /**
     * Must match the prefix AbstractRecipe puts before the id when it builds a key, or getId stops
     * recognising this plugin's recipes.
     */
    static final String KEY_PREFIX = "recipe/";
    private final ElementsManager manager;
    private final Map<String, AbstractRecipe> recipes = new HashMap<>();

    public RecipeManager(ElementsManager manager) {
        this.manager = manager;
    }

    private Optional<NamespacedKey> getKey(Recipe recipe) {
        if (recipe instanceof Keyed) {
            return Optional.of(((Keyed) recipe).getKey());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Yields an id only for keyed recipes in the manager's namespace whose path starts with the
     * prefix, so "recipe/fishing_rod" gives "fishing_rod". Any other recipe gives an empty
     * Optional.
     */
    public Optional<String> getId(Recipe recipe) {
        return this.getKey(recipe)
                .filter(key -> key.getNamespace().equals(this.manager.getNamespace()))
                .filter(key -> key.getKey().startsWith(KEY_PREFIX))
                .map(key -> key.getKey().substring(KEY_PREFIX.length()));
    }

    public void register(AbstractRecipe recipe) {
        // A duplicate id throws IllegalArgumentException before anything changes.
        Preconditions.checkArgument(!this.recipes.containsKey(recipe.getId()), "Recipe %s is already registered", recipe.getId());
        this.recipes.put(recipe.getId(), recipe);
        Bukkit.addRecipe(recipe.getRecipe());
        recipe.broadcast();
    }

    /**
     * Decides by key shape alone, so a recipe whose key matches but which has no registered entry
     * still counts.
     */
    public boolean hasRecipe(Recipe recipe) {
        return this.getId(recipe).isPresent();
    }

    public @Nullable AbstractRecipe getRecipe(Recipe recipe) {
        return this.getId(recipe).flatMap(id -> Optional.ofNullable(this.getRecipe(id))).orElse(null);
    }

    public @Nullable AbstractRecipe getRecipe(String id) {
        return this.recipes.get(id);
    }

    public Collection<AbstractRecipe> getRecipes() {
        return Collections.unmodifiableCollection(this.recipes.values());
    }

    @Override
    public @NonNull Iterator<AbstractRecipe> iterator() {
        return this.getRecipes().iterator();
    }
}
