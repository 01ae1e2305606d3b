// Stand-in for Minecraft's chunk. The stand-in has no terrain, so there is nothing in it to load.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
