/*
 * Egon is a stationary farmer villager that runs a trade quest. The first use plays an intro
 * dialogue; later uses swap 64 compressed carrots held in the hand for a rabbit rod. Progress is
 * stored per player under two persistent data keys. The world-select handler clears both keys when
 * a player selects a world again, which restarts the quest, and the use handler reads them to
 * choose dialogue keys and sounds.
 */
package dev.evvivio.elements.entities.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.builtin.epic.RabbitRod;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

public class Egon extends AbstractEntity<Villager> implements Listener {

    /**
     * The item class and count set both the collection task shown in dialogue and the in-hand
     * check in onUse, so the displayed requirement and the real price stay the same.
     */
    private static final Class<? extends AbstractItem> REQUIRED_ITEM = CompressedCarrot.class;
    private static final int REQUIRED_ITEM_COUNT = 64;

    /**
     * Set by the callback attached to the requirement line of the intro dialogue; until it is set,
     * every use replays the intro.
     */
    private final NamespacedKey finishedStartDialogue;
    /**
     * Set after each successful trade; once present, players get the repeat-visit dialogue keys
     * instead of the first-interact ones.
     */
    private final NamespacedKey finishedStartTask;
    private final CollectionTask task;

    public Egon(ElementsManager manager) {
        super(manager, Villager.class, "egon", ElementsRarity.RARE);

        this.finishedStartDialogue = new NamespacedKey(
                manager.getPlugin(), "egon/finished_start_dialogue");
        this.finishedStartTask = new NamespacedKey(
                manager.getPlugin(), "egon/finished_start_task");
        this.task = CollectionTask.collectionTask(manager)
                .addEntry(getItem(REQUIRED_ITEM), REQUIRED_ITEM_COUNT)
                .build();
    }

    @Override
    protected void configure(Villager entity) {
        entity.setProfession(Villager.Profession.FARMER);
        // With AI off, and the entity invulnerable and unable to pick up items, it stays in place
        // as a fixed quest giver.
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @EventHandler
    public void onSwitch(ElementsPlayerWorldSelectEvent event) {
        // Only a repeated world selection clears progress, so the quest restarts each time a
        // player picks a world again.
        if (event.isFirstSelect()) {
            return;
        }

        PersistentDataContainer dataContainer = event.getPlayer().getPersistentDataContainer();
        dataContainer.remove(this.finishedStartDialogue);
        dataContainer.remove(this.finishedStartTask);
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        // Every instance receives every use event, so the identity check keeps handling to this
        // entity.
        if (event.getEntityObj() != this) {
            return;
        }

        event.setCancelled(true);
        Player player = event.getPlayer();
        PersistentDataContainer dataContainer = player.getPersistentDataContainer();

        // The intro returns before the hand is checked, so carrots held during the first use are
        // not taken.
        if (!dataContainer.has(this.finishedStartDialogue)) {
            MessageDialogueBuilder.dialogue(Player.class)
                    .addI18n("elements.dialogue.egon.first-interact.how-did-we-get-here")
                    .addI18n("elements.dialogue.egon.first-interact.more-carrots")
                    .addI18n("elements.dialogue.egon.first-interact.offer")
                    .addI18n("elements.dialogue.egon.first-interact.sus")
                    .addI18n(clicker -> dataContainer.set(this.finishedStartDialogue, PersistentDataType.BOOLEAN, true), "elements.dialogue.egon.first-interact.requirement", this.task.getInfo())
                    .addI18n(clicker -> this.travelToHub(clicker), "elements.dialogue.egon.first-interact.thanks")
                    .buildAndSend(this.manager, player);

            player.playSound(AbstractQuest.TASK_START_SOUND);
            return;
        }

        ItemStack handItem = player.getEquipment().getItem(event.getHand());
        AbstractItem handItemObj = manager.getItems().getItem(handItem);
        // Only the stack in the interacting hand counts, and stacks in other slots are not
        // combined. For example, 70 carrots leave 6 after the trade, while 63 fall through to the
        // fail dialogue.
        if (REQUIRED_ITEM.isInstance(handItemObj) && handItem.getAmount() >= REQUIRED_ITEM_COUNT) {
            handItem.subtract(REQUIRED_ITEM_COUNT);

            ItemStack targetItem = getItem(RabbitRod.class);
            // addItem returns the items that did not fit, so an empty result means the rod was
            // fully stored. Otherwise it is dropped at eye level with zero velocity and owned by
            // the player.
            boolean success = player.getInventory().addItem(targetItem).isEmpty();
            if (!success) {
                player.getWorld().dropItem(player.getEyeLocation(), targetItem, item -> {
                    item.setVelocity(new Vector());
                    item.setOwner(player.getUniqueId());
                });
            }

            // The key is read before the flag is set below, so the first trade uses the
            // first-interact success text.
            String successKey = dataContainer.has(this.finishedStartTask)
                    ? "elements.dialogue.egon.success"
                    : "elements.dialogue.egon.first-interact.success";
            MessageDialogueBuilder.dialogue(Player.class)
                    .addI18n(successKey)
                    .buildAndSend(this.manager, player);

            player.playSound(AbstractQuest.TASK_DONE_SOUND);
            player.getPersistentDataContainer().set(this.finishedStartTask, PersistentDataType.BOOLEAN, true);
            return;
        }

        // Players who have traded before hear the start sound with the interact text; others get
        // the fail text and fail sound.
        String failKey = dataContainer.has(this.finishedStartTask)
                ? "elements.dialogue.egon.interact"
                : "elements.dialogue.egon.first-interact.fail";
        MessageDialogueBuilder.dialogue(Player.class)
                .addI18n(clicker -> this.travelToHub(clicker), failKey, this.task.getInfo())
                .buildAndSend(this.manager, player);

        player.playSound(dataContainer.has(this.finishedStartTask)
                ? AbstractQuest.TASK_START_SOUND
                : AbstractQuest.TASK_FAIL_SOUND);
    }
}
