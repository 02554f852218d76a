// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): its messages print as
// chat or action-bar lines.
package net.minecraft;

import java.io.PrintStream;

public class class_3222 extends class_1657 {
    private final PrintStream out;

    public class_3222(class_3218 world, class_243 pos, String name, PrintStream out) {
        super(world, pos, name);
        this.out = out;
    }

    public class_3218 method_51469() {
        return world;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }
}
