/*
 * Builds a chain of chat messages, each prefixed with the manager's prefix, in which clicking one
 * message sends the next. Parts are collected with add or addI18n. buildAll then builds them back
 * to front, so each message's click callback can carry the already built next message, while build
 * and buildAndSend use only the first message. A part's own action runs on click along with
 * sending the next message. An optional lastSentCallback runs when the final message is shown:
 * either on a click of the part before it, or, for a one-part dialogue, right after sending.
 */
package dev.evvivio.elements.util;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import io.papermc.paper.adventure.providers.ClickCallbackProviderImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;

public final class MessageDialogueBuilder<T extends Audience> {

    /**
     * Played to the audience together with each follow-up message that a click sends.
     */
    private static final Sound MESSAGE_SOUND = Sound.sound().type(Key.key("entity.villager.ambient")).build();

    private final Class<T> audienceClass;
    /**
     * Prefix joined directly to every key passed to addI18n, so any separator has to be part of
     * it.
     */
    private final String i18nKeyBase;
    private final List<DialoguePart<T>> parts;

    private MessageDialogueBuilder(Class<T> audienceClass, String i18nKeyBase) {
        this(audienceClass, i18nKeyBase, new ArrayList<>());
    }

    private MessageDialogueBuilder(Class<T> audienceClass,
                                   String i18nKeyBase,
                                   List<DialoguePart<T>> parts) {
        this.audienceClass = audienceClass;
        this.i18nKeyBase = i18nKeyBase;
        this.parts = parts;
    }

    @Contract("_, null, null -> null; _, !null, null -> !null; _, null, !null -> !null")
    private static <T extends Audience> @Nullable ClickCallback<Audience> create(Class<T> audClass,
                                                                                @Nullable ClickCallback<T> base,
                                                                                @Nullable Component message) {
        // Turns the follow-up message into a callback that plays the message sound and sends the
        // message, then merges that callback with base.
        return create(audClass, base, message == null ? null : (ClickCallback<T>) aud -> {
            aud.playSound(MESSAGE_SOUND);
            aud.sendMessage(message);
        });
    }

    @Contract("_, null, null -> null; _, !null, null -> !null; _, null, !null -> !null")
    private static <T extends Audience> @Nullable ClickCallback<Audience> create(Class<T> audClass,
                                                                                 @Nullable ClickCallback<T> base,
                                                                                 @Nullable ClickCallback<T> extra) {
        // Each given callback is widened to accept any Audience and runs only for audiences of
        // audClass, ignoring others; when both are given, the result runs base first, then extra.
        if (base == null) {
            if (extra == null) {
                return null;
            }
            return ClickCallback.widen(extra, audClass);
        }

        ClickCallback<Audience> widenedBase = ClickCallback.widen(base, audClass);
        if (extra == null) {
            return widenedBase;
        }

        ClickCallback<Audience> widenedExtra = ClickCallback.widen(extra, audClass);
        return auds -> {
            widenedBase.accept(auds);
            widenedExtra.accept(auds);
        };
    }

    public static MessageDialogueBuilder<Audience> dialogue() {
        return dialogue(Audience.class);
    }

    public static <T extends Audience> MessageDialogueBuilder<T> dialogue(Class<T> audienceClass) {
        return dialogue(audienceClass, "");
    }

    public static MessageDialogueBuilder<Audience> dialogue(String i18nKeyBase) {
        return dialogue(Audience.class, i18nKeyBase);
    }

    public static <T extends Audience> MessageDialogueBuilder<T> dialogue(Class<T> audienceClass, String i18nKeyBase) {
        return new MessageDialogueBuilder<>(audienceClass, i18nKeyBase);
    }

    public void buildAndSend(ElementsManager manager, Audience audience) {
        this.buildAndSend(manager, audience, null);
    }

    public void buildAndSend(ElementsManager manager, Audience audience, @Nullable ClickCallback<T> lastSentCallback) {
        audience.sendMessage(this.build(manager, lastSentCallback));

        if (this.parts.size() != 1 || lastSentCallback == null) {
            return; // only attempt to call last sent callback for single part constructions
        }
        // and also only if we have targeted that audience type
        if (this.audienceClass.isInstance(audience)) {
            lastSentCallback.accept(this.audienceClass.cast(audience));
        }
    }

    public Component build(ElementsManager manager) {
        return this.build(manager, null);
    }

    public Component build(ElementsManager manager, @Nullable ClickCallback<T> lastSentCallback) {
        return this.buildAll(manager, lastSentCallback)[0];
    }

    public Component[] buildAll(ElementsManager manager) {
        return this.buildAll(manager, null);
    }

    public Component[] buildAll(ElementsManager manager, @Nullable ClickCallback<T> lastSentCallback) {
        // Works on a snapshot of the parts and throws IllegalStateException when the dialogue is
        // empty.
        DialoguePart<T>[] parts = this.parts.toArray(new DialoguePart[0]);
        Preconditions.checkState(parts.length > 0,
                "At least one message has to be in every dialogue");
        Component[] messages = new Component[parts.length];

        // built backwards, so each message can show the next one when clicked
        for (int i = parts.length - 1; i >= 0; i--) {
            DialoguePart<T> part = parts[i];
            // The last part has no follow-up; every other part sends the message already built for
            // the part after it.
            Component nextMessage = i + 1 != parts.length ? messages[i + 1] : null;
            ClickCallback<Audience> action = create(this.audienceClass, part.action(), nextMessage);
            // Only a click on the second-to-last part reveals the final message, so
            // lastSentCallback is attached there and runs after that part's own action and
            // follow-up; with three parts, i = 1 gets it.
            if (lastSentCallback != null && nextMessage != null && i + 2 == parts.length) {
                action = create(Audience.class, action, ClickCallback.widen(lastSentCallback, this.audienceClass));
            }

            ComponentBuilder<?, ?> message = Component.text().append(manager.getPrefix()).append(part.message());
            // Click and hover are added only when there is an action or a follow-up, so a last
            // part without an action stays plain text.
            if (action != null) {
                // Click callbacks stay valid for one day after building.
                message.clickEvent(ClickEvent.callback(action, ClickCallback.Options.builder()
                                .lifetime(Duration.ofDays(1))
                                .build()))
                        .hoverEvent(Component.translatable("elements.dialogue.next-hover"));
            }

            messages[i] = message.build();
        }

        // Paper's click callback manager is asked to process its queue at the current tick, right
        // after the callbacks above were created.
        ClickCallbackProviderImpl.CALLBACK_MANAGER.handleQueue(Bukkit.getCurrentTick());
        return messages;
    }

    @Contract("_, _ -> this")
    public MessageDialogueBuilder<T> addI18n(String key, ComponentLike... args) {
        return this.addI18n(null, key, args);
    }

    @Contract("_, _, _ -> this")
    public MessageDialogueBuilder<T> addI18n(@Nullable ClickCallback<T> action, String key, ComponentLike... args) {
        // The key is i18nKeyBase followed by key: base "npc.intro." and key "hello" give
        // "npc.intro.hello".
        return this.add(action, Component.translatable(this.i18nKeyBase + key, args));
    }

    @Contract("_ -> this")
    public MessageDialogueBuilder<T> add(ComponentLike message) {
        return this.add(null, message);
    }

    @Contract("_, _ -> this")
    public MessageDialogueBuilder<T> add(@Nullable ClickCallback<T> action, ComponentLike message) {
        // The builder is mutable and returns itself, so chained calls all add to the same list.
        this.parts.add(new DialoguePart<>(message.asComponent(), action));
        return this;
    }

    /**
     * Returns a new builder with each part mapped in order, leaving this builder's parts
     * untouched; the audience class and i18n base carry over.
     */
    public MessageDialogueBuilder<T> recreate(UnaryOperator<DialoguePart<T>> operator) {
        List<DialoguePart<T>> parts = new ArrayList<>(this.parts.size());
        for (DialoguePart<T> part : this.parts) {
            parts.add(operator.apply(part));
        }
        return new MessageDialogueBuilder<>(this.audienceClass, this.i18nKeyBase, parts);
    }

    public Class<T> getAudienceClass() {
        return this.audienceClass;
    }

    public List<DialoguePart<T>> getParts() {
        // Exposes the live list, so changes made through it alter later builds.
        return this.parts;
    }

    /**
     * One dialogue line plus the action run when it is clicked; withMessage returns a copy that
     * keeps that action.
     */
    public record DialoguePart<T extends Audience>(Component message, @Nullable ClickCallback<T> action) {

        public DialoguePart<T> withMessage(UnaryOperator<Component> message) {
            return this.withMessage(message.apply(this.message));
        }

        public DialoguePart<T> withMessage(Component message) {
            return new DialoguePart<>(message, this.action);
        }
    }
}
