// Stand-in for io.papermc.paper.adventure.providers.ClickCallbackProviderImpl, from Paper: only what Elements calls.
package io.papermc.paper.adventure.providers;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

// Adventure's ClickCallback.Provider service (META-INF/services): a callback becomes the command
// "/paper:callback <uuid>", which the server answers with CALLBACK_MANAGER.runCallback.
public class ClickCallbackProviderImpl implements ClickCallback.Provider {
    public static final CallbackManager CALLBACK_MANAGER = new CallbackManager();

    @Override
    public ClickEvent create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        StoredCallback stored = new StoredCallback(callback, options);
        CALLBACK_MANAGER.queue.add(stored);
        return ClickEvent.runCommand("/paper:callback " + stored.id);
    }

    public static final class CallbackManager {
        private final Map<UUID, StoredCallback> callbacks = new HashMap<>();
        private final Queue<StoredCallback> queue = new ConcurrentLinkedQueue<>();
        private int tick;

        private CallbackManager() {
        }

        // Created callbacks become runnable here (their lifetime starts now); used-up or expired ones go.
        public void handleQueue(int currentTick) {
            tick = currentTick;
            for (StoredCallback stored; (stored = queue.poll()) != null; ) {
                // The lifetime here counts 50 ms server ticks from the handleQueue call that
                // admits the callback. Paper measures real time from creation, so a slow or late
                // tick stretches it here.
                stored.expiresAt = currentTick + stored.options.lifetime().toMillis() / 50;
                callbacks.put(stored.id, stored);
            }
            callbacks.values().removeIf(stored -> !stored.valid());
        }

        public void runCallback(Audience audience, UUID id) {
            StoredCallback stored = callbacks.get(id);
            if (stored == null || !stored.valid()) return;
            stored.usesLeft--;
            stored.callback.accept(audience);
        }
    }

    private static final class StoredCallback {
        private final UUID id = UUID.randomUUID();
        private final ClickCallback<Audience> callback;
        private final ClickCallback.Options options;
        private int usesLeft;
        private long expiresAt;

        private StoredCallback(ClickCallback<Audience> callback, ClickCallback.Options options) {
            this.callback = callback;
            this.options = options;
            this.usesLeft = options.uses();
        }

        // Negative uses mean unlimited.
        private boolean valid() {
            return usesLeft != 0 && CALLBACK_MANAGER.tick < expiresAt;
        }
    }
}
