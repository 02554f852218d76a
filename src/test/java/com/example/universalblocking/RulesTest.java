/*
 * Checks BlockingUtils.matchesPattern directly, and checks the rule map that Blockings builds when
 * reloadConfig reads a config written by StandIn.rules, without starting the server.
 */
package com.example.universalblocking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: id patterns and reading rule entries. */
class RulesTest {
    @Test
    void patternsMatchWildcardsAndNamespaces() {
        // A pattern with no namespace, or with * as its namespace, matches in any namespace, while
        // an explicit namespace must be equal.
        assertTrue(BlockingUtils.matchesPattern("mod:stone", "*:stone"));
        assertTrue(BlockingUtils.matchesPattern("mod:stone", "stone"));
        assertFalse(BlockingUtils.matchesPattern("mod:stone", "minecraft:stone"));
        assertTrue(BlockingUtils.matchesPattern("minecraft:red_wool", "minecraft:*_wool"));
        assertFalse(BlockingUtils.matchesPattern("minecraft:wool_block", "minecraft:*_wool"));
        assertTrue(BlockingUtils.matchesPattern("minecraft:oak_log", "minecraft:oak_*"));
        assertTrue(BlockingUtils.matchesPattern("minecraft:deepslate_diamond_ore", "*:*diamond*"));
        // The test expects no match for a * between two fixed parts, even though o could fill it.
        assertFalse(BlockingUtils.matchesPattern("minecraft:stone", "minecraft:st*ne"));
    }

    @Test
    void entriesGetTheirFlags() {
        StandIn.rules("Item_Blocked = [\"minecraft:apple\", \"minecraft:*_wool\", \"minecraft:stick Y\", \"minecraft:dirt R!minecraft:stone\",",
                "  \"minecraft:stone dXq\", \"minecraft:cobblestone x\", \"Minecraft:Bad\"]", "Tag_Blocked = [\"logs\"]").run();
        Blockings.reloadConfig();
        Map<String, Set<Character>> rules = Blockings.getBlockedRules();
        // An exact id with no letters gets all ten flags, R included; the wildcard and tag entries
        // below get the same set without R.
        assertEquals(Set.of('D', 'U', 'I', 'P', 'B', 'A', 'Z', 'C', 'T', 'R'), rules.get("minecraft:apple"));
        assertEquals(Set.of('D', 'U', 'I', 'P', 'B', 'A', 'Z', 'C', 'T'), rules.get("minecraft:*_wool"));
        // A tag entry without a namespace is stored under the key tag:*:logs.
        assertEquals(Set.of('D', 'U', 'I', 'P', 'B', 'A', 'Z', 'C', 'T'), rules.get("tag:*:logs"));
        assertEquals(Set.of('Z'), rules.get("minecraft:stick"));
        assertEquals(Set.of('R'), rules.get("minecraft:dirt"));
        // Letters are upper-cased and the unknown X is dropped.
        assertEquals(Set.of('D', 'Q'), rules.get("minecraft:stone"));
        // Six, because the cobblestone entry with only the unknown x and the capitalized
        // Minecraft:Bad produce no rule.
        assertEquals(6, rules.size(), rules.toString());
    }
}
