// Stand-in for org.bukkit.generator.WorldInfo, from the Paper API: only what Elements calls.
package org.bukkit.generator;

import java.util.UUID;

public interface WorldInfo {
    String getName();

    UUID getUID();

    int getMinHeight();

    int getMaxHeight();
}
