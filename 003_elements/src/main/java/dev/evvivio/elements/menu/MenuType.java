/*
 * Names a menu kind by string id; has five built-in kinds, and its public constructor lets other
 * code add more. There is no equals, so two instances with the same id are different.
 */
package dev.evvivio.elements.menu;

public class MenuType {

    public static final MenuType MAIN_MENU = new MenuType("main");
    public static final MenuType SETTINGS_MENU = new MenuType("settings");
    public static final MenuType STORAGE_MENU = new MenuType("storage");
    public static final MenuType UPGRADE_MENU = new MenuType("upgrade");
    public static final MenuType SHOP_MENU = new MenuType("shop");

    private final String id;

    public MenuType(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
