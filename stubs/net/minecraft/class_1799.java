// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count; an empty
// stack's item is air.
package net.minecraft;

/**
 * Keeps only an item and a count; the game's ItemStack also carries extra data for each stack.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0
                || item == class_7923.field_41178.method_63535(class_2960.method_60654("air"));
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.field_41178.method_63535(class_2960.method_60654("air")) : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(method_7947() - amount);
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : class_7923.field_41178.method_10221(item) + " x" + count;
    }
}
