/*
 * Runs a per-player quest as an ordered list of task entries, with the progress index and an
 * in-task flag stored in the player's persistent data. tickQuest is the entry point. It either
 * steps through an open conversation, or reads the stored state, picks the entry at the current
 * progress and starts its intro, status or finish dialogue, moving progress forward when a step
 * completes. Dialogues are built into message arrays, sent one at a time, and kept in a weak
 * per-player map until their closing callback removes them. Subclasses supply the entries through
 * provideTasks and may override the two hook methods for out-of-range or empty entries.
 */
package dev.evvivio.elements.quests;

import com.destroystokyo.paper.util.SneakyThrow;
import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.MessageDialogueBuilder;

import io.papermc.paper.adventure.providers.ClickCallbackProviderImpl;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

@SuppressWarnings("unchecked")
public abstract class AbstractQuest implements ItemUtil {

    /**
     * Played with the quest start and end notices. The start sound is also played with every
     * dialogue that is started, including post-finish and no-entry replies.
     */
    public static final Sound ACTION_SOUND = Sound.sound()
            .type(Key.key("entity.player.levelup")).build();
    public static final Sound TASK_START_SOUND = Sound.sound()
            .type(Key.key("entity.villager.yes")).build();
    public static final Sound TASK_FAIL_SOUND = Sound.sound()
            .type(Key.key("entity.villager.no")).build();
    public static final Sound TASK_DONE_SOUND = Sound.sound()
            .type(Key.key("entity.villager.celebrate")).build();

    protected final ElementsManager manager;
    protected final String id;
    /**
     * When false, ticks during an open conversation are ignored, so the conversation only moves on
     * through its messages' own click actions.
     */
    protected final boolean modern;

    protected final Component name;
    protected final Component description;

    /**
     * Holds the index of the next entry to run; when the key is absent, progress counts as 0.
     */
    protected final NamespacedKey progressKey;
    /**
     * Present only while a task's intro has been shown and its check is still pending. It is
     * stored as a boolean, but only its presence is read.
     */
    protected final NamespacedKey processingKey;

    /**
     * Uses weak keys so an entry does not keep a player object alive. Each entry is removed by the
     * dialogue's closing callback or by resetPlayer.
     */
    private final Map<Player, ConversationDialogue> currentConversations = new WeakHashMap<>();

    public AbstractQuest(ElementsManager manager, String id) {
        this(manager, id, true);
    }

    public AbstractQuest(ElementsManager manager, String id, boolean modern) {
        this.manager = manager;
        this.id = id;
        this.modern = modern;
        this.name = Component.translatable("elements.quest." + id);
        this.description = Component.translatable("elements.quest." + id +
                ".desc");
        this.progressKey = new NamespacedKey(manager.getPlugin(), "quests/progress/" + id);
        this.processingKey = new NamespacedKey(manager.getPlugin(),
                "quest/processing/" + id);
    }

    /**
     * Called on every tick and by hasFinished, so the list length decides when the quest is done.
     * A supplier may return null, which routes the tick to handleNoEntryTick.
     */
    public abstract List<Supplier<TaskEntry>> provideTasks(Player target);

    /**
     * Runs on ticks once progress has reached the list length. A non-null builder is prefixed and
     * sent as one-shot messages, not as a tracked conversation.
     */
    public @Nullable MessageDialogueBuilder<?> handlePostFinishTick(Player target) {
        return null;
    }

    // called when the task supplier for the current progress returns null
    public @Nullable MessageDialogueBuilder<?> handleNoEntryTick(Player target, int progress) {
        return null;
    }

    /**
     * Wraps each dialogue part's message in the prefix translation, passing the quest name and the
     * original message as its two arguments.
     */
    protected <T extends Audience> UnaryOperator<MessageDialogueBuilder.DialoguePart<T>> prefixer() {
        return part -> part.withMessage((UnaryOperator<Component>) msg -> Component.translatable(
                "elements.quest-format.prefix", new ComponentLike[]{this.name, msg}));
    }

    /**
     * Example with the entries [talk-only, task], where each tick comes after the previous
     * conversation has closed. Tick 1 (progress 0, no flag) sends the first intro and attaches the
     * start notice, then sets progress to 1. Tick 2 sends the second intro and sets the flag. On
     * tick 3, a failed check shows the status dialogue. A passing check instead consumes the task,
     * shows the finish dialogue, clears the flag, sets progress to 2 and attaches the end notice.
     * Later ticks go to handlePostFinishTick.
     */
    public void tickQuest(Player target) {
        ConversationDialogue conversation = this.currentConversations.get(target);
        // While a conversation is open, a tick only steps through it; no stored state is read or
        // changed.
        if (conversation != null) {
            if (!this.modern) {
                return;
            }
            conversation.advance(target);
            return;
        }

        Component postMessage = null;
        int progress = this.getProgress(target);
        boolean processing = this.isProcessing(target);

        // The start notice is only for a fresh player. It is shown when the first conversation
        // closes, not right away.
        if (progress == 0 && !processing) {
            // start quest
            postMessage = Component.translatable("elements.quest-format.quest-started",
                            this.getName())
                    .hoverEvent(this.getDescription().color(NamedTextColor.AQUA));
        }

        List<Supplier<TaskEntry>> tasks = this.provideTasks(target);
        // This check also covers progress values past the end, for example when provideTasks
        // returns fewer entries for this player.
        if (progress >= tasks.size()) {
            MessageDialogueBuilder<?> msg = this.handlePostFinishTick(target);
            if (msg != null) {
                msg.recreate(this.prefixer())
                        .buildAndSend(this.manager, target);
                target.playSound(TASK_START_SOUND);
            }
            return;
        }

        TaskEntry entry = tasks.get(progress).get();
        if (entry == null) {
            MessageDialogueBuilder<?> msg = this.handleNoEntryTick(
                    target, progress);
            if (msg != null) {
                msg.recreate(this.prefixer())
                        .buildAndSend(this.manager, target);
                target.playSound(TASK_START_SOUND);
            }
            return;
        }

        // The end notice is attached when this is the last entry and the step completes on this
        // tick. That happens either when the entry has no task (the intro alone advances progress)
        // or when its pending task is now being checked. If the check fails, the notice is
        // suppressed below.
        if (progress + 1 == tasks.size()
                && (entry.task() == null || processing)) {
            // end quest
            postMessage = Component.translatable("elements.quest-format.quest-ended", this.getName())
                    .hoverEvent(this.getDescription().color(NamedTextColor.AQUA));
        }

        // A one-element array, so that the callback built here can see the suppression flag that
        // is set later in the failing-check branch.
        boolean[] cancelPostMessage = {false};
        ClickCallback<?> postCallback;
        if (postMessage != null) {
            Component finalPostMessage = this.manager.getPrefix().append(postMessage);
            // Runs when the dialogue finishes. It always drops the conversation, so the next tick
            // reads the stored state again.
            postCallback = aud -> {
                if (!cancelPostMessage[0]) {
                    aud.sendMessage(finalPostMessage);
                    aud.playSound(ACTION_SOUND);
                }
                this.currentConversations.remove(target);
            };
        } else {
            postCallback = aud -> this.currentConversations.remove(target);
        }

        // Before a task is pending, show the intro. Then either mark the task pending or, for a
        // talk-only entry, advance progress at once.
        if (!processing) {
            this.startConversation(target, entry.introMessage(), postCallback);
            target.playSound(TASK_START_SOUND);
            if (entry.task() != null) {
                this.setProcessing(target, true);
            } else {
                this.setProgress(target, progress + 1);
            }
        } else {
            // The four-argument TaskEntry constructor enforces these for entries that have a task,
            // and the dialogue-only constructor never sets a task.
            assert entry.task() != null;
            assert entry.statusMessage() != null;
            assert entry.finishMessage() != null;

            // On a failed check, replay the status dialogue, keep the flag and the progress, and
            // suppress any end notice.
            if (!entry.task().check(target)) {
                cancelPostMessage[0] = true;
                this.startConversation(target, entry.statusMessage(),
                        postCallback);
                target.playSound(TASK_FAIL_SOUND);
            } else {
                entry.task().consume(target);
                // Modern entries also repeat the status text as a one-shot message before the
                // finish dialogue.
                if (entry.modern()) {
                    entry.statusMessage()
                            .recreate(this.prefixer())
                            .buildAndSend(this.manager, target);
                }
                this.startConversation(target, entry.finishMessage(), postCallback);
                target.playSound(TASK_DONE_SOUND);
                // The flag is cleared and progress advanced only after consume, so the next tick
                // starts the following entry's intro.
                this.setProcessing(target, false);
                this.setProgress(target, progress + 1);
            }
        }
    }

    /**
     * Clears the open conversation and both stored keys, so the next tick treats the player as
     * new.
     */
    public void resetPlayer(Player player) {
        this.currentConversations.remove(player);
        player.getPersistentDataContainer().remove(this.progressKey);
        player.getPersistentDataContainer().remove(this.processingKey);
    }

    protected boolean isProcessing(Player bukkit) {
        return bukkit.getPersistentDataContainer()
                .has(this.processingKey);
    }

    protected void setProcessing(Player bukkit, boolean processing) {
        if (processing) {
            bukkit.getPersistentDataContainer().set(
                    this.processingKey, PersistentDataType.BOOLEAN, true);
        } else {
            bukkit.getPersistentDataContainer().remove(this.processingKey);
        }
    }

    public int getProgress(Player bukkit) {
        return Objects.requireNonNullElse(bukkit.getPersistentDataContainer()
                .get(this.progressKey, PersistentDataType.INTEGER), 0);
    }

    public void setProgress(Player target, int progress) {
        target.getPersistentDataContainer()
                .set(this.progressKey, PersistentDataType.INTEGER, progress);
    }

    /**
     * True only once setProgress has run. While the first entry's task is still pending, only the
     * processing key exists.
     */
    public boolean hasStarted(Player target) {
        return target.getPersistentDataContainer().has(this.progressKey);
    }

    public boolean hasFinished(Player target) {
        return this.hasFinished(target, this.getProgress(target));
    }

    /**
     * Rebuilds the task list through provideTasks on every call.
     */
    public boolean hasFinished(Player target, int progress) {
        return progress >= this.provideTasks(target).size();
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    public Component getDescription() {
        return this.description;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    /**
     * A null task makes the entry talk-only. modern controls whether the status message is
     * repeated when the task succeeds.
     */
    public record TaskEntry(boolean modern, @Nullable AbstractTask task,
                            MessageDialogueBuilder<?> introMessage,
                            @Nullable MessageDialogueBuilder<?> statusMessage,
                            @Nullable MessageDialogueBuilder<?> finishMessage) {

        public TaskEntry(
                @Nullable AbstractTask task,
                MessageDialogueBuilder<?> introMessage,
                @Nullable MessageDialogueBuilder<?> finishMessage
        ) {
            // A generic status dialogue built from the task's info is generated only when both the
            // task and the finish message are given. Otherwise null is passed on, and the next
            // constructor's check rejects a task that has no finish message.
            this(task, introMessage,
                    finishMessage == null || task == null ? null
                            : MessageDialogueBuilder.dialogue().addI18n("elements.quest-format.generic-status", task.getInfo()),
                    finishMessage);
        }

        public TaskEntry(
                @Nullable AbstractTask task,
                MessageDialogueBuilder<?> introMessage,
                @Nullable MessageDialogueBuilder<?> statusMessage,
                @Nullable MessageDialogueBuilder<?> finishMessage
        ) {
            // Entries with a task are built through here, and every entry built here is
            // modern=true.
            this(true, task, introMessage, statusMessage, finishMessage);
            if (task != null) {
                Preconditions.checkState(statusMessage != null && finishMessage != null,
                        "If task is set, status message and finish message also have to bet set");
            }
        }

        public TaskEntry(MessageDialogueBuilder<?> dialogue) {
            // Dialogue-only entry: progress advances as soon as its intro starts, and quest ticks
            // can still step through it.
            this(false, null, dialogue, null, null);
        }
    }

    /**
     * The closing callback is handed to buildAll through a raw cast. The first message is sent
     * now, and the rest are reached through advance.
     */
    private void startConversation(Player target, MessageDialogueBuilder<?> dialogue,
                                   @Nullable ClickCallback<?> postCallback) {
        Component[] messages = dialogue.recreate(this.prefixer())
                .buildAll(this.manager, (ClickCallback) postCallback);
        // Stored before the callback can run, so a single-message dialogue's callback removes this
        // entry at once and no finished conversation lingers.
        this.currentConversations.put(target, new ConversationDialogue(messages));
        target.sendMessage(messages[0]);
        // With only one message there is no later click to end the dialogue, so the closing
        // callback fires immediately.
        if (messages.length == 1 && postCallback != null) {
            ((ClickCallback<Audience>) postCallback).accept(target);
        }
    }

    /**
     * Queue of the built messages. The head is the message most recently shown to the player.
     */
    private record ConversationDialogue(Queue<Component> dialogue) {

        /**
         * Paper's internal click-callback map, read once through a private field getter so that
         * stored callbacks can be looked up by UUID.
         */
        private static final Map<UUID, Object> CALLBACKS = lookupCallbacks();
        /**
         * Handle to the stored callback's private valid() method, used to skip callbacks that can
         * no longer run.
         */
        private static final MethodHandle VALID = lookupCallbackValidHandle();

        public ConversationDialogue(Component[] messages) {
            this(new ArrayDeque<>(Arrays.asList(messages)));
        }

        @SuppressWarnings("unchecked")
        private static Map<UUID, Object> lookupCallbacks() {
            try {
                MethodHandles.Lookup managerLookup = MethodHandles.privateLookupIn(
                        ClickCallbackProviderImpl.CallbackManager.class, MethodHandles.lookup());
                MethodHandle managerGetter = managerLookup.findGetter(
                        ClickCallbackProviderImpl.CallbackManager.class, "callbacks", Map.class);
                return (Map<UUID, Object>) managerGetter.invoke(ClickCallbackProviderImpl.CALLBACK_MANAGER);
            } catch (ReflectiveOperationException exception) {
                // Reflection failures are wrapped in a RuntimeException. Anything the getter call
                // itself throws is rethrown unchanged through SneakyThrow, and the AssertionError
                // only satisfies the compiler.
                throw new RuntimeException("Error while looking up click callback map", exception);
            } catch (Throwable throwable) {
                SneakyThrow.sneaky(throwable);
                throw new AssertionError();
            }
        }

        private static MethodHandle lookupCallbackValidHandle() {
            try {
                Class<?> callbackClass = Class.forName("io.papermc.paper.adventure.providers.ClickCallbackProviderImpl$StoredCallback");
                MethodHandles.Lookup callbackLookup = MethodHandles.privateLookupIn(callbackClass, MethodHandles.lookup());
                return callbackLookup.findVirtual(callbackClass, "valid", MethodType.methodType(boolean.class));
            } catch (ReflectiveOperationException exception) {
                throw new RuntimeException("Error while looking up stored callback valid method handle", exception);
            }
        }

        /**
         * Returns false when the UUID is unknown or the stored callback reports itself invalid;
         * only then does advance skip ahead.
         */
        private boolean runCallback(Audience audience, UUID id) {
            Object callback = CALLBACKS.get(id);
            if (callback == null) {
                return false;
            }

            boolean valid;
            try {
                valid = (boolean) VALID.invoke(callback);
            } catch (Throwable throwable) {
                SneakyThrow.sneaky(throwable);
                throw new AssertionError();
            }

            if (valid) {
                ClickCallbackProviderImpl.CALLBACK_MANAGER.runCallback(audience, id);
                return true;
            }
            return false;
        }

        /**
         * Removes the message already shown and performs its run-command click action on the
         * player's behalf. Messages with no such action are simply dropped.
         */
        public void advance(Player target) {
            if (this.dialogue.isEmpty()) {
                return;
            }

            Component lastMessage = this.dialogue.remove();
            ClickEvent clickEvent = lastMessage.clickEvent();
            if (clickEvent == null || clickEvent.action() != ClickEvent.Action.RUN_COMMAND) {
                return; // non run command / no click event
            }

            // Drops the first character, the command's leading slash, so "/paper:callback <uuid>"
            // becomes "paper:callback <uuid>".
            String command = clickEvent.value().substring(1);
            if (command.startsWith("paper:callback ")) {
                UUID callbackId = UUID.fromString(command.substring("paper:callback ".length()));
                boolean success = this.runCallback(target, callbackId);
                if (!success) {
                    // A missing or invalid callback moves on to the next queued message, and the
                    // recursion stops once the queue is empty.
                    this.advance(target); // skip to next one
                }
            } else {
                // Any other command is dispatched as the player.
                Bukkit.dispatchCommand(target, command);
            }
        }
    }
}
