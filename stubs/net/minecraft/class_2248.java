// Stand-in for Minecraft's Block (intermediary class_2248): one default state, its tags, and the
// slots of the container block entity it holds (0 for none).
package net.minecraft;

public class class_2248 {
    private final class_6880.class_6883<class_2248> entry = new class_6880.class_6883<>();
    private final class_2680 defaultState = new class_2680(this);
    public final int containerSlots;

    public class_2248(int containerSlots) {
        this.containerSlots = containerSlots;
    }

    public class_6880.class_6883<class_2248> method_40142() {
        return entry;
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
