// Stand-in for Minecraft's list NBT tag, holding tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        // Accepts a tag of any type; Minecraft throws when it differs from the list's element
        // type.
        list.add(index, tag);
    }

    public CompoundTag getCompound(int index) {
        return list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? 0 : list.get(0).getId());
        output.writeInt(list.size());
        for (Tag tag : list) tag.write(output);
    }

    static ListTag read(DataInput input) throws IOException {
        ListTag tag = new ListTag();
        byte type = input.readByte();
        for (int i = input.readInt(); i > 0; i--) tag.list.add((Tag) CompoundTag.readValue(type, input));
        return tag;
    }
}
