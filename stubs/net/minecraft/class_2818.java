// Stand-in for Minecraft's WorldChunk (intermediary class_2818): a loaded chunk and its block
// entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2818 extends class_2791 {
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2818(class_1923 pos) {
        super(pos);
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }
}
