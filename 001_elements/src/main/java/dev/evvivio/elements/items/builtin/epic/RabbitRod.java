/*
 * Consumes one rabbit rod on use and spawns RABBIT_COUNT tameable rabbits at the user's location,
 * with a sound played at the player.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.mobs.TameableRabbit;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class RabbitRod extends AbstractItem implements Listener {

    private static final int RABBIT_COUNT = 3;
    private static final Sound USE_SOUND = Sound.sound()
            .type(Key.key("entity.zombie_villager.cure"))
            .volume(0.3f).build();

    public RabbitRod(ElementsManager manager) {
        super(manager, "rabbit_rod", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.CARROT_ON_A_STICK, meta -> meta.lore(List.of(Component.translatable("elements.item.rabbit_rod.desc"))));
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // The use event is shared by all custom items, so anything other than this exact item
        // object returns at once.
        if (event.getItemObj() != this) {
            return;
        }

        // One item is taken from the used stack before the rabbits spawn.
        event.getItem().subtract();

        Player player = event.getPlayer();
        player.getWorld().playSound(USE_SOUND, player);
        TameableRabbit rabbitObj = manager.getEntities().getEntity(TameableRabbit.class);
        // Spawns through the single TameableRabbit entity object, all at the player's location as
        // it stands now.
        for (int i = 0; i < RABBIT_COUNT; i++) {
            rabbitObj.spawn(player.getLocation());
        }
    }
}
