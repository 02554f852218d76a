/*
 * Loads blocking rules from config and enforces them through Fabric server events. Each rule maps
 * an id pattern, or a "tag:" pattern, to a set of flag letters. Handlers ask isBlocked for one
 * letter to cancel attacks, item use, block breaking, placement, interaction and crafting, or to
 * clear and drop stacks. Rules with R also fill REPLACE_RULES, which drives block replacement: the
 * end-of-tick handler queues looked-at blocks, drains up to 100 queued positions per tick and
 * spreads to identical neighbours. After a flagged load or a replacement placement it also sweeps
 * whole chunks around players. The same handler polls the config file's modification time every
 * 2000 ms and reloads; init must run once to load rules and register the handlers.
 */
package com.example.universalblocking;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1714;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class Blockings {
    /**
     * Only this file's modification time is read here; the tick handler compares it with
     * lastConfigModifiedTime to decide when to call reloadConfig.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "universalblocking-common.toml");
    /**
     * Keys are plain id patterns or "tag:"-prefixed tag patterns, and values are flag letters. The
     * map is cleared and refilled in place on reload, so readers always see the current rules.
     */
    private static final Map<String, Set<Character>> BLOCKED_RULES = new ConcurrentHashMap<>();
    /**
     * Uses the same key format as BLOCKED_RULES; the value is the replacement block id,
     * "minecraft:air" unless an R! token names another.
     */
    private static final Map<String, String> REPLACE_RULES = new ConcurrentHashMap<>();
    /**
     * Holds the time of the last blocked message shown to each player UUID, for the 2000 ms
     * throttle in sendBlockedMessage.
     */
    private static final Map<UUID, Long> LAST_MESSAGE_TIME = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first server tick already checks the file.
     */
    private static long lastConfigCheckTime = 0;
    /**
     * Starts at 0, so the first check after init sees the file as newer and reloads it a second
     * time.
     */
    private static long lastConfigModifiedTime = 0;
    /**
     * One-shot request for a full chunk sweep. It is raised by loading an R rule or by a
     * replacement placement, and lowered after the next end-of-tick sweep.
     */
    private static boolean replaceBlocksTriggered = false;
    /**
     * Picks the random positions that onPlayerTick samples near each player.
     */
    private static final Random RANDOM = new Random();
    /**
     * Letters accepted from combined flag tokens such as "UP"; any other character in such a token
     * is silently dropped.
     */
    private static final Set<Character> VALID_FLAGS = new HashSet<>(Arrays.asList(
            'D', 'U', 'I', 'P', 'B', 'A', 'Z', 'C', 'Q', 'T', 'R'
    ));
    /**
     * Positions waiting for replacement, each with its level. The queue is drained at most 100 per
     * tick and emptied on reload.
     */
    private static final Queue<Map.Entry<class_3218, class_2338>> blockReplaceQueue = new ConcurrentLinkedQueue<>();
    /**
     * Positions already queued. This keeps work from repeating and is cleared only when the config
     * reloads.
     */
    private static final Set<class_2338> processedBlocks = ConcurrentHashMap.newKeySet();

    /**
     * Rules are loaded before the handlers are registered, so the first events already see them.
     */
    public static void init() {
        reloadConfig();
        registerEvents();
    }

    /**
     * Both maps are cleared first, so entries removed from the config stop applying. The count
     * logged includes Q and tag rules.
     */
    public static void reloadConfig() {
        BLOCKED_RULES.clear();
        REPLACE_RULES.clear();
        // Reset here and raised again by loadRules if any rule carries R, so a reload without R
        // rules schedules no sweep.
        replaceBlocksTriggered = false;
        Config.loadConfig();
        // Item entries load before tag entries. Tag keys carry the "tag:" prefix, so the two kinds
        // never overwrite each other.
        loadRules(Config.ITEM_BLOCKED, false);
        loadRules(Config.TAG_BLOCKED, true);
        UniversalBlocking.LOGGER.info("Configuration reloaded with {} rules.", BLOCKED_RULES.size());
    }

    /**
     * Each entry is an id followed by optional space-separated flag tokens. For example,
     * "minecraft:tnt" alone gets the default letters plus R with air as replacement.
     * "minecraft:stone R!minecraft:dirt UP" gets R, U and P with dirt as replacement. A repeated
     * id overwrites the earlier entry.
     */
    private static void loadRules(List<String> entries, boolean isTagBased) {
        for (String entry : entries) {
            // The limit of 2 keeps all flag tokens together in parts[1] for the second split
            // below.
            String[] parts = entry.trim().split(" ", 2);
            String id = parts[0];
            // A tag without a namespace gets "*:", so "logs" becomes "*:logs" and matches that tag
            // path in any namespace.
            if (isTagBased && !id.contains(":")) id = "*:" + id;

            // Any "*" makes the id a wildcard; the startsWith and endsWith checks add no cases
            // beyond contains.
            boolean isWildcard = id.startsWith("*:") || id.contains("*") || id.endsWith("*");
            // Wildcards are never parsed, since a "*" pattern is not meant to be a single id.
            class_2960 resLoc = isWildcard ? null : class_2960.method_12829(id);
            // A null parse result marks an id that cannot be read; the entry is logged and
            // skipped.
            if (!isWildcard && resLoc == null) {
                UniversalBlocking.LOGGER.warn("Invalid ID format: {}", id);
                continue;
            }

            Set<Character> flags = new HashSet<>();
            String replaceBlock = "minecraft:air";

            // Without flag tokens, the entry gets every letter except Q and R. R is added only for
            // an exact item id, so plain tag and wildcard entries never replace blocks.
            if (parts.length == 1) {
                flags.addAll(Arrays.asList('D', 'U', 'I', 'P', 'B', 'A', 'Z', 'C', 'T')); // Default flags
                if (!isWildcard && !isTagBased) {
                    flags.add('R');
                    REPLACE_RULES.put(id, replaceBlock);
                    replaceBlocksTriggered = true;
                }
            } else {
                // Tokens are read in order. For several R! tokens, the last one's block id is
                // kept.
                String[] flagParts = parts[1].split(" ");
                for (String flagPart : flagParts) {
                    // "Y" is accepted as another spelling of Z.
                    if (flagPart.equals("Y") || flagPart.equals("Z")) {
                        flags.add('Z');
                    } else if (flagPart.equals("R")) {
                        flags.add('R');
                        replaceBlocksTriggered = true;
                    } else if (flagPart.startsWith("R!")) {
                        replaceBlock = flagPart.substring(2);
                        flags.add('R');
                        replaceBlocksTriggered = true;
                    } else if (flagPart.equals("C")) {
                        flags.add('C');
                    } else {
                        // Remaining tokens are split into single letters after uppercasing, so
                        // "dub" adds D, U and B. "Y" inside a longer token is not in VALID_FLAGS
                        // and is dropped.
                        for (char flag : flagPart.toUpperCase().toCharArray()) {
                            if (VALID_FLAGS.contains(flag)) {
                                flags.add(flag);
                            }
                        }
                    }
                }
                // replaceBlock stays "minecraft:air" when only a bare R token was given.
                if (flags.contains('R')) {
                    REPLACE_RULES.put(isTagBased ? "tag:" + id : id, replaceBlock);
                }
            }
            // An entry whose tokens gave no valid letter, such as "minecraft:stone 123", is not
            // stored at all.
            if (!flags.isEmpty()) {
                BLOCKED_RULES.put(isTagBased ? "tag:" + id : id, flags);
            }
        }
    }

    /**
     * Returns the live concurrent map, not a copy.
     */
    public static Map<String, Set<Character>> getBlockedRules() {
        return BLOCKED_RULES;
    }

    /**
     * Looks up the item's registry id and checks it with no block, so only item tags are consulted
     * for tag rules.
     */
    public static boolean isBlocked(class_1792 item, char flag) {
        String itemId = class_7923.field_41178.method_10221(item).toString();
        return isBlocked(itemId, item, null, flag);
    }

    /**
     * Looks up the block's registry id and checks it with no item, so only block tags are
     * consulted for tag rules.
     */
    public static boolean isBlockedBlock(class_2248 block, char flag) {
        String blockId = class_7923.field_41175.method_10221(block).toString();
        return isBlocked(blockId, null, block, flag);
    }

    /**
     * Rules are scanned in map order, and the first rule that has the flag and matches decides the
     * result. Any matching Q rule then turns that result into false. When both item and block are
     * null, tag rules never match. For example, with a "tag:*:logs" rule carrying B, an item
     * tagged "minecraft:logs" returns true unless some Q rule matches it.
     */
    private static boolean isBlocked(String id, class_1792 item, class_2248 block, char flag) {
        // Being "blocked" under Q means being unlocked by a Q rule.
        if (flag == 'Q') return isUnlocked(id, item);
        for (Map.Entry<String, Set<Character>> entry : BLOCKED_RULES.entrySet()) {
            String key = entry.getKey();
            Set<Character> flags = entry.getValue();
            // Rules without the requested letter are skipped before any matching work.
            if (!flags.contains(flag)) continue;

            if (key.startsWith("tag:")) {
                String tagId = key.substring(4);
                if (item != null) {
                    // Wildcard tag keys are matched against every tag the item has; exact keys
                    // build one tag key and test membership directly.
                    if (tagId.startsWith("*:") || tagId.contains("*")) {
                        for (class_6862<class_1792> tag : item.method_40131().method_40228().toList()) {
                            if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                                return !isUnlocked(id, item);
                            }
                        }
                    } else {
                        class_6862<class_1792> tag = class_6862.method_40092(class_7923.field_41178.method_46765(), class_2960.method_60654(tagId));
                        if (item.method_40131().method_40220(tag)) return !isUnlocked(id, item);
                    }
                } else if (block != null) {
                    if (tagId.startsWith("*:") || tagId.contains("*")) {
                        for (class_6862<class_2248> tag : block.method_40142().method_40228().toList()) {
                            if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                                return !isUnlocked(id, null);
                            }
                        }
                    } else {
                        class_6862<class_2248> tag = class_6862.method_40092(class_7923.field_41175.method_46765(), class_2960.method_60654(tagId));
                        if (block.method_40142().method_40220(tag)) return !isUnlocked(id, null);
                    }
                }
            } else {
                // Plain keys are matched against the registry id.
                if (BlockingUtils.matchesPattern(id, key)) {
                    return !isUnlocked(id, item);
                }
            }
        }
        // No rule had this flag and matched, so nothing is blocked.
        return false;
    }

    /**
     * Any rule with Q that matches the id exempts it from every blocking flag. A "tag:" key is
     * matched against the item's tags; a block, which has no item, is only compared by id.
     */
    private static boolean isUnlocked(String itemId, class_1792 item) {
        for (Map.Entry<String, Set<Character>> entry : BLOCKED_RULES.entrySet()) {
            String key = entry.getKey();
            // With an item, a tag key is matched against each of its tags; otherwise the whole key
            // is matched against the id string.
            if (entry.getValue().contains('Q') && (item != null && key.startsWith("tag:")
                    ? item.method_40131().method_40228().anyMatch(tag -> BlockingUtils.matchesPattern(tag.comp_327().toString(), key.substring(4)))
                    : BlockingUtils.matchesPattern(itemId, key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when Config.SHOW_BLOCKED_MESSAGES is off.
     */
    public static void sendBlockedMessage(class_1657 player) {
        if (!Config.SHOW_BLOCKED_MESSAGES) return;
        long currentTime = System.currentTimeMillis();
        // A player with no entry defaults to 0, so their first message always shows.
        Long lastTime = LAST_MESSAGE_TIME.getOrDefault(player.method_5667(), 0L);
        // Messages to one player are limited to one every 2000 ms. Entries are keyed by the player's
        // UUID, so no player object is kept.
        if (currentTime - lastTime > 2000) {
            player.method_7353(class_2561.method_43470("The item or block is blocked.").method_27694(style -> style.method_36139(0xFF5555)), true);
            // The time is stored only when a message is shown, so the 2000 ms window counts from
            // the last message shown.
            LAST_MESSAGE_TIME.put(player.method_5667(), currentTime);
        }
    }

    /**
     * Used for tag keys in replace rules. Any "*" makes the tag a pattern matched against each of
     * the block's tags; otherwise one tag key is built and tested.
     */
    private static boolean isBlockInTag(class_2248 block, String tagId) {
        if (tagId.contains("*")) {
            for (class_6862<class_2248> tag : block.method_40142().method_40228().toList()) {
                if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                    return true;
                }
            }
        } else {
            class_6862<class_2248> tag = class_6862.method_40092(class_7923.field_41175.method_46765(), class_2960.method_60654(tagId));
            return block.method_40142().method_40220(tag);
        }
        return false;
    }

    /**
     * Registers one end-of-tick handler for config polling and replacement, one entity-load
     * handler, and one start-of-tick handler for crafting and per-player checks. It also registers
     * the attack, use-item, break and use-block callbacks.
     */
    private static void registerEvents() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            long currentTime = System.currentTimeMillis();
            // The file is checked at most once per 2000 ms, whatever the tick rate.
            if (currentTime - lastConfigCheckTime >= 2000) {
                lastConfigCheckTime = currentTime;
                try {
                    if (Files.exists(CONFIG_PATH)) {
                        long modifiedTime = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
                        // Only a strictly newer modification time reloads, so an unchanged file is
                        // read once.
                        if (modifiedTime > lastConfigModifiedTime) {
                            lastConfigModifiedTime = modifiedTime;
                            reloadConfig();
                            // Both are cleared after the reload, so positions queued under the old
                            // rules are dropped and can be queued again.
                            processedBlocks.clear();
                            blockReplaceQueue.clear();
                            for (class_3222 player : server.method_3760().method_14571()) {
                                player.method_7353(class_2561.method_43470("\ud83d\udd04 Config auto-reloaded!")
                                        .method_27694(style -> style.method_36139(0xFFFF55)), true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and not rethrown, so the rest of the tick still runs.
                    // lastConfigCheckTime was already advanced, so the next try comes 2000 ms
                    // later.
                    UniversalBlocking.LOGGER.error("Failed to check config: {}", e.getMessage());
                }
            }

            // Blocks that a player is aiming at within 5.0 are checked against the replace rules
            // and queued when they match.
            if (!REPLACE_RULES.isEmpty()) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    class_3218 level = player.method_51469();
                    // Passes distance 5.0 and false as the last argument; only block hits are
                    // handled below.
                    class_239 hitResult = player.method_5745(5.0, 1.0F, false);
                    if (hitResult.method_17783() == class_239.class_240.field_1332) {
                        class_3965 blockHit = (class_3965) hitResult;
                        class_2338 pos = blockHit.method_17777();
                        // pos >> 4 gives chunk coordinates with floor rounding: x = -17 gives -2,
                        // x = 31 gives 1. The block is read only when this chunk test passes.
                        if (level.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
                            if (!processedBlocks.contains(pos)) {
                                class_2248 currentBlock = level.method_8320(pos).method_26204();
                                String blockId = class_7923.field_41175.method_10221(currentBlock).toString();
                                for (Map.Entry<String, String> entry : REPLACE_RULES.entrySet()) {
                                    String key = entry.getKey();
                                    String replacementId = entry.getValue();
                                    // && binds tighter than ||, so this reads as (tag key and
                                    // block in tag) or the id matches the whole key.
                                    if (key.startsWith("tag:") && isBlockInTag(currentBlock, key.substring(4)) ||
                                            BlockingUtils.matchesPattern(blockId, key)) {
                                        UniversalBlocking.LOGGER.info("Player {} is looking at block {} at {} - scheduling replacement with {}", player.method_5477().getString(), blockId, pos, replacementId);
                                        // processedBlocks holds positions without their level, so
                                        // the same coordinates in another level are not queued
                                        // again until a reload.
                                        blockReplaceQueue.add(Map.entry(level, pos));
                                        processedBlocks.add(pos);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!blockReplaceQueue.isEmpty()) {
                // Handles at most 100 positions per tick; anything left waits for later ticks.
                for (int i = 0; i < 100 && !blockReplaceQueue.isEmpty(); i++) {
                    Map.Entry<class_3218, class_2338> queued = blockReplaceQueue.poll();
                    class_2338 pos = queued.getValue();
                    // Each queued position is resolved against the level it was queued in.
                    class_3218 level = queued.getKey();
                    // The block is read when the position is taken from the queue, not when it was
                    // queued, so changes made in between are respected.
                    if (level != null && level.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
                        class_2248 currentBlock = level.method_8320(pos).method_26204();
                        replaceBlockIfNeeded(level, pos, currentBlock);
                    }
                }
            }

            // Runs only after a trigger, and only while replace rules exist.
            if (replaceBlocksTriggered && !REPLACE_RULES.isEmpty()) {
                for (class_3218 level : server.method_3738()) {
                    for (class_3222 player : level.method_18456()) {
                        int chunkX = player.method_31476().field_9181;
                        int chunkZ = player.method_31476().field_9180;
                        // Every chunk from radius back to radius forward on both axes is swept:
                        // radius 2 gives 5 × 5 = 25 chunks per player. Chunks shared by nearby
                        // players are swept once for each player.
                        int radius = Config.R_CHUNK_RADIUS;
                        for (int x = chunkX - radius; x <= chunkX + radius; x++) {
                            for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
                                if (level.method_8393(x, z)) {
                                    replaceBlocksInChunk(level, level.method_8497(x, z));
                                }
                            }
                        }
                    }
                }
                // Lowered after the sweep, so one trigger gives exactly one sweep.
                replaceBlocksTriggered = false;
            }
        });

        // Item entities are checked for Z when they load, but only in levels of the class_3218
        // type.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1542 itemEntity) {
                if (world instanceof class_3218 level) {
                    // Only entities within 32 of some player in the same level are checked;
                    // farther ones are left alone.
                    boolean nearPlayer = level.method_18456().stream()
                            .anyMatch(p -> p.method_19538().method_1022(entity.method_19538()) <= 32);
                    if (!nearPlayer) return;
                    class_1792 item = itemEntity.method_6983().method_7909();
                    // method_31472 is called on the entity whose stack item carries Z.
                    if (isBlocked(item, 'Z')) itemEntity.method_31472();
                }
            }
        });

        // At tick start, each player's open menu of the class_1714 type is checked for a C result,
        // and onPlayerTick then runs for every player.
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.field_7512 instanceof class_1714 craftingMenu) {
                    // Slot 0 is read as the result; slots 1 to 4 are handled below as inputs.
                    class_1735 resultSlot = craftingMenu.method_7611(0);
                    class_1799 resultStack = resultSlot.method_7677();
                    if (!resultStack.method_7960()) {
                        class_1792 item = resultStack.method_7909();
                        if (isBlocked(item, 'C')) {
                            // The result is cleared before the inputs are returned, so it cannot
                            // be taken during the same tick.
                            resultSlot.method_53512(class_1799.field_8037);
                            sendBlockedMessage(player);
                            // Each non-empty input stack is handed to the player's inventory
                            // through method_7398, and its slot is then emptied.
                            for (int i = 1; i <= 4; i++) {
                                class_1735 slot = craftingMenu.method_7611(i);
                                class_1799 stack = slot.method_7677();
                                if (!stack.method_7960()) {
                                    player.method_31548().method_7398(stack);
                                    slot.method_53512(class_1799.field_8037);
                                }
                            }
                            // method_34252 runs on the menu before the player's method_7346.
                            craftingMenu.method_34252();
                            player.method_7346();
                        }
                    }
                }
                // Runs for every player, whether or not a crafting menu is open.
                onPlayerTick(player);
            }
        });

        // Checks D on the stack in the hand used for the attack and returns field_5814 early;
        // otherwise it returns field_5811.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_1792 item = player.method_5998(hand).method_7909();
            if (isBlocked(item, 'D')) {
                sendBlockedMessage(player);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Checks U on the stack in the hand used.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (isBlocked(stack.method_7909(), 'U')) {
                sendBlockedMessage(player);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // Returning false from BEFORE cancels the break. The check uses the main-hand stack from
        // method_6047 regardless of the block being broken.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            class_1792 item = player.method_6047().method_7909();
            if (isBlocked(item, 'B')) {
                sendBlockedMessage(player);
                return false;
            }
            return true;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_1792 item = player.method_5998(hand).method_7909();
            class_2248 block = world.method_8320(hitResult.method_17777()).method_26204();
            boolean isBlockItem = item instanceof class_1747;

            // U and P apply only to the field_5808 hand; a stack in the other hand passes these
            // two checks.
            if (isBlocked(item, 'U') && hand == class_1268.field_5808) {
                sendBlockedMessage(player);
                return class_1269.field_5814;
            }

            if (isBlocked(item, 'P') && isBlockItem && hand == class_1268.field_5808) {
                sendBlockedMessage(player);
                return class_1269.field_5814;
            }

            // The target block itself carries I, whatever is held.
            if (isBlockedBlock(block, 'I')) {
                if (player.method_5715() && isBlockItem) return class_1269.field_5811;
                sendBlockedMessage(player);
                return class_1269.field_5814;
            }

            // A main-hand block item that matches a replace rule places that rule's replacement
            // block next to the clicked face instead. One item is taken from the stack unless
            // method_7337 holds for the player.
            if (hand == class_1268.field_5808 && isBlockItem) {
                for (Map.Entry<String, String> entry : REPLACE_RULES.entrySet()) {
                    String key = entry.getKey();
                    // The replacement id is parsed for each rule on every click; entries that do
                    // not resolve to a block are skipped.
                    class_2960 replacementLoc = class_2960.method_12829(entry.getValue());
                    class_2248 replacementBlock = replacementLoc == null ? null : class_7923.field_41175.method_63535(replacementLoc);
                    if (replacementBlock == null) continue;

                    String itemId = class_7923.field_41178.method_10221(item).toString();
                    if (key.startsWith("tag:")) {
                        String tagId = key.substring(4);
                        if (tagId.startsWith("*:") || tagId.contains("*")) {
                            for (class_6862<class_1792> tag : item.method_40131().method_40228().toList()) {
                                if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                                    class_2338 placePos = hitResult.method_17777().method_10093(hitResult.method_17780());
                                    // The neighbouring position must pass method_45474, or the
                                    // click returns field_5814 and nothing is placed.
                                    if (!world.method_8320(placePos).method_45474()) return class_1269.field_5814;
                                    world.method_8652(placePos, replacementBlock.method_9564(), 2);
                                    if (!player.method_7337()) player.method_5998(hand).method_7934(1);
                                    // Each such placement raises the sweep flag, so the next end
                                    // tick sweeps chunks around every player.
                                    replaceBlocksTriggered = true;
                                    return class_1269.field_5812;
                                }
                            }
                        } else {
                            class_6862<class_1792> tag = class_6862.method_40092(class_7923.field_41178.method_46765(), class_2960.method_60654(tagId));
                            if (item.method_40131().method_40220(tag)) {
                                class_2338 placePos = hitResult.method_17777().method_10093(hitResult.method_17780());
                                if (!world.method_8320(placePos).method_45474()) return class_1269.field_5814;
                                world.method_8652(placePos, replacementBlock.method_9564(), 2);
                                if (!player.method_7337()) player.method_5998(hand).method_7934(1);
                                replaceBlocksTriggered = true;
                                return class_1269.field_5812;
                            }
                        }
                    } else if (BlockingUtils.matchesPattern(itemId, key)) {
                        class_2338 placePos = hitResult.method_17777().method_10093(hitResult.method_17780());
                        if (!world.method_8320(placePos).method_45474()) return class_1269.field_5814;
                        world.method_8652(placePos, replacementBlock.method_9564(), 2);
                        if (!player.method_7337()) player.method_5998(hand).method_7934(1);
                        replaceBlocksTriggered = true;
                        return class_1269.field_5812;
                    }
                }
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Replaces the block at pos with the first rule that matches it and queues identical
     * neighbours. The break at the end stops the scan after an exact tag or id match.
     */
    private static void replaceBlockIfNeeded(class_3218 level, class_2338 pos, class_2248 currentBlock) {
        String blockId = class_7923.field_41175.method_10221(currentBlock).toString();
        for (Map.Entry<String, String> entry : REPLACE_RULES.entrySet()) {
            String key = entry.getKey();
            class_2960 replacementLoc = class_2960.method_12829(entry.getValue());
            class_2248 replacementBlock = replacementLoc == null ? null : class_7923.field_41175.method_63535(replacementLoc);
            // Rules whose replacement id does not resolve are skipped, so the next rule can still
            // apply.
            if (replacementBlock == null) continue;

            if (key.startsWith("tag:")) {
                String tagId = key.substring(4);
                if (tagId.contains("*")) {
                    for (class_6862<class_2248> tag : currentBlock.method_40142().method_40228().toList()) {
                        if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                            level.method_8652(pos, replacementBlock.method_9564(), 2);
                            // Neighbours are found by comparing with the block that was there
                            // before replacing, so connected runs of it spread out through the
                            // queue.
                            checkAdjacentBlocks(level, pos, currentBlock);
                            break;
                        }
                    }
                    // After a wildcard tag rule the loop moves on to later rules, whether or not
                    // it replaced.
                    continue;
                }
                class_6862<class_2248> tag = class_6862.method_40092(class_7923.field_41175.method_46765(), class_2960.method_60654(tagId));
                if (!currentBlock.method_40142().method_40220(tag)) continue;
                level.method_8652(pos, replacementBlock.method_9564(), 2);
                checkAdjacentBlocks(level, pos, currentBlock);
            } else if (BlockingUtils.matchesPattern(blockId, key)) {
                level.method_8652(pos, replacementBlock.method_9564(), 2);
                checkAdjacentBlocks(level, pos, currentBlock);
            } else {
                continue;
            }
            // Reached only after an exact tag or plain id replacement.
            break;
        }
    }

    /**
     * Queues those of the six face neighbours that are identical to block and not yet processed.
     * Each is marked when queued, so a position enters the queue at most once until a reload.
     */
    private static void checkAdjacentBlocks(class_3218 level, class_2338 pos, class_2248 block) {
        class_2338[] neighbors = {
                pos.method_10095(), pos.method_10072(), pos.method_10078(),
                pos.method_10067(), pos.method_10084(), pos.method_10074()
        };
        for (class_2338 adjacent : neighbors) {
            // Neighbours are read only when their chunk passes the same chunk test as the target,
            // using >> 4 coordinates.
            if (level.method_8393(adjacent.method_10263() >> 4, adjacent.method_10260() >> 4) &&
                    !processedBlocks.contains(adjacent)) {
                class_2248 adjBlock = level.method_8320(adjacent).method_26204();
                if (adjBlock == block) {
                    blockReplaceQueue.add(Map.entry(level, adjacent));
                    processedBlocks.add(adjacent);
                }
            }
        }
    }

    /**
     * For each replace rule, finds the blocks it covers and rewrites them across the whole chunk.
     * Exact tags use one tag-based scan, and exact ids use one registry lookup.
     */
    private static void replaceBlocksInChunk(class_3218 level, class_2791 chunk) {
        for (Map.Entry<String, String> entry : REPLACE_RULES.entrySet()) {
            String key = entry.getKey();
            class_2960 replacementLoc = class_2960.method_12829(entry.getValue());
            class_2248 replacementBlock = replacementLoc == null ? null : class_7923.field_41175.method_63535(replacementLoc);
            if (replacementBlock == null) continue;

            if (key.startsWith("tag:")) {
                String tagId = key.substring(4);
                if (tagId.contains("*")) {
                    // Every registered block and each of its tags is tested, and a block matching
                    // several tags causes one chunk scan per matching tag.
                    for (class_2248 block : class_7923.field_41175) {
                        for (class_6862<class_2248> tag : block.method_40142().method_40228().toList()) {
                            if (BlockingUtils.matchesPattern(tag.comp_327().toString(), tagId)) {
                                replaceBlocks(level, chunk, block, replacementBlock, null);
                            }
                        }
                    }
                } else {
                    class_6862<class_2248> tag = class_6862.method_40092(class_7923.field_41175.method_46765(), class_2960.method_60654(tagId));
                    replaceBlocks(level, chunk, null, replacementBlock, tag);
                }
            } else if (key.contains("*")) {
                for (class_2248 block : class_7923.field_41175) {
                    String blockId = class_7923.field_41175.method_10221(block).toString();
                    if (BlockingUtils.matchesPattern(blockId, key)) {
                        replaceBlocks(level, chunk, block, replacementBlock, null);
                    }
                }
            } else {
                // Exact keys are looked up directly; a null lookup skips the rule.
                class_2960 blockLoc = class_2960.method_60654(key);
                class_2248 blockToReplace = class_7923.field_41175.method_63535(blockLoc);
                if (blockToReplace != null) {
                    replaceBlocks(level, chunk, blockToReplace, replacementBlock, null);
                }
            }
        }
    }

    /**
     * Callers pass either blockToReplace or tag, never both. Each call reads every state in the
     * chunk's column box, so the cost grows with how many blocks or tags a rule matches.
     */
    private static void replaceBlocks(class_3218 level, class_2791 chunk, @Nullable class_2248 blockToReplace, class_2248 replacementBlock, @Nullable class_6862<class_2248> tag) {
        int minY = level.method_31607();
        // The top bound is minY plus the value from comp_652, not an absolute height.
        int maxY = minY + level.method_8597().comp_652();
        for (class_2338 pos : class_2338.method_10094(
                chunk.method_12004().method_8326(), minY, chunk.method_12004().method_8328(),
                chunk.method_12004().method_8327(), maxY, chunk.method_12004().method_8329())) {
            class_2680 state = level.method_8320(pos);
            // A state matches either the exact block or membership in the tag, whichever argument
            // was given.
            if ((blockToReplace != null && state.method_27852(blockToReplace)) ||
                    (tag != null && state.method_26164(tag))) {
                level.method_8652(pos, replacementBlock.method_9564(), 2);
            }
        }
    }

    /**
     * Runs for each player at the start of every tick. It clears Z stacks from the inventory,
     * drops A items from equipment slots, and clears Z stacks in containers nearby. It also
     * samples random positions for replacement.
     */
    public static void onPlayerTick(class_3222 player) {
        class_3218 world = player.method_51469();
        // Walks every inventory index and empties each slot whose stack carries Z.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                class_1792 item = stack.method_7909();
                if (isBlocked(item, 'Z')) {
                    player.method_31548().method_5447(i, class_1799.field_8037);
                }
            }
        }

        // Equipped items with flag A are dropped as a copy, and then the original stack in its
        // slot is set to zero. This order keeps the item from being duplicated or lost, and leaves
        // every other slot alone.
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = player.method_6118(slot);
            if (!stack.method_7960() && isBlocked(stack.method_7909(), 'A')) {
                player.method_7328(stack.method_7972(), false);
                sendBlockedMessage(player);
                stack.method_7939(0);
            }
        }

        // The player's chunk is the center of a 5 × 5 area (±2 chunks), giving 25 chunks scanned
        // every tick.
        int chunkX = player.method_31476().field_9181;
        int chunkZ = player.method_31476().field_9180;
        for (int x = chunkX - 2; x <= chunkX + 2; x++) {
            for (int z = chunkZ - 2; z <= chunkZ + 2; z++) {
                if (world.method_8393(x, z)) {
                    for (class_2586 be : world.method_8497(x, z).method_12214().values()) {
                        // Only block entities of the class_2624 type are searched; their Z stacks
                        // are set to the empty stack.
                        if (be instanceof class_2624 container) {
                            for (int i = 0; i < container.method_5439(); i++) {
                                class_1799 stack = container.method_5438(i);
                                if (!stack.method_7960()) {
                                    class_1792 item = stack.method_7909();
                                    if (isBlocked(item, 'Z')) {
                                        container.method_5447(i, class_1799.field_8037);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sampling runs only while replace rules exist.
        if (!REPLACE_RULES.isEmpty()) {
            class_2338 playerPos = player.method_24515();
            for (int i = 0; i < 10; i++) {
                // nextInt(17) - 8 gives an offset from -8 to 8 on each axis. For a player at y =
                // 64, samples fall between 56 and 72, with 10 samples per tick.
                int scanX = playerPos.method_10263() + RANDOM.nextInt(17) - 8;
                int scanY = playerPos.method_10264() + RANDOM.nextInt(17) - 8;
                int scanZ = playerPos.method_10260() + RANDOM.nextInt(17) - 8;
                class_2338 scanPos = new class_2338(scanX, scanY, scanZ);
                if (world.method_8393(scanPos.method_10263() >> 4, scanPos.method_10260() >> 4) &&
                        !processedBlocks.contains(scanPos)) {
                    class_2248 currentBlock = world.method_8320(scanPos).method_26204();
                    // A sampled position is checked at once and not marked as processed, so the
                    // set does not grow with every sample.
                    replaceBlockIfNeeded(world, scanPos, currentBlock);
                }
            }
        }
    }
}
