// Stand-in for Minecraft's ServerWorld (intermediary class_3218): block states in loaded chunks
// (air elsewhere), block entities for container blocks, entities and players. Spawning an entity
// fires ServerEntityEvents.ENTITY_LOAD, as the game does.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public class class_3218 extends class_1937 {
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final class_2874 dimension = new class_2874(384);
    public final List<class_1297> entities = new ArrayList<>();
    private final List<class_3222> players = new ArrayList<>();

    public boolean method_8393(int chunkX, int chunkZ) {
        return chunks.containsKey(key(chunkX, chunkZ));
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(key(chunkX, chunkZ), k -> new class_2818(new class_1923(chunkX, chunkZ)));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_7923.field_41175.method_63535(class_2960.method_60654("air")).method_9564();
    }

    /** Sets a block in a loaded chunk; a container block gets a new, empty block entity. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored and y is never checked against the height limits; the game returns
        // false outside them and sends updates according to the flags.
        if (!method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) return false;
        blocks.put(pos, state);
        Map<class_2338, class_2586> blockEntities = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12214();
        blockEntities.remove(pos);
        int slots = state.method_26204().containerSlots;
        if (slots > 0) blockEntities.put(pos, new class_2624(slots));
        return true;
    }

    public int method_31607() {
        return -64;
    }

    public class_2874 method_8597() {
        return dimension;
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
        if (entity instanceof class_3222 player) players.add(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }
}
