// Stand-in for Minecraft's Item (intermediary class_1792): its registry entry with its tags.
package net.minecraft;

public class class_1792 {
    private final class_6880.class_6883<class_1792> entry = new class_6880.class_6883<>();

    public class_6880.class_6883<class_1792> method_40131() {
        return entry;
    }
}
