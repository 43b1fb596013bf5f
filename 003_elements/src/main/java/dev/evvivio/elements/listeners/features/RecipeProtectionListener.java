/*
 * Gathers the keys of all server recipes in the plugin namespace and makes players discover them:
 * those online when the list is built, and each player who joins. After a resources reload, the
 * plugin's recipes are re-added and, one tick later, the key list is rebuilt and discovered again.
 */
package dev.evvivio.elements.listeners.features;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.recipe.AbstractRecipe;

import io.papermc.paper.event.server.ServerResourcesReloadedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;

public final class RecipeProtectionListener implements Listener {

    private final ElementsManager manager;
    /**
     * Set in the constructor through updateRecipeKeys, so it is non-null by the time any handler
     * runs. It is replaced by a fresh immutable list after each reload.
     */
    private @MonotonicNonNull Collection<NamespacedKey> recipeKeys;

    public RecipeProtectionListener(ElementsManager manager) {
        this.manager = manager;
        this.updateRecipeKeys();
    }

    private void updateRecipeKeys() {
        String targetNamespace = this.manager.getNamespace();
        List<NamespacedKey> recipeKeys = new ArrayList<>();
        Iterator<Recipe> it = Bukkit.recipeIterator();
        while (it.hasNext()) {
            // Recipes that are not Keyed have no key to discover and are skipped.
            if (!(it.next() instanceof Keyed recipe)) {
                continue;
            }
            NamespacedKey key = recipe.getKey();
            if (targetNamespace.equals(key.getNamespace())) {
                recipeKeys.add(key);
            }
        }
        this.recipeKeys = List.copyOf(recipeKeys);

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.discoverRecipes(this.recipeKeys);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        event.getPlayer().discoverRecipes(this.recipeKeys);
    }

    @EventHandler
    public void onResourceReload(ServerResourcesReloadedEvent event) {
        // Each recipe the manager holds is added back to the server so it is available after the
        // reload.
        for (AbstractRecipe recipe : this.manager.getRecipes()) {
            Bukkit.addRecipe(recipe.getRecipe());
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onResourceReloadPost(ServerResourcesReloadedEvent event) {
        // run on the next tick, after the recipes were re-added above
        Bukkit.getScheduler().runTask(this.manager.getPlugin(), this::updateRecipeKeys);
    }
}
