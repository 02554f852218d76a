/*
 * Turns items and blocks into identifier strings and tests those identifiers against simple
 * wildcard patterns. CreativeTabHandler passes both item identifiers and tag identifiers through
 * matchesPattern, so item rules and tag rules share one pattern syntax.
 */
package com.example.universalblocking;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

public class BlockingUtils {

    /**
     * Returns the identifier that class_7923.field_41178 holds for the item, as text that
     * matchesPattern splits on its first colon.
     */
    public static String getItemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    public static String getBlockId(class_2248 block) {
        return class_7923.field_41175.method_10221(block).toString();
    }

    /**
     * 匹配模式（支持通配符）
     */
    public static boolean matchesPattern(String id, String pattern) {
        // A null on either side never matches; the method returns false instead of throwing.
        if (pattern == null || id == null) return false;

        // A bare pattern matches any namespace: "stone" becomes "*:stone", so it matches both
        // "minecraft:stone" and "othermod:stone".
        if (!pattern.contains(":")) {
            pattern = "*:" + pattern;
        }

        // The limit of 2 splits only on the first colon, so any later colons stay in the path.
        String[] idParts = id.split(":", 2);
        String[] patternParts = pattern.split(":", 2);

        // An id with no colon is treated as being in the minecraft namespace.
        if (idParts.length < 2) {
            idParts = new String[]{"minecraft", idParts[0]};
        }
        if (patternParts.length < 2) {
            patternParts = new String[]{"minecraft", patternParts.length > 0 ? patternParts[0] : ""};
        }

        String idNamespace = idParts[0];
        String idPath = idParts[1];
        String patternNamespace = patternParts[0];
        String patternPath = patternParts.length > 1 ? patternParts[1] : patternParts[0];

        // namespace 通配符处理
        if (patternNamespace.equals("*")) {
            // With a "*" namespace only the path is compared, using the same four cases as the
            // code below: "*" alone, "*mid*" as contains, "pre*" as prefix and "*suf" as suffix.
            // The both-ends case is tested first because "*ore*" also ends with "*". For example,
            // "*ore*" against "iron_ore_block" gives the substring "ore", so it matches.
            if (patternPath.equals("*")) return true;
            if (patternPath.endsWith("*") && patternPath.startsWith("*")) {
                String substring = patternPath.substring(1, patternPath.length() - 1);
                return idPath.contains(substring);
            }
            if (patternPath.endsWith("*")) {
                String prefix = patternPath.substring(0, patternPath.length() - 1);
                return idPath.startsWith(prefix);
            }
            if (patternPath.startsWith("*")) {
                String suffix = patternPath.substring(1);
                return idPath.endsWith(suffix);
            }
            return idPath.equals(patternPath);
        }

        // Any other namespace must be equal exactly, so a namespace such as "mine*" is compared
        // literally.
        if (!idNamespace.equals(patternNamespace)) return false;

        // 路径匹配
        if (patternPath.equals("*")) return true;
        if (patternPath.endsWith("*") && patternPath.startsWith("*")) {
            String substring = patternPath.substring(1, patternPath.length() - 1);
            return idPath.contains(substring);
        }
        // Example: "minecraft:oak_*" gives the prefix "oak_", which matches "minecraft:oak_log"
        // but not "minecraft:dark_oak_log".
        if (patternPath.endsWith("*")) {
            String prefix = patternPath.substring(0, patternPath.length() - 1);
            return idPath.startsWith(prefix);
        }
        if (patternPath.startsWith("*")) {
            String suffix = patternPath.substring(1);
            return idPath.endsWith(suffix);
        }

        // The namespaces are equal here, so the paths decide.
        return idPath.equals(patternPath);
    }
}
