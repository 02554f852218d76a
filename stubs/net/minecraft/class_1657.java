// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): the player's inventory, hands,
// equipment, open screen and dropping items. The stand-in's players are in survival mode.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661(this);
    public class_1703 field_7512;

    protected class_1657(class_3218 world, class_243 pos, String name) {
        super(world, pos, name);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    /**
     * Always false in this stub, unlike the game, where it reports creative mode.
     */
    public boolean method_7337() {
        return false;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(slot == class_1304.MAINHAND ? inventory.selectedSlot : slot.inventorySlot);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.MAINHAND);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.MAINHAND : class_1304.OFFHAND);
    }

    /**
     * This stub ignores retainOwnership and spawns the entity at the player's position.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 itemEntity = new class_1542(world, method_19538(), stack);
        world.spawnEntity(itemEntity);
        return itemEntity;
    }

    public void method_7346() {
        if (field_7512 != null) field_7512.onClosed(this);
        field_7512 = null;
    }
}
