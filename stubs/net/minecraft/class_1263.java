// Stand-in for Minecraft's Inventory (intermediary class_1263): numbered slots of stacks.
package net.minecraft;

import java.util.List;

public interface class_1263 {
    List<class_1799> stacks();

    default int method_5439() {
        return stacks().size();
    }

    default class_1799 method_5438(int slot) {
        return stacks().get(slot);
    }

    default void method_5447(int slot, class_1799 stack) {
        stacks().set(slot, stack);
    }
}
