// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots (0-8 the
// hotbar), armour in 36-39 (feet to head) and the offhand in 40, as the game lays them out.
package net.minecraft;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

public class class_1661 implements class_1263 {
    private final class_1657 player;
    private final List<class_1799> stacks = new ArrayList<>(Collections.nCopies(41, class_1799.field_8037));
    public int selectedSlot;

    class_1661(class_1657 player) {
        this.player = player;
    }

    @Override
    public List<class_1799> stacks() {
        return stacks;
    }

    /** Puts the stack into the first empty main slot, or drops it when there is none. */
    public void method_7398(class_1799 stack) {
        // Never merges with a like stack, which Minecraft tries first.
        for (int i = 0; i < 36; i++) {
            if (stacks.get(i).method_7960()) {
                stacks.set(i, stack);
                return;
            }
        }
        player.method_7328(stack, false);
    }
}
