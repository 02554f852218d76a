// Stand-in for Minecraft's LockableContainerBlockEntity (intermediary class_2624): a block entity
// holding slots, such as a chest.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2624 extends class_2586 implements class_1263 {
    private final List<class_1799> stacks;

    public class_2624(int size) {
        this.stacks = new ArrayList<>(Collections.nCopies(size, class_1799.field_8037));
    }

    @Override
    public List<class_1799> stacks() {
        return stacks;
    }
}
