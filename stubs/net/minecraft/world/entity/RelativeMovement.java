// Stand-in for Minecraft's relative teleport flags; the stand-in teleports to absolute positions only.
package net.minecraft.world.entity;

public enum RelativeMovement {
}
