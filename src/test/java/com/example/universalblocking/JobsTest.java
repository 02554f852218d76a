package com.example.universalblocking;

import static com.example.universalblocking.StandIn.CONFIG;
import static com.example.universalblocking.StandIn.rules;
import static com.example.universalblocking.StandIn.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One test a job of the mod (shared/jobs.md), run through the stand-in server. */
class JobsTest {
    /**
     * Exact action-bar line printed for a refused action; tests join it with the next output line
     * to tie the message to that action.
     */
    private static final String BLOCKED = "[action bar] The item or block is blocked.";

    /**
     * Counts literal matches. quote stops the brackets in BLOCKED from acting as a regex class,
     * and limit -1 keeps trailing empty pieces, so "x FAIL" splits into 2 pieces and counts 1, not
     * 0.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesDefaultConfigAndRegistersCommands() throws Exception {
        // Deleting the config makes the server write the default one, and /tagitem with an empty
        // hand shows the commands are registered.
        String out = start(() -> CONFIG.toFile().delete(), "/tagitem");
        assertTrue(out.contains("No item in main hand!"), out);
        String config = Files.readString(CONFIG);
        // The default lists hold one empty string rather than being empty.
        assertTrue(config.contains("Item_Blocked = [\"\"]") && config.contains("Tag_Blocked = [\"\"]"), config);
        assertTrue(config.contains("Show_Blocked_Messages = true") && config.contains("R_Chunk_Radius = 1"), config);
    }

    @Test
    void rulesAreReadFromTheConfig() throws Exception {
        // Flag letters may be lower case (d), and the tag wool without a namespace matches
        // red_wool. Minecraft:Apple is not lowercased, so it blocks nothing and the apple in slot
        // 2 still passes.
        String out = start(rules("Item_Blocked = [\"minecraft:*_sword d\", \"Minecraft:Apple\"]", "Tag_Blocked = [\"wool U\"]"),
                "give minecraft:stone_sword", "attack", "give minecraft:red_wool", "select 1", "use",
                "give minecraft:apple", "select 2", "use");
        assertTrue(out.contains("attack: FAIL\n"), out);
        assertTrue(out.contains("use: FAIL\n"), out);
        assertTrue(out.endsWith("use: PASS\n"), out);
    }

    @Test
    void ubrReloadsTheConfig() throws Exception {
        // The last rewrite leaves an unclosed array, so its /ubr must report a failure instead of
        // a reload.
        String out = start(rules("Item_Blocked = []"), "give minecraft:apple", "use",
                rules("Item_Blocked = [\"minecraft:apple U\"]"), "/ubr", "use",
                rules("Item_Blocked = ["), "/ubr");
        assertTrue(out.contains("use: PASS\n✅ Config reloaded!\n"), out);
        assertTrue(out.contains("use: FAIL\n"), out);
        assertTrue(out.contains("❌ Failed: "), out);
    }

    @Test
    void editedConfigIsReloadedWithinTwoSeconds() throws Exception {
        // 45 ticks is 2.25 seconds at the game's 20 ticks a second, just past the two seconds in
        // the test name.
        String out = start(rules("Item_Blocked = []"), "give minecraft:apple", "tick", "use",
                rules("Item_Blocked = [\"minecraft:apple U\"]"), "tick 45", "use");
        // Checking only from the first pass onward ensures the auto-reload message came after the
        // edit.
        String afterEdit = out.substring(out.indexOf("use: PASS"));
        assertTrue(afterEdit.contains("[action bar] 🔄 Config auto-reloaded!"), out);
        assertTrue(afterEdit.endsWith("use: FAIL\n"), out);
    }

    @Test
    void tagitemShowsTheMainHandTags() throws Exception {
        String out = start(rules("Item_Blocked = []"), "/tagitem", "give minecraft:oak_log", "/tagitem");
        assertTrue(out.contains("No item in main hand!"), out);
        assertTrue(out.contains("Tags for minecraft:oak_log:\n  - minecraft:logs\n"), out);
    }

    @Test
    void tagallShowsEveryInventoryAndEquipmentItem() throws Exception {
        // Slot lines use inventory indices, while worn items are listed under the equipment slot's
        // name, here head.
        String out = start(rules("Item_Blocked = []"), "/tagall", "give minecraft:apple 2",
                "equip head minecraft:diamond_helmet", "/tagall");
        assertTrue(out.contains("No items found in inventory!"), out);
        assertTrue(out.contains("Slot 0: minecraft:apple (Count: 2)\n  No tags found.\n"), out);
        assertTrue(out.contains("head: minecraft:diamond_helmet (Count: 1)\n  - minecraft:head_armor\n"), out);
    }

    @Test
    void attackingWithABlockedItemFails() throws Exception {
        // The sword in slot 0 is blocked; after select 1, the unblocked iron sword in slot 1
        // attacks normally.
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_sword D\"]"),
                "give minecraft:diamond_sword", "attack", "give minecraft:iron_sword", "select 1", "attack");
        assertTrue(out.contains(BLOCKED + "\nattack: FAIL\n"), out);
        assertTrue(out.endsWith("attack: PASS\n"), out);
    }

    @Test
    void usingABlockedItemFails() throws Exception {
        String out = start(rules("Item_Blocked = [\"minecraft:apple U\"]"), "give minecraft:apple", "use", "useon 0 0 0 up");
        assertTrue(out.contains(BLOCKED + "\nuse: FAIL\n"), out);
        assertTrue(out.contains("useon: FAIL\n"), out);
    }

    @Test
    void placingABlockedBlockItemFails() throws Exception {
        // Using on the top face of 0 0 0 targets 0 1 0, which must stay air; the dirt from slot 1
        // then lands there.
        String out = start(rules("Item_Blocked = [\"minecraft:oak_log P\"]"),
                "give minecraft:oak_log", "useon 0 0 0 up", "block 0 1 0", "give minecraft:dirt", "select 1", "useon 0 0 0 up");
        assertTrue(out.contains(BLOCKED + "\nuseon: FAIL\n0 1 0: minecraft:air"), out);
        assertTrue(out.endsWith("placed minecraft:dirt at 0 1 0\n"), out);
    }

    @Test
    void interactingWithABlockedBlockFailsUnlessSneakingWithABlock() throws Exception {
        // The table refuses use with an empty hand and with dirt; sneaking with the dirt in hand
        // passes and places it on top at 2 2 2.
        String out = start(rules("Item_Blocked = [\"minecraft:crafting_table I\"]"),
                "setblock 2 1 2 minecraft:crafting_table", "useon 2 1 2 up", "give minecraft:dirt", "useon 2 1 2 up",
                "sneak on", "useon 2 1 2 up");
        assertEquals(2, count(out, "useon: FAIL"), out);
        assertTrue(out.endsWith("useon: PASS\nplaced minecraft:dirt at 2 2 2\n"), out);
    }

    @Test
    void breakingWithABlockedItemFails() throws Exception {
        // The first break uses the pickaxe in slot 0 and leaves the stone; slot 1 is empty, so the
        // bare-hand break succeeds.
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_pickaxe B\"]"),
                "give minecraft:diamond_pickaxe", "break 1 0 1", "block 1 0 1", "select 1", "break 1 0 1");
        assertTrue(out.contains(BLOCKED + "\nnot broken: minecraft:stone at 1 0 1\n1 0 1: minecraft:stone"), out);
        assertTrue(out.endsWith("broken minecraft:stone at 1 0 1\n"), out);
    }

    @Test
    void aBlockedWornItemIsDroppedAndNothingElse() throws Exception {
        // Three sticks and an apple fill slots 0 to 3 before the helmet is worn, so an unchanged
        // slot 3 shows that only the blocked item moved.
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_helmet A\"]"),
                "give minecraft:stick", "give minecraft:stick", "give minecraft:stick", "give minecraft:apple",
                "equip head minecraft:diamond_helmet", "tick", "inv");
        String inventory = out.substring(out.indexOf("ticked 1"));
        assertTrue(out.contains(BLOCKED), out);
        assertTrue(inventory.contains("slot 3: minecraft:apple x1\n"), out);
        // The helmet lands as an item entity at the player's position, 0 1 0, and the head slot is
        // left empty.
        assertTrue(inventory.contains("item entity: minecraft:diamond_helmet x1 at 0 1 0\n"), out);
        assertFalse(inventory.contains("head:"), out);
    }

    @Test
    void zItemsVanishFromInventoriesDropsAndNearbyChests() throws Exception {
        // Sticks sit in a main slot, the offhand, on the ground and in a chest at 20 1 20, which
        // is in chunk (1, 1) because 20 >> 4 = 1; the apple chest must stay untouched.
        String out = start(rules("Item_Blocked = [\"minecraft:stick Z\"]"),
                "give minecraft:stick", "equip offhand minecraft:stick", "drop minecraft:stick", "chest 20 1 20 minecraft:stick",
                "chest 3 1 3 minecraft:apple", "tick", "inv", "block 20 1 20", "block 3 1 3");
        String after = out.substring(out.indexOf("ticked 1"));
        assertFalse(after.contains("stick"), out);
        assertTrue(after.endsWith("20 1 20: minecraft:chest holding []\n3 1 3: minecraft:chest holding [minecraft:apple x1]\n"), out);
    }

    @Test
    void craftingABlockedResultIsCancelled() throws Exception {
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_pickaxe C\"]"),
                "craft minecraft:diamond_pickaxe minecraft:stick minecraft:stick minecraft:apple minecraft:dirt minecraft:oak_log",
                "tick", "inv");
        String after = out.substring(out.indexOf("ticked 1"));
        assertTrue(out.contains(BLOCKED), out);
        assertFalse(after.contains("open crafting table") || after.contains("diamond_pickaxe"), out);
        for (String input : new String[] {"stick x1", "stick x1", "apple x1", "dirt x1", "oak_log x1"}) {
            assertTrue(after.contains(input), out);
        }
        // The inv listing may repeat the selected slot's stick on a mainhand line; subtracting
        // those leaves the stick slots, which must be 2, one per stick input.
        assertEquals(2, count(after, "minecraft:stick x1\n") - count(after, "mainhand: minecraft:stick"), out);
    }

    @Test
    void tBlockedItemsAreMissingFromTabsAndSearch() throws Exception {
        // diamond_sword is T-blocked, and *_wool and *_log have no letters, so they block by
        // default; the white_wool Q entry and the logs Q tag rule exempt white wool and oak log.
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_sword T\", \"minecraft:*_wool\", \"minecraft:white_wool Q\", \"minecraft:*_log\"]",
                        "Tag_Blocked = [\"minecraft:logs Q\"]"),
                "creative", "search sword", "search wool");
        assertFalse(out.contains("diamond_sword"), out);
        assertTrue(out.contains("search minecraft:combat: minecraft:wooden_sword, minecraft:stone_sword, minecraft:iron_sword\n"), out);
        assertTrue(out.contains("creative minecraft:colored_blocks: minecraft:white_wool\n"), out);
        assertTrue(out.contains("search minecraft:colored_blocks: minecraft:white_wool\n"), out);
        assertTrue(out.contains("creative minecraft:building_blocks: minecraft:stone, minecraft:cobblestone, minecraft:cobblestone_wall, minecraft:oak_log,"), out);
    }

    @Test
    void qRulesUnlockMatchingItems() throws Exception {
        // The slots hold white wool (0), red wool (1) and oak log (2). Q unlocks the log and the
        // white wool, while *_wool still blocks the red wool.
        String out = start(rules("Item_Blocked = [\"minecraft:*_wool\", \"minecraft:white_wool Q\", \"minecraft:*_log\"]",
                        "Tag_Blocked = [\"minecraft:logs Q\"]"),
                "give minecraft:white_wool", "give minecraft:red_wool", "give minecraft:oak_log",
                "select 2", "useon 0 0 0 up", "select 0", "use", "select 1", "use");
        assertTrue(out.contains("useon: PASS\nplaced minecraft:oak_log at 0 1 0\n"), out);
        assertTrue(out.contains("use: PASS\n"), out);
        assertTrue(out.endsWith(BLOCKED + "\nuse: FAIL\n"), out);
    }

    @Test
    void rBlocksAreReplaced() throws Exception {
        // Plain diamond_ore has no R! target, dirt's R!Stone is not a valid id, and the logs tag
        // targets stone; R_Chunk_Radius = 0 sits in its own [replace] table.
        String out = start(rules("Item_Blocked = [\"minecraft:diamond_ore\", \"minecraft:dirt R!Stone\"]", "Tag_Blocked = [\"minecraft:logs R!minecraft:stone\"]",
                        "[replace]", "R_Chunk_Radius = 0"),
                "setblock 20 1 0 minecraft:oak_log", "setblock 21 1 0 minecraft:oak_log", "setblock 21 2 0 minecraft:oak_log",
                "setblock 14 5 14 minecraft:oak_log", "setblock 3 1 3 minecraft:diamond_ore", "setblock 4 1 4 minecraft:dirt",
                "look 20 1 0", "tick 5", "block 20 1 0", "block 21 1 0", "block 21 2 0", "block 14 5 14", "block 3 1 3", "block 4 1 4",
                "give minecraft:oak_log 2", "useon 0 0 1 up", "block 0 1 1", "chest 0 1 2 minecraft:apple", "useon 0 0 2 up", "block 0 1 2", "inv");
        // An invalid replacement id only skips its own rule.
        assertTrue(out.contains("ticked 5\n") && !out.contains("error:"), out);
        assertTrue(out.contains("20 1 0: minecraft:stone\n21 1 0: minecraft:stone\n21 2 0: minecraft:stone\n14 5 14: minecraft:stone\n3 1 3: minecraft:air\n4 1 4: minecraft:dirt\n"), out);
        // The placed replacement uses up the item, and never overwrites a block.
        assertTrue(out.contains("useon: SUCCESS\n0 1 1: minecraft:stone\n"), out);
        // The chest at 0 1 2 keeps its apple, and of the 2 logs given only the one placed as stone
        // at 0 1 1 is used, leaving x1.
        assertTrue(out.contains("useon: FAIL\n0 1 2: minecraft:chest holding [minecraft:apple x1]\nslot 0: minecraft:oak_log x1\n"), out);
    }

    @Test
    void blockedMessageAtMostOnceInTwoSecondsAndNoneWhenOff() throws Exception {
        // Two uses in a row fall inside the two-second window, so the message appears once.
        String on = start(rules("Item_Blocked = [\"minecraft:apple U\"]"), "give minecraft:apple", "use", "use");
        assertEquals(1, count(on, BLOCKED), on);
        // With messages turned off in a [messages] table, the use is still refused but no
        // action-bar line is printed.
        String off = start(rules("Item_Blocked = [\"minecraft:apple U\"]", "[messages]", "Show_Blocked_Messages = false"),
                "give minecraft:apple", "use");
        assertTrue(off.contains("use: FAIL") && !off.contains(BLOCKED), off);
    }
}
