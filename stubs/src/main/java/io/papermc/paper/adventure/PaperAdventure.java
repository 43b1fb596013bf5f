// Stand-in for io.papermc.paper.adventure.PaperAdventure, from Paper: only what Elements calls.
package io.papermc.paper.adventure;

import net.kyori.adventure.text.Component;

public final class PaperAdventure {
    private PaperAdventure() {
    }

    // The stand-in's vanilla text is the Adventure component itself.
    public static Component asVanilla(Component component) {
        return component;
    }
}
