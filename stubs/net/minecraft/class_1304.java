// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): hands and armour, with the
// game's names, entity slot ids and places in the player inventory.
package net.minecraft;

public enum class_1304 {
    MAINHAND("mainhand", 0, -1),
    OFFHAND("offhand", 1, 40),
    FEET("feet", 0, 36),
    LEGS("legs", 1, 37),
    CHEST("chest", 2, 38),
    HEAD("head", 3, 39);

    private final String name;
    private final int entitySlotId;
    public final int inventorySlot;

    class_1304(String name, int entitySlotId, int inventorySlot) {
        this.name = name;
        this.entitySlotId = entitySlotId;
        this.inventorySlot = inventorySlot;
    }

    public String method_5923() {
        return name;
    }

    public int method_5927() {
        return entitySlotId;
    }
}
