/*
 * Registry of quests keyed both by id and by concrete class. Registering also hooks any quest that
 * is a Bukkit listener into the event system. Lookups return the stored instances, and iteration
 * runs over an unmodifiable view of the id map's values.
 */
package dev.evvivio.elements.quests;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class QuestManager implements Iterable<AbstractQuest> {

    private final ElementsManager manager;

    private final Map<String, AbstractQuest> quests = new HashMap<>();
    private final Map<Class<?>, AbstractQuest> questsByClass = new HashMap<>();

    public QuestManager(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * A duplicate id fails with IllegalArgumentException before any map is changed. A second quest
     * of the same class under a new id replaces that class's lookup entry.
     */
    public void register(AbstractQuest feature) {
        Preconditions.checkArgument(!this.quests.containsKey(feature.getId()),
                "Quest %s is already registered", feature.getId());
        this.quests.put(feature.getId(), feature);
        this.questsByClass.put(feature.getClass(), feature);

        if (feature instanceof Listener listener) {
            Bukkit.getPluginManager().registerEvents(listener, this.manager.getPlugin());
        }
    }

    public boolean hasQuest(String id) {
        return this.quests.containsKey(id);
    }

    /**
     * Matches the exact runtime class only, so a superclass or interface throws
     * NullPointerException, just as an unregistered class does.
     */
    public <T extends AbstractQuest> T getQuest(Class<T> clazz) {
        AbstractQuest quest = this.questsByClass.get(clazz);
        return Preconditions.checkNotNull(clazz.cast(quest), "Unregistered quest class specified: %s", clazz);
    }

    public @Nullable AbstractQuest getQuest(String id) {
        return this.quests.get(id);
    }

    public Collection<AbstractQuest> getQuests() {
        return Collections.unmodifiableCollection(this.quests.values());
    }

    @Override
    public @NonNull Iterator<AbstractQuest> iterator() {
        return this.getQuests().iterator();
    }
}
