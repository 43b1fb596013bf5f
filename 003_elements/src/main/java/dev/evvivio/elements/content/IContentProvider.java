/*
 * Defines the hooks through which a content provider adds config defaults, listeners, blocks,
 * items, entities, recipes, quests, goals, skills, auto-compacts, commands, dimensions and worlds
 * to an ElementsManager. Every hook defaults to doing nothing, so an implementation overrides only
 * what it contributes. Each hook receives the same manager, which gives access to its registries
 * and config.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;

public interface IContentProvider {

    /**
     * Providers that do not override this return 0; DefaultContentProvider returns
     * Integer.MIN_VALUE.
     */
    default int getOrder() {
        return 0;
    }

    default void executeStart(ElementsManager manager) {
        // NO-OP
    }

    default void registerConfigDefaults(ElementsManager manager) {
        // NO-OP
    }

    default void registerListener(ElementsManager manager) {
        // NO-OP
    }

    default void registerBlocks(ElementsManager manager) {
        // NO-OP
    }

    default void registerItems(ElementsManager manager) {
        // NO-OP
    }

    default void registerEntities(ElementsManager manager) {
        // NO-OP
    }

    default void registerRecipes(ElementsManager manager) {
        // NO-OP
    }

    default void registerQuests(ElementsManager manager) {
        // NO-OP
    }

    default void registerGoals(ElementsManager manager) {
        // NO-OP
    }

    default void registerSkills(ElementsManager manager) {
        // NO-OP
    }

    default void registerAutoCompacts(ElementsManager manager) {
        // NO-OP
    }

    default void registerCommands(ElementsManager manager) {
        // NO-OP
    }

    default void registerDimensions(ElementsManager manager) {
        // NO-OP
    }

    default void registerWorlds(ElementsManager manager) {
        // NO-OP
    }
}
