// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): an open screen's slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    protected final List<class_1735> slots = new ArrayList<>();

    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    /** Sends the slots to the client; the stand-in has none. */
    public void method_34252() {
    }

    public void onClosed(class_1657 player) {
    }
}
