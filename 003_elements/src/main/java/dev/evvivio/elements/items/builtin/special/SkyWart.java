/*
 * Defines a special-rarity written book that opens a two-page translatable book when
 * right-clicked. The stack carries only the title and author, and the pages are built from
 * translation keys on each use. Its name is shown with no colour.
 */
package dev.evvivio.elements.items.builtin.special;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class SkyWart extends AbstractItem implements Listener {

    private static final Component TITLE = Component.text("The Sky Wart");
    private static final Component AUTHOR = Component.text("InkwellRaven");

    public SkyWart(ElementsManager manager) {
        super(manager, "sky_wart", ElementsRarity.SPECIAL);
    }

    @Override
    public Component getName(ElementsRarity rarity) {
        // Clearing the colour leaves the inherited name text as is but drops the colour it would
        // otherwise carry.
        return super.getName(rarity).color(null);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(BookMeta.class, Material.WRITTEN_BOOK, meta -> {
            meta.title(TITLE);
            meta.author(AUTHOR);
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Left clicks are ignored, and only a right click with this exact item opens the book.
        if (event.getItemObj() == this && event.getAction().isRightClick()) {
            event.setUseItemInHand(Event.Result.DENY);
            // The pages are translatable, so each reader sees their own language, and the book is
            // built anew on every use.
            Book book = Book.book(TITLE, AUTHOR, Component.translatable("elements.item.sky_wart.page1"), Component.translatable("elements.item.sky_wart.page2"));
            event.getPlayer().openBook(book);
        }
    }
}
