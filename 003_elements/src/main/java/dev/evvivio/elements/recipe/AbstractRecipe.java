/*
 * Base for the plugin's custom recipes. Each recipe carries an id and derives its recipe key from
 * that id. Its Bukkit recipe is built in getRecipe, which RecipeManager registers before it
 * unlocks the recipe for players through broadcast and send.
 */
package dev.evvivio.elements.recipe;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

@SuppressWarnings("UnstableApiUsage")
public abstract class AbstractRecipe implements ItemUtil {
    protected final ElementsManager manager;
    protected final String id;
    protected final NamespacedKey key;

    protected AbstractRecipe(ElementsManager manager, String id) {
        this.manager = manager;
        this.id = id;
        // The key path is "recipe/" plus the id, so id "cut_carrots" gives "recipe/cut_carrots".
        // RecipeManager.getId strips the same prefix to map a recipe back to its id.
        this.key = new NamespacedKey(this.manager.getPlugin(), "recipe/" + id);
    }

    public abstract Recipe getRecipe();

    public void broadcast() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.send(player);
        }
    }

    public void send(Player player) {
        player.discoverRecipe(this.key);
    }

    public Component getName() {
        return Component.translatable("elements.recipe." + this.id)
                .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    public String getId() {
        return this.id;
    }

    public NamespacedKey getKey() {
        return this.key;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
