// Stand-in for the game's content: a small fixed set of vanilla blocks, items, their real tags
// and the item groups they sit in, registered under their real ids.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

final class Vanilla {
    static void register() {
        class_7923.field_41178.register("minecraft:air", new class_1792());
        class_7923.field_41175.register("minecraft:air", new class_2248(0));
        block("stone", 0, "base_stone_overworld mineable/pickaxe", "");
        block("dirt", 0, "dirt mineable/shovel", "dirt");
        block("cobblestone", 0, "mineable/pickaxe", "stone_crafting_materials stone_tool_materials");
        block("cobblestone_wall", 0, "walls mineable/pickaxe", "walls");
        block("oak_log", 0, "logs oak_logs logs_that_burn mineable/axe", "logs oak_logs logs_that_burn");
        block("oak_planks", 0, "planks mineable/axe", "planks");
        block("white_wool", 0, "wool", "wool");
        block("red_wool", 0, "wool", "wool");
        block("blue_wool", 0, "wool", "wool");
        block("chest", 27, "mineable/axe", "");
        block("crafting_table", 0, "mineable/axe", "");
        block("diamond_ore", 0, "diamond_ores mineable/pickaxe needs_iron_tool c:ores", "diamond_ores c:ores");
        item("wooden_sword", "swords");
        item("stone_sword", "swords");
        item("iron_sword", "swords");
        item("diamond_sword", "swords");
        item("diamond_pickaxe", "pickaxes");
        item("diamond_helmet", "head_armor trimmable_armor");
        item("diamond_chestplate", "chest_armor trimmable_armor");
        item("diamond_leggings", "leg_armor trimmable_armor");
        item("diamond_boots", "foot_armor trimmable_armor");
        item("apple", "");
        item("stick", "");
        group("building_blocks", "stone cobblestone cobblestone_wall oak_log oak_planks");
        group("colored_blocks", "white_wool red_wool blue_wool");
        group("natural_blocks", "dirt stone oak_log diamond_ore");
        group("functional_blocks", "chest crafting_table");
        group("tools_and_utilities", "diamond_pickaxe");
        group("combat", "wooden_sword stone_sword iron_sword diamond_sword diamond_helmet diamond_chestplate diamond_leggings diamond_boots");
        group("food_and_drinks", "apple");
        group("ingredients", "stick");
    }

    /** A block and its block item; tags are space-separated, "minecraft:" when they name none. */
    private static void block(String id, int containerSlots, String blockTags, String itemTags) {
        class_2248 block = class_7923.field_41175.register("minecraft:" + id, new class_2248(containerSlots));
        class_7923.field_41175.tag(block.method_40142(), tags(blockTags));
        class_7923.field_41178.tag(class_7923.field_41178.register("minecraft:" + id, new class_1747(block)).method_40131(), tags(itemTags));
    }

    private static void item(String id, String itemTags) {
        class_7923.field_41178.tag(class_7923.field_41178.register("minecraft:" + id, new class_1792()).method_40131(), tags(itemTags));
    }

    private static void group(String id, String items) {
        List<class_1792> entries = new ArrayList<>();
        for (String item : tags(items)) entries.add(class_7923.field_41178.method_63535(class_2960.method_60654(item)));
        class_7923.field_44687.register("minecraft:" + id, new class_1761(entries));
    }

    private static String[] tags(String list) {
        return list.isEmpty() ? new String[0] : list.split(" ");
    }
}
