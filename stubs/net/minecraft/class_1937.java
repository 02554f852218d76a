// Stand-in for Minecraft's World (intermediary class_1937), the world type of Fabric's callbacks.
package net.minecraft;

public abstract class class_1937 {
    public abstract class_2680 method_8320(class_2338 pos);

    public abstract boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
