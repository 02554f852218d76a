// Stand-in for the game's dedicated server: it starts the mod's entrypoints, builds one world (a
// stone floor at y = 0 in the 5x5 loaded chunks around the origin) with one operator player at
// (0.5, 1, 0.5) and a target entity beside it, registers the commands, and then acts for the
// player, a line of standard input each (see the README).
package standin;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.List;
import java.util.StringJoiner;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1714;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike the game's server, which ticks twenty times a second by itself, no time passes here
 * except on the tick verb, which sleeps 50 ms per tick to keep the game's pace.
 */
public final class StandInServer {
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3218 world = server.createWorld();
    private final class_3222 player;
    private final class_1297 target;
    private final PrintStream out;

    private StandInServer(PrintStream out) {
        this.out = out;
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) world.method_8497(x, z);
        }
        for (int x = -32; x < 48; x++) {
            for (int z = -32; z < 48; z++) world.method_8652(new class_2338(x, 0, z), block("minecraft:stone").method_9564(), 3);
        }
        player = new class_3222(world, new class_243(0.5, 1, 0.5), "Player", out);
        target = new class_1297(world, new class_243(2.5, 1, 0.5), "Zombie");
        world.spawnEntity(player);
        world.spawnEntity(target);
        server.method_3760().method_14571().add(player);
    }

    public static void run(List<String> entrypoints, BufferedReader in, PrintStream out) throws Exception {
        Vanilla.register();
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint, true, StandInServer.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        StandInServer standIn = new StandInServer(out);
        CommandRegistrationCallback.EVENT.invoker().register(standIn.dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        out.println("Stand-in server ready.");
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                standIn.act(line.trim());
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }

    private void act(String line) throws InterruptedException {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new class_2168(player, 4, out));
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            }
            return;
        }
        String[] args = line.split("\\s+");
        switch (args[0]) {
            case "give" -> {
                class_1799 stack = new class_1799(item(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 1);
                player.method_31548().method_7398(stack);
                out.println("gave " + stack);
            }
            case "select" -> {
                player.method_31548().selectedSlot = Integer.parseInt(args[1]);
                out.println("selected hotbar slot " + args[1]);
            }
            case "equip" -> {
                player.method_31548().method_5447(class_1304.valueOf(args[1].toUpperCase()).inventorySlot, new class_1799(item(args[2]), 1));
                out.println("equipped " + args[2] + " on " + args[1]);
            }
            case "sneak" -> {
                player.sneaking = args[1].equals("on");
                out.println("sneaking: " + player.sneaking);
            }
            case "attack" -> out.println("attack: " + AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, null));
            case "use" -> out.println("use: " + UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808));
            case "useon" -> useOn(pos(args, 1), class_2350.valueOf(args[4].toUpperCase()));
            case "break" -> {
                class_2338 pos = pos(args, 1);
                String id = blockId(pos);
                // Only BEFORE fires here; in the game, Fabric also fires AFTER once the block is
                // broken, or CANCELED when BEFORE refuses.
                boolean allowed = PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), blockEntity(pos));
                // Only sets air: the game's break also drops the block as an item and spills a
                // container's contents, which this stub leaves out.
                if (allowed) world.method_8652(pos, block("minecraft:air").method_9564(), 3);
                out.println((allowed ? "broken " : "not broken: ") + id + " at " + text(pos));
            }
            case "drop" -> {
                player.method_7328(new class_1799(item(args[1]), 1), false);
                out.println("dropped " + args[1]);
            }
            case "chest" -> {
                class_2338 pos = pos(args, 1);
                world.method_8652(pos, block("minecraft:chest").method_9564(), 3);
                ((class_2624) blockEntity(pos)).method_5447(0, new class_1799(item(args[4]), 1));
                out.println("chest at " + text(pos) + " holds " + args[4]);
            }
            case "craft" -> {
                class_1714 menu = new class_1714();
                menu.method_7611(0).method_53512(new class_1799(item(args[1]), 1));
                for (int i = 2; i < args.length; i++) menu.method_7611(i - 1).method_53512(new class_1799(item(args[i]), 1));
                player.field_7512 = menu;
                out.println("crafting table open, result " + args[1]);
            }
            case "look" -> {
                player.lookTarget = args[1].equals("none") ? null : pos(args, 1);
                out.println("looking at " + (player.lookTarget == null ? "nothing" : text(player.lookTarget)));
            }
            case "setblock" -> {
                class_2338 pos = pos(args, 1);
                world.method_8652(pos, block(args[4]).method_9564(), 3);
                out.println("set " + text(pos) + " to " + blockId(pos));
            }
            case "block" -> {
                class_2338 pos = pos(args, 1);
                StringJoiner stacks = new StringJoiner(", ", " holding [", "]");
                if (blockEntity(pos) instanceof class_2624 container) {
                    for (int i = 0; i < container.method_5439(); i++) {
                        if (!container.method_5438(i).method_7960()) stacks.add(container.method_5438(i).toString());
                    }
                }
                out.println(text(pos) + ": " + blockId(pos) + (blockEntity(pos) != null ? stacks : ""));
            }
            case "tick" -> {
                int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.tick();
                    Thread.sleep(50);
                }
                out.println("ticked " + ticks);
            }
            case "inv" -> inventory();
            case "creative", "search" -> {
                for (class_1761 group : class_7923.field_44687) {
                    group.updateEntries(new class_1761.class_8128());
                    StringJoiner stacks = new StringJoiner(", ");
                    for (class_1799 stack : args.length > 1 ? group.search(args[1]) : group.getDisplayStacks()) {
                        stacks.add(class_7923.field_41178.method_10221(stack.method_7909()).toString());
                    }
                    if (args.length == 1 || stacks.length() > 0) out.println(args[0] + " " + class_7923.field_44687.method_10221(group) + ": " + stacks);
                }
            }
            default -> out.println("unknown verb: " + args[0]);
        }
    }

    /** UseBlockCallback; on PASS a block item in the main hand places its block against the face. */
    private void useOn(class_2338 pos, class_2350 face) {
        // Only the main hand is tried; the game tries the off hand next when the main hand's use
        // passes, and this stub never does.
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos, face));
        out.println("useon: " + result);
        class_1799 stack = player.method_6047();
        // Places the block without checking that the spot beside the face can be replaced, unlike
        // the game's BlockItem, which fails on an occupied spot.
        if (result == class_1269.field_5811 && stack.method_7909() instanceof class_1747 blockItem) {
            world.method_8652(pos.method_10093(face), blockItem.getBlock().method_9564(), 3);
            stack.method_7934(1);
            out.println("placed " + blockId(pos.method_10093(face)) + " at " + text(pos.method_10093(face)));
        }
    }

    private void inventory() {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) out.println("slot " + i + ": " + stack);
        }
        for (class_1304 slot : class_1304.values()) {
            if (!player.method_6118(slot).method_7960()) out.println(slot.method_5923() + ": " + player.method_6118(slot));
        }
        for (class_1297 entity : world.entities) {
            if (entity instanceof class_1542 itemEntity) out.println("item entity: " + itemEntity.method_6983() + " at " + text(itemEntity.method_24515()));
        }
        if (player.field_7512 instanceof class_1714 menu) out.println("open crafting table, result " + menu.method_7611(0).method_7677());
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }

    private class_2586 blockEntity(class_2338 pos) {
        return world.method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12214().get(pos);
    }

    private String blockId(class_2338 pos) {
        return class_7923.field_41175.method_10221(world.method_8320(pos).method_26204()).toString();
    }

    private static class_2338 pos(String[] args, int from) {
        return new class_2338(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static String text(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }
}
