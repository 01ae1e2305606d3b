// Stand-in for Minecraft's compound NBT tag. Values are kept as boxed bytes, ints, doubles, strings or
// nested tags, written in the binary NBT layout and shown as SNBT text by toString().
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag) instanceof Tag previous ? previous : null;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag get(String key) {
        return tags.get(key) instanceof Tag tag ? tag : null;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Byte value && value != 0;
    }

    /**
     * Only a value put by putInt is read; Minecraft's getInt converts any stored number, such as a
     * double.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Double value ? value : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    /** The list under the key when its elements have the given type id; otherwise an empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            Object value = entry.getValue();
            output.writeByte(value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Double ? 6 : value instanceof String ? 8 : ((Tag) value).getId());
            output.writeUTF(entry.getKey());
            if (value instanceof Byte b) output.writeByte(b);
            else if (value instanceof Integer i) output.writeInt(i);
            else if (value instanceof Double d) output.writeDouble(d);
            else if (value instanceof String s) output.writeUTF(s);
            else ((Tag) value).write(output);
        }
        output.writeByte(0);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            tag.tags.put(input.readUTF(), readValue(type, input));
        }
        return tag;
    }

    static Object readValue(byte type, DataInput input) throws IOException {
        return switch (type) {
            case 1 -> input.readByte();
            case 3 -> input.readInt();
            case 6 -> input.readDouble();
            case 8 -> input.readUTF();
            case 9 -> ListTag.read(input);
            case 10 -> read(input);
            // Only the types this stub stores are read; Minecraft also reads shorts, longs,
            // floats, arrays and the rest.
            default -> throw new IOException("Unknown NBT tag type " + type);
        };
    }

    @Override
    public String toString() {
        return tags.entrySet().stream().map(entry -> {
            Object value = entry.getValue();
            String key = entry.getKey().matches("[A-Za-z0-9._+-]+") ? entry.getKey() : '"' + entry.getKey() + '"';
            // Strings are quoted without escaping, unlike Minecraft, which escapes backslashes and
            // quotes.
            return key + ":" + (value instanceof Byte ? value + "b" : value instanceof Double ? value + "d" : value instanceof String ? '"' + (String) value + '"' : value);
        }).collect(Collectors.joining(",", "{", "}"));
    }
}
