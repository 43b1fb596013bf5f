/*
 * Names the two sources an upgrade can come from.
 */
package dev.evvivio.elements.util;

public enum UpgradeType {

    UPGRADE_MENU,
    GAIUS,
}
