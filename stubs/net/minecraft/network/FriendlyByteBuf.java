// Stand-in for Minecraft's packet buffer: bytes written by an encoder and read back by a decoder.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream output = new DataOutputStream(written);
    private DataInputStream input;

    /** A tag's type id, then its payload, as network NBT is sent. */
    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            output.writeByte(tag.getId());
            tag.write(output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try {
            if (input == null) input = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
            // Any id but 10 throws here, where Minecraft reads an end tag as null.
            if (input.readByte() != 10) throw new IOException("Expected a compound tag");
            return CompoundTag.read(input);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
