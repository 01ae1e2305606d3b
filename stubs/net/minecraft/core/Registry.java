// Stand-in for Minecraft's registry type; here it only types the keys of registries.
package net.minecraft.core;

public interface Registry<T> {
}
