// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): hands and armour, with the
// game's names and places in the player inventory.
package net.minecraft;

public enum class_1304 {
    MAINHAND("mainhand", -1),
    OFFHAND("offhand", 40),
    FEET("feet", 36),
    LEGS("legs", 37),
    CHEST("chest", 38),
    HEAD("head", 39);

    private final String name;
    public final int inventorySlot;

    class_1304(String name, int inventorySlot) {
        this.name = name;
        this.inventorySlot = inventorySlot;
    }

    public String method_5923() {
        return name;
    }
}
