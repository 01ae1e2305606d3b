// Stand-in for Minecraft's NBT: a tag with its type id, written in the binary NBT layout.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput output) throws IOException;
}
