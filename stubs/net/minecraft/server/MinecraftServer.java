// Stand-in for Minecraft's MinecraftServer: its worlds and players, and one tick (start-tick
// events, then end-tick events).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 createWorld() {
        class_3218 world = new class_3218();
        worlds.add(world);
        return world;
    }

    /**
     * Fires only the tick events; the game also ticks its worlds between them.
     */
    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
