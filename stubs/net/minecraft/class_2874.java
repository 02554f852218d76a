// Stand-in for Minecraft's DimensionType (intermediary class_2874): only the world height.
package net.minecraft;

public record class_2874(int comp_652) {
}
