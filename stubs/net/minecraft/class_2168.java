// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command and
// with which permission level; its feedback and errors print as lines.
package net.minecraft;

import java.io.PrintStream;

public class class_2168 {
    private final class_3222 player;
    private final int permissionLevel;
    private final PrintStream out;

    public class_2168(class_3222 player, int permissionLevel, PrintStream out) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.out = out;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_45068(class_2561 message) {
        out.println(message.getString());
    }

    public void method_9213(class_2561 message) {
        out.println(message.getString());
    }
}
