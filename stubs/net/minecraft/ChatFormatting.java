// Stand-in for Minecraft's text formats; the console shows plain text, so only the names exist.
package net.minecraft;

public enum ChatFormatting {
    RED,
    GOLD
}
