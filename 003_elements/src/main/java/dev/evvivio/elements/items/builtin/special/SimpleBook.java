/*
 * Defines reusable special-rarity written books whose title, optional author and page count are
 * given to the constructor. Page text comes from translation keys "elements.item.<id>.page1" up to
 * page N. Right-clicking one opens a freshly built book through a private listener. Each instance
 * registers its own listener, so every constructed book reacts only to its own item.
 */
package dev.evvivio.elements.items.builtin.special;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.checkerframework.checker.nullness.qual.Nullable;

public class SimpleBook extends AbstractItem {

    private final Component title;
    private final @Nullable Component author;
    private final int pageCount;

    public SimpleBook(ElementsManager manager, String id, Component title, @Nullable Component author, int pageCount) {
        super(manager, id, ElementsRarity.SPECIAL);
        // SimpleBook is not itself a Listener, so a per-instance inner listener is registered
        // here. This must happen once per constructed book for right-click reading to work.
        Bukkit.getPluginManager().registerEvents(new UseListener(), manager.getPlugin());
        this.title = title;
        this.author = author;
        this.pageCount = pageCount;
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(BookMeta.class, Material.WRITTEN_BOOK, meta -> {
            meta.title(this.title);
            if (this.author != null) {
                meta.author(this.author);
            }
        });
    }

    /**
     * The author is optional; a null author is simply left off both the item meta and the opened
     * book.
     */
    public Book buildBook() {
        Book.Builder book = Book.builder()
                .title(this.title)
                .pages(this.buildPages());
        if (this.author != null) {
            book.author(this.author);
        }
        return book.build();
    }

    public List<Component> buildPages() {
        // For example, id "guide" with pageCount 3 yields keys elements.item.guide.page1, page2
        // and page3. A pageCount of zero gives an empty list.
        List<Component> pages = new ArrayList<>(this.pageCount);
        for (int i = 0; i < this.pageCount; i++) {
            pages.add(Component.translatable("elements.item." + this.id + ".page" + (i + 1)));
        }
        // The returned list is read-only, so callers cannot add or remove pages.
        return Collections.unmodifiableList(pages);
    }

    public Component getTitle() {
        return this.title;
    }

    public @Nullable Component getAuthor() {
        return this.author;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    private class UseListener implements Listener {

        @EventHandler
        public void onUse(ElementsItemUseEvent event) {
            // SimpleBook.this ties the listener to its owning book, so right-clicks on other items
            // pass through.
            if (event.getItemObj() == SimpleBook.this && event.getAction().isRightClick()) {
                event.setUseItemInHand(Event.Result.DENY);
                event.getPlayer().openBook(SimpleBook.this.buildBook());
            }
        }
    }
}
