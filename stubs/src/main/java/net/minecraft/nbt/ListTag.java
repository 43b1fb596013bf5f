// Stand-in for net.minecraft.nbt.ListTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

// A list of tags that all have one type, taken from the first element added.
public class ListTag extends AbstractList<Tag> implements Tag {
    /**
     * Prints as a Java list, with a space after each comma, not in the game's SNBT form.
     */
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override
    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return this.type; }

    @Override
    public Tag get(int index) { return this.list.get(index); }

    @Override
    public int size() { return this.list.size(); }

    @Override
    public Tag set(int index, Tag tag) {
        this.checkType(tag);
        return this.list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        this.checkType(tag);
        this.list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = this.list.remove(index);
        if (this.list.isEmpty()) {
            this.type = TAG_END;
        }
        return removed;
    }

    private void checkType(Tag tag) {
        if (tag.getId() == TAG_END) {
            throw new UnsupportedOperationException("Can't add an end tag to a list");
        }
        if (this.type == TAG_END) {
            this.type = tag.getId();
        } else if (this.type != tag.getId()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + this.type);
        }
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        this.list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
