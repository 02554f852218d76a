// Stand-in for Minecraft's Identifier (intermediary class_2960): a "namespace:path" pair with the
// game's character rules; the namespace defaults to "minecraft".
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon <= 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.chars().allMatch(c -> valid(c, false)) && path.chars().allMatch(c -> valid(c, true))
                ? new class_2960(namespace, path) : null;
    }

    public static class_2960 method_60654(String id) {
        class_2960 parsed = method_12829(id);
        // The game's Identifier.of throws InvalidIdentifierException here; this stub throws
        // IllegalArgumentException instead.
        if (parsed == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + id);
        return parsed;
    }

    private static boolean valid(int c, boolean path) {
        return c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (path && c == '/');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
