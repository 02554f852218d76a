// Stand-in for Minecraft's MutableText (intermediary class_5250): a literal, its appended texts
// and a style.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final StringBuilder text;
    private class_2583 style = new class_2583(-1);

    class_5250(String literal) {
        this.text = new StringBuilder(literal);
    }

    public class_5250 method_10852(class_2561 sibling) {
        // Flattens the sibling to its current string; the game keeps it as a styled child.
        text.append(sibling.getString());
        return this;
    }

    public class_5250 method_27693(String sibling) {
        text.append(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
