// Stand-in for Minecraft's registry lookups, handed to NBT (de)serialization; nothing here reads them.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
