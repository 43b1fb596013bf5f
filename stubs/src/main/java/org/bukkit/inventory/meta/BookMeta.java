// Stand-in for org.bukkit.inventory.meta.BookMeta, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public interface BookMeta extends ItemMeta {
    BookMeta title(Component title);

    BookMeta author(Component author);
}
