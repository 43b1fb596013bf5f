/*
 * Runs the opening quest keyed "technician" and also listens for events to manage a one-time
 * starter kit. provideTasks lists eight entries in order: a stone collection that depends on the
 * player's selected dimension, logs, bone meal, a level, a dialogue-only collections info,
 * ender-chest materials, a hub level, and a dialogue-only ending. giveStarterKit is shared by
 * three paths: the stone intro dialogue, the join listener and, indirectly, the reset listener.
 * These paths coordinate through a boolean flag in the player's persistent data container, so the
 * kit is handed out at most once per world selection.
 */
package dev.evvivio.elements.quests.builtin;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.persistence.PersistentDataType;

public class TechnicianQuest extends AbstractQuest implements Listener {

    /**
     * Persistent-data key that marks the starter kit as given. It is set in giveStarterKit and
     * cleared in onReset.
     */
    private final NamespacedKey starterKitProvidedKey;

    public TechnicianQuest(ElementsManager manager) {
        super(manager, "technician");
        this.starterKitProvidedKey = new NamespacedKey(manager.getPlugin(), "technician/starter_kit_provided");
    }

    /**
     * The 200-item target defaults to cobblestone and switches to the selected dimension's
     * unlimited resource when the player has one. For example, with no dimension selected the task
     * asks for 200 COBBLESTONE.
     */
    private TaskEntry provideStone(Player player) {
        Material resource = Material.COBBLESTONE;

        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);
        if (selectedDimension != null) {
            resource = selectedDimension.getUnlimitedResource();
        }

        CollectionTask task = CollectionTask.collectionTask(this.manager).addEntry(resource, 200).build();
        // giveStarterKit is attached to the "resources-required" dialogue line, and the builder is
        // typed to Player so that callback receives the player.
        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue(Player.class, "elements.quest.technician.stone.intro.")
                        .addI18n("welcome").addI18n("stranded-info").addI18n("needs-help")
                        .addI18n(this::giveStarterKit, "resources-required").addI18n("quest-content", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician.stone.finish.success"));
    }

    /**
     * Returns early without setting the flag when no dimension is selected, so a later call, for
     * example on join, can still give the kit. Returns early if the flag is already present.
     */
    private void giveStarterKit(Player player) {
        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);
        if (selectedDimension == null || player.getPersistentDataContainer().has(this.starterKitProvidedKey)) {
            return;
        }

        // Builds a shulker box item whose stored block state holds an inventory filled by the
        // selected dimension, with a translatable display name.
        ItemStack stack = createItem(BlockStateMeta.class, Material.SHULKER_BOX, meta -> {
            ShulkerBox state = (ShulkerBox) Material.SHULKER_BOX.createBlockData().createBlockState();
            selectedDimension.fillStarterKit(state.getInventory());
            meta.setBlockState(state);
            meta.displayName(Component.translatable("elements.quest.technician.stone.intro.starterkit-item"));
        });

        // The flag is written before the item is handed over. Any later call then returns early.
        player.getPersistentDataContainer().set(this.starterKitProvidedKey, PersistentDataType.BOOLEAN, true);
        ItemUtil.giveItem(player, stack);
    }

    private TaskEntry provideLogs() {
        CollectionTask task = CollectionTask.collectionTask(this.manager).addEntry(Material.OAK_LOG, 32).build();
        return createEntry(task, "logs");
    }

    private TaskEntry provideBoneMeal() {
        CollectionTask task = CollectionTask.collectionTask(this.manager).addEntry(Material.BONE_MEAL, 8).build();
        return createEntry(task, "bone-meal");
    }

    private TaskEntry provideLevels() {
        // Requires level 30. provideHubLevel uses the same threshold.
        LevelTask task = LevelTask.levelTask(this.manager).setRequiredLevel(30).build();
        return createEntry(task, "levels");
    }

    private TaskEntry provideCollectionsInfo() {
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.technician.collections-info.")
                .addI18n("info").addI18n("tutorial").addI18n("no-hub"));
    }

    private TaskEntry provideEnderChest() {
        CollectionTask task = CollectionTask.collectionTask(this.manager).addEntry(Material.ROTTEN_FLESH, 16)
                .addEntry(Material.BONE, 16).addEntry(Material.GUNPOWDER, 16).build();
        return createEntry(task, "ender-chest");
    }

    private TaskEntry provideHubLevel() {
        LevelTask task = LevelTask.levelTask(this.manager).setRequiredLevel(30).build();
        return createEntry(task, "hub-level");
    }

    private TaskEntry provideEnding() {
        // The "final" key here is also the message handlePostFinishTick returns after the quest is
        // finished.
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.technician.ending.").addI18n("info").addI18n("final"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // Only the stone supplier needs the player, because its resource depends on the selected
        // dimension. The other suppliers are method references that ignore the player.
        return List.of(() -> provideStone(player), this::provideLogs, this::provideBoneMeal, this::provideLevels,
                this::provideCollectionsInfo, this::provideEnderChest, this::provideHubLevel, this::provideEnding);
    }

    @Override
    public MessageDialogueBuilder<?> handlePostFinishTick(Player player) {
        return MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician.ending.final");
    }

    @EventHandler
    public void onReset(ElementsPlayerWorldSelectEvent event) {
        // Clearing the flag on a repeated selection lets giveStarterKit hand out a fresh kit for
        // the new dimension.
        if (!event.isFirstSelect()) {
            // if this isn't the first call to a world being selected this is probably a reset
            event.getPlayer().getPersistentDataContainer().remove(this.starterKitProvidedKey);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Looks up the registered TechnicianQuest instance from the manager instead of using this
        // instance. Players who have not started the quest get nothing here.
        TechnicianQuest quest = this.manager.getQuests().getQuest(TechnicianQuest.class);
        if (!quest.hasStarted(event.getPlayer())) {
            return;
        }

        // hands out the starter kit if it hasn't been given yet
        giveStarterKit(event.getPlayer());
    }

    /**
     * Builds both keys from the id. For example, "logs" gives
     * "elements.quest.technician.logs.intro", with the task info passed along, and
     * "elements.quest.technician.logs.finish".
     */
    private static TaskEntry createEntry(AbstractTask task, String id) {
        return new TaskEntry(task,
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician." + id + ".intro", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician." + id + ".finish"));
    }
}
