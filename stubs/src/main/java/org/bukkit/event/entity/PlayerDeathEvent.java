// Stand-in for org.bukkit.event.entity.PlayerDeathEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Shares EntityDeathEvent's handler list. newLevel, keepLevel, keepInventory and shouldDropExperience are
 * what the server applies after the death; itemsToKeep are the drops the player keeps.
 */
public class PlayerDeathEvent extends EntityDeathEvent {
    private final List<ItemStack> itemsToKeep = new ArrayList<>();
    private int newLevel;
    private boolean keepLevel;
    private final boolean keepInventory;
    private boolean shouldDropExperience;

    public PlayerDeathEvent(Player player, DamageSource damageSource, List<ItemStack> drops, int droppedExp, int newLevel,
                            boolean keepLevel, boolean keepInventory, boolean shouldDropExperience) {
        super(player, damageSource, drops, droppedExp);
        this.newLevel = newLevel;
        this.keepLevel = keepLevel;
        this.keepInventory = keepInventory;
        this.shouldDropExperience = shouldDropExperience;
    }

    public Player getPlayer() { return (Player) this.getEntity(); }

    public List<ItemStack> getItemsToKeep() { return this.itemsToKeep; }

    public int getNewLevel() { return this.newLevel; }

    public void setNewLevel(int level) { this.newLevel = level; }

    public boolean getKeepLevel() { return this.keepLevel; }

    public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }

    public boolean getKeepInventory() { return this.keepInventory; }

    public void setShouldDropExperience(boolean doExpDrop) { this.shouldDropExperience = doExpDrop; }
}
