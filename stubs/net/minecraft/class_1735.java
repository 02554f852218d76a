// Stand-in for Minecraft's Slot (intermediary class_1735): one stack of a screen.
package net.minecraft;

public class class_1735 {
    private class_1799 stack = class_1799.field_8037;

    public class_1799 method_7677() {
        return stack;
    }

    public void method_53512(class_1799 stack) {
        this.stack = stack;
    }
}
