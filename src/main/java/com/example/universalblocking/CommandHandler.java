/*
 * Registers two commands that print item tags to the player who runs them: /tagitem for the
 * main-hand stack and /tagall for every non-empty inventory and equipment slot. Both are added
 * through Fabric's CommandRegistrationCallback, so they reach the dispatcher when that callback
 * fires, not when registerCommands is called. Each handler gets the player from the command
 * source. It stops with an error message and a result of 0 for a non-player source or when there
 * is nothing to show. Otherwise it sends a header line and then one line per tag. For /tagall the
 * per-stack printing lives in displayItemTags, while /tagitem builds the same lines inline.
 */
package com.example.universalblocking;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

public class CommandHandler {

    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * Both commands are gated by method_9259(2), the same check UniversalBlocking uses for /ubr; a
     * source that fails it cannot run them.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // /tagitem - 显示主手物品标签
        dispatcher.register(class_2170.method_9247("tagitem")
                .requires(source -> source.method_9259(2))
                .executes(context -> showMainHandTags(context.getSource())));

        // /tagall - 显示整个物品栏所有物品标签
        dispatcher.register(class_2170.method_9247("tagall")
                .requires(source -> source.method_9259(2))
                .executes(context -> showAllInventoryTags(context.getSource())));
    }

    /**
     * Returns 1 when tags were listed and 0 for a non-player source or an empty main hand;
     * Brigadier uses this value as the command result.
     */
    private static int showMainHandTags(class_2168 source) {
        class_1657 player = source.method_44023();
        // method_44023 gives null when the source is not a player. The message goes out through
        // method_9213, the call this class uses for every failure message.
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player!"));
            return 0;
        }

        class_1799 mainHandItem = player.method_6047();

        if (mainHandItem.method_7960()) {
            source.method_9213(class_2561.method_43470("No item in main hand!").method_27694(style -> style.method_36139(0xFF5555)));
            return 0;
        }

        class_1792 item = mainHandItem.method_7909();
        String itemId = class_7923.field_41178.method_10221(item).toString();

        source.method_45068(class_2561.method_43470("Tags for ").method_10852(class_2561.method_43470(itemId).method_27694(style -> style.method_36139(0x55FF55))).method_27693(":").method_27694(style -> style.method_36139(0xFFFF55)));

        // The item's tags are collected from method_40131().method_40228() into a list so that
        // emptiness can be tested before anything is printed.
        List<class_6862<class_1792>> tags = item.method_40131().method_40228().toList();

        if (tags.isEmpty()) {
            source.method_45068(class_2561.method_43470("  No tags found.").method_27694(style -> style.method_36139(0xAAAAAA)));
        } else {
            for (class_6862<class_1792> tag : tags) {
                source.method_45068(class_2561.method_43470("  - " + tag.comp_327().toString()).method_27694(style -> style.method_36139(0x55FFFF)));
            }
        }

        return 1;
    }

    private static int showAllInventoryTags(class_2168 source) {
        class_1657 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player!"));
            return 0;
        }

        // Set as soon as any slot holds a stack; at the end it decides between success and the
        // no-items error.
        boolean foundItems = false;

        // The header is sent before scanning, so an empty inventory still shows it, followed by
        // the error.
        source.method_45068(class_2561.method_43470("Tags for all items in inventory:").method_27694(style -> style.method_36139(0xFFFF55)));

        // Inventory slots
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // Slots are visited from 0 up to method_5439() minus one, and the index becomes the
            // "Slot N" label.
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                foundItems = true;
                displayItemTags(source, stack, "Slot " + i);
            }
        }

        // Equipment slots
        for (class_1304 slot : class_1304.values()) {
            // Equipment is then read for each class_1304 value, labelled by method_5923 instead of
            // a number.
            class_1799 stack = player.method_6118(slot);
            if (!stack.method_7960()) {
                foundItems = true;
                displayItemTags(source, stack, slot.method_5923());
            }
        }

        if (!foundItems) {
            source.method_9213(class_2561.method_43470("No items found in inventory!").method_27694(style -> style.method_36139(0xFF5555)));
            return 0;
        }

        return 1;
    }

    /**
     * Prints one stack for /tagall: a header with the given slot label, the item identifier and
     * the stack count from method_7947, then each tag or a "No tags found." line, in the same
     * layout as showMainHandTags.
     */
    private static void displayItemTags(class_2168 source, class_1799 stack, String slotIdentifier) {
        class_1792 item = stack.method_7909();
        String itemId = class_7923.field_41178.method_10221(item).toString();

        source.method_45068(class_2561.method_43470(slotIdentifier + ": ").method_10852(class_2561.method_43470(itemId).method_27694(style -> style.method_36139(0x55FF55))).method_27693(" (Count: " + stack.method_7947() + ")").method_27694(style -> style.method_36139(0xFFFF55)));

        List<class_6862<class_1792>> tags = item.method_40131().method_40228().toList();

        if (tags.isEmpty()) {
            source.method_45068(class_2561.method_43470("  No tags found.").method_27694(style -> style.method_36139(0xAAAAAA)));
        } else {
            for (class_6862<class_1792> tag : tags) {
                source.method_45068(class_2561.method_43470("  - " + tag.comp_327().toString()).method_27694(style -> style.method_36139(0x55FFFF)));
            }
        }
    }
}
