/*
 * Filters creative inventory tabs so that stacks caught by blocking rules are not shown. init
 * hooks Fabric's MODIFY_ENTRIES_ALL event, so every item group's entries go through modifyEntries,
 * which drops each display stack for which isBlocked returns true. isBlocked walks the rules from
 * Blockings.getBlockedRules() and considers only those flagged 'T'. For each one it tests either
 * the item's tags (keys starting with "tag:") or the item identifier. The first matching rule
 * decides the result, and a 'Q' check on the item can keep it visible.
 */
package com.example.universalblocking;

import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * 创造模式物品栏处理器
 * 使用 Fabric API 的 ItemGroupEvents 事件来从创造物品栏中移除被封禁的物品
 */
public class CreativeTabHandler {

    /**
     * 初始化创造模式物品栏处理器
     * 在模组初始化时调用此方法注册事件监听器
     */
    public static void init() {
        // 注册 ModifyEntriesAll 事件监听器，处理所有物品组
        ItemGroupEvents.MODIFY_ENTRIES_ALL.register((group, entries) -> {
            // 记录调试信息
            UniversalBlocking.LOGGER.debug("Building creative tab contents for group: {}",
                    class_7923.field_44687.method_10221(group).toString());
            modifyEntries(entries);
        });
    }

    /**
     * 根据 entries 处理创造模式物品栏物品
     * 移除被封禁的物品
     * @param entries 物品组的条目收集器
     */
    private static void modifyEntries(FabricItemGroupEntries entries) {
        // 移除被封禁的物品
        entries.getDisplayStacks().removeIf(stack -> isBlocked(stack));
    }

    /**
     * 检查物品是否应从创造物品栏中移除
     * @param stack 物品堆
     * @return 如果匹配带 'T' 标记的规则且未带 'Q' 标记返回 true，否则返回 false
     */
    private static boolean isBlocked(class_1799 stack) {
        // An empty or null stack is never removed.
        if (stack == null || stack.method_7960()) {
            return false;
        }
        
        class_1792 item = stack.method_7909();
        String itemId = BlockingUtils.getItemId(item);
        
        for (Map.Entry<String, Set<Character>> entry : Blockings.getBlockedRules().entrySet()) {
            String key = entry.getKey();
            Set<Character> flags = entry.getValue();
            
            if (!flags.contains('T')) continue;
            
            // 检查 tag 封禁规则
            if (key.startsWith("tag:")) {
                // Drops the four-character "tag:" prefix, so "tag:minecraft:logs" becomes
                // "minecraft:logs".
                String tagId = key.substring(4);
                
                // 处理通配符（包括命名空间通配符 *:），逐个匹配物品的 tag
                if (tagId.startsWith("*:") || tagId.contains("*")) {
                    for (class_6862<class_1792> tag : item.method_40131().method_40228().toList()) {
                        if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                            return !Blockings.isBlocked(item, 'Q');
                        }
                    }
                    continue;
                }
                
                // 精确匹配
                class_6862<class_1792> tag = class_6862.method_40092(class_7923.field_41178.method_46765(), class_2960.method_60654(tagId));
                // An id without wildcards is built into a tag key with class_2960.method_60654 and
                // checked by direct membership.
                if (item.method_40131().method_40220(tag)) {
                    return !Blockings.isBlocked(item, 'Q');
                }
                continue;
            }
            
            // 检查物品 ID 封禁规则（使用 matchesPattern 支持通配符）
            if (BlockingUtils.matchesPattern(itemId, key)) {
                // A key without the "tag:" prefix is an item pattern, and matchesPattern reads a
                // bare "stone" as "*:stone".
                return !Blockings.isBlocked(item, 'Q');
            }
        }
        
        return false;
    }
}
