// Stand-in for Minecraft's CraftingScreenHandler (intermediary class_1714): a crafting table with
// the result in slot 0 and the 3x3 grid in slots 1-9; closing it gives the grid back to the player.
package net.minecraft;

public class class_1714 extends class_1703 {
    public class_1714() {
        for (int i = 0; i < 10; i++) slots.add(new class_1735());
    }

    @Override
    public void onClosed(class_1657 player) {
        for (int i = 1; i < 10; i++) {
            if (!slots.get(i).method_7677().method_7960()) player.method_31548().method_7398(slots.get(i).method_7677());
            slots.get(i).method_53512(class_1799.field_8037);
        }
    }
}
