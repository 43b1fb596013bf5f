/*
 * Defines the seven-step technician quest and hands each player a one-time starter kit.
 * provideTasks returns suppliers in step order, and each supplier builds its entry only when it is
 * called. An entry pairs a collection or level task with intro, fail and finish dialogues whose
 * i18n keys share one prefix per step. The first step binds giveStarterKit into its intro
 * dialogue, and onJoin calls the same method for players who have started the quest. A boolean in
 * the player's persistent data stops a second kit.
 */
package dev.evvivio.elements.quests.builtin;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.quests.AbstractTask;
import dev.evvivio.elements.quests.tasks.CollectionTask;
import dev.evvivio.elements.quests.tasks.LevelTask;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import java.util.List;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;

/**
 * As a Bukkit Listener, onJoin only runs once this instance is registered with the plugin manager;
 * the quest id passed to the superclass is "technician".
 */
public class TechnicianQuest23 extends AbstractQuest implements Listener {

    /**
     * A boolean flag kept in the player's persistent data. Once it is set, giveStarterKit returns
     * early for that player every time.
     */
    private final NamespacedKey starterKitProvidedKey;

    public TechnicianQuest23(ElementsManager manager) {
        super(manager, "technician", false);
        // The key lives in the plugin's namespace. Changing its string would make every existing
        // flag unreadable, so every player would be eligible for another kit.
        this.starterKitProvidedKey = new NamespacedKey(manager.getPlugin(), "technician/starter_kit_provided");
    }

    /**
     * Shared dialogue layout built from the id. For example, "logs" gives the fail key
     * "elements.quest.technician.logs.fail" and finish keys under
     * "elements.quest.technician.logs.finish.". All three dialogues include the task info.
     */
    private static TaskEntry createEntry(AbstractTask task, String id) {
        // The fail dialogue has no prefix and takes the full key directly. The intro and finish
        // dialogues take a prefix plus short keys, so "logs" needs the intro lines "info" and
        // "waiting" and the finish lines "question" and "success".
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue("elements.quest.technician." + id + ".intro.")
                        .addI18n("info", task.getInfo())
                        .addI18n("waiting"),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician." + id + ".fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.technician." + id + ".finish.")
                        .addI18n("question", task.getInfo())
                        .addI18n("success"));
    }

    /**
     * Asks for 200 of the selected dimension's unlimited resource. It falls back to cobblestone
     * when no dimension is selected.
     */
    private TaskEntry provideStone(Player player) {
        // Cobblestone is set first so the task can still be built when getSelectedDimension
        // returns null.
        Material resource = Material.COBBLESTONE;
        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);
        if (selectedDimension != null) {
            resource = selectedDimension.getUnlimitedResource();
        }
        // The amount is 200 whatever resource was chosen, so every dimension asks for the same
        // count.
        CollectionTask task = CollectionTask.collectionTask(this.manager)
                .addEntry(resource, 200)
                .build();
        // The "resources-required" line is bound to giveStarterKit with the player, so the kit is
        // handed out during the intro dialogue.
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue(Player.class, "elements.quest.technician.stone.intro.")
                        .addI18n("welcome")
                        .addI18n("stranded-info")
                        .addI18n("needs-help")
                        .addI18n(this::giveStarterKit, "resources-required")
                        .addI18n("quest-content", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician.stone.fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.technician.stone.finish.")
                        .addI18n("question", task.getInfo())
                        .addI18n("success"));
    }

    /**
     * Gives the selected dimension's starter kit as a named shulker box. With no dimension
     * selected, nothing is given and no flag is set, so a later join can still deliver the kit.
     */
    private void giveStarterKit(Player player) {
        // The method takes only the player, which lets both the dialogue binding and onJoin call
        // it. The dimension is therefore read again on each call rather than passed in.
        AbstractDimension selectedDimension = this.manager.getPlayerWorld().getSelectedDimension(player);
        // the starter kit is only handed out once per player
        if (selectedDimension == null || player.getPersistentDataContainer().has(this.starterKitProvidedKey)) {
            return;
        }
        NamespacedKey starterKitKey = new NamespacedKey(this.manager.getPlugin(), "starter_kit/" + selectedDimension.getStarterKitId());
        // Bukkit.getLootTable returns null for an unknown key, and the check below turns that into
        // an exception.
        LootTable lootTable = Bukkit.getLootTable(starterKitKey);
        // The loot table is looked up as "starter_kit/<id>" in the plugin's namespace. A missing
        // table throws IllegalStateException before the flag is written, so the player stays
        // eligible.
        Preconditions.checkState(lootTable != null, "Starter kit loot table (%s) not found", starterKitKey);

        // The lambda edits the shulker box item's meta and captures the lootTable found above.
        ItemStack stack = this.createItem(BlockStateMeta.class, Material.SHULKER_BOX, meta -> {
            // The box carries only the loot table, not item stacks. Its contents come from that
            // table rather than being filled in here.
            ShulkerBox state = (ShulkerBox) Material.SHULKER_BOX.createBlockData().createBlockState();
            state.setLootTable(lootTable);
            meta.setBlockState(state);
            // The item name is a translatable component from the same key family as the stone
            // intro dialogue.
            meta.displayName(Component.translatable("elements.quest.technician.stone.intro.starterkit-item"));
        });
        // The flag is written before the item is given. If giveItem fails, the kit still counts as
        // delivered and is not retried.
        player.getPersistentDataContainer().set(this.starterKitProvidedKey, PersistentDataType.BOOLEAN, true);
        ItemUtil.giveItem(player, stack);
    }

    /**
     * The task names only Material.OAK_LOG at 100, and the dialogues come from the shared "logs"
     * layout.
     */
    private TaskEntry provideLogs() {
        CollectionTask task = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.OAK_LOG, 100)
                .build();
        return createEntry(task, "logs");
    }

    /**
     * Sixteen bone meal, with dialogues under the "bone-meal" id.
     */
    private TaskEntry provideBoneMeal() {
        CollectionTask task = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.BONE_MEAL, 16)
                .build();
        return createEntry(task, "bone-meal");
    }

    /**
     * Level 30 is required here and again in provideHubLevel. The two steps differ only in their
     * dialogue id.
     */
    private TaskEntry provideLevels() {
        LevelTask task = LevelTask.levelTask(this.manager)
                .setRequiredLevel(30)
                .build();
        return createEntry(task, "levels");
    }

    /**
     * All three materials sit in one collection task at 16 each, so task.getInfo() shows them
     * together in the intro, fail and finish lines.
     */
    private TaskEntry provideEnderChest() {
        CollectionTask task = CollectionTask.collectionTask(this.manager)
                .addEntry(Material.ROTTEN_FLESH, 16)
                .addEntry(Material.BONE, 16)
                .addEntry(Material.GUNPOWDER, 16)
                .build();
        // Unlike createEntry, this intro has no waiting line. It passes the task info only to
        // "quest-content", after the info, tutorial and no-hub lines.
        return new TaskEntry(false, task,
                MessageDialogueBuilder.dialogue("elements.quest.technician.ender-chest.intro.")
                        .addI18n("info")
                        .addI18n("tutorial")
                        .addI18n("no-hub")
                        .addI18n("quest-content", task.getInfo()),
                MessageDialogueBuilder.dialogue().addI18n("elements.quest.technician.ender-chest.fail", task.getInfo()),
                MessageDialogueBuilder.dialogue("elements.quest.technician.ender-chest.finish.")
                        .addI18n("question", task.getInfo())
                        .addI18n("success"));
    }

    /**
     * The same level 30 as provideLevels, with keys under "hub-level".
     */
    private TaskEntry provideHubLevel() {
        LevelTask task = LevelTask.levelTask(this.manager)
                .setRequiredLevel(30)
                .build();
        return createEntry(task, "hub-level");
    }

    /**
     * Only a dialogue is passed, so this last step has an intro and nothing to complete.
     */
    private TaskEntry provideEnding() {
        return new TaskEntry(MessageDialogueBuilder.dialogue("elements.quest.technician.ending.")
                .addI18n("info")
                .addI18n("tutorial")
                .addI18n("final"));
    }

    @Override
    public List<Supplier<TaskEntry>> provideTasks(Player player) {
        // Only the stone step needs the player, so it is the one lambda and the rest are method
        // references. No entry is built until its supplier is called, so the selected dimension is
        // read when the first step is requested.
        return List.of(
                () -> this.provideStone(player),
                this::provideLogs,
                this::provideBoneMeal,
                this::provideLevels,
                this::provideEnderChest,
                this::provideHubLevel,
                this::provideEnding);
    }

    /**
     * Builds a fresh ending entry only to reuse its intro dialogue, so players who finished the
     * quest see the ending text again.
     */
    @Override
    public MessageDialogueBuilder<?> handlePostFinishTick(Player player) {
        return this.provideEnding().introMessage();
    }

    /**
     * On join, a player who started the quest but never received a kit, for example because no
     * dimension was selected yet, gets it now. The flag check in giveStarterKit prevents a second
     * kit.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // hasStarted is asked of the quest instance registered with the manager, not of this.
        TechnicianQuest23 quest = this.manager.getQuests().getQuest(TechnicianQuest23.class);
        if (quest.hasStarted(event.getPlayer())) {
            // Calling this on every join costs little after delivery, because the persistent flag
            // makes giveStarterKit return at once.
            this.giveStarterKit(event.getPlayer());
        }
    }
}
