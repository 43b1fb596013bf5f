/*
 * Holds further MenuType constants, with ids grouped by slash prefixes such as "collections/" and
 * "portal/". The private constructor means the class is never instantiated.
 */
package dev.evvivio.elements.menu;

public final class MenuTypes24 {

    public static final MenuType COLLECTIONS_MAIN_MENU = new MenuType("collections/main");
    public static final MenuType COLLECTIONS_ENTRY_MENU = new MenuType("collections/entry");
    public static final MenuType SHOP_SELECTION_MENU = new MenuType("shop_selection");
    public static final MenuType PORTAL_CONFIG_MENU = new MenuType("portal/config");
    public static final MenuType PORTAL_CONFIG_RENAME_MENU = new MenuType("portal/config_rename");
    public static final MenuType PORTAL_TRAVEL_MENU = new MenuType("portal/travel");

    private MenuTypes24() {
    }
}
