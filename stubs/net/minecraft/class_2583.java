// Stand-in for Minecraft's Style (intermediary class_2583): only the colour.
package net.minecraft;

public record class_2583(int color) {
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }
}
