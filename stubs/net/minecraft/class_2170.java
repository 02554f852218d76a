// Stand-in for Minecraft's CommandManager (intermediary class_2170): literal command nodes.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** Which kind of server registers the commands. */
    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
