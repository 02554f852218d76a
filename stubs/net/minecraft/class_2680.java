// Stand-in for Minecraft's BlockState (intermediary class_2680): a block without properties.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    /** Whether a placed block may take this state's place; of the stand-in's blocks, only air. */
    public boolean method_45474() {
        return block == class_7923.field_41175.method_63535(class_2960.method_60654("air"));
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return block.method_40142().method_40220(tag);
    }
}
