// Stand-in for Minecraft's Registry (intermediary class_2378): maps ids to values in registration
// order; an unknown id or value gives null.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<class_2378<T>> key) {
        this.key = key;
    }

    public <V extends T> V register(String id, V value) {
        class_2960 identifier = class_2960.method_60654(id);
        byId.put(identifier, value);
        ids.put(value, identifier);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /**
     * Unknown ids give null here; the game's block and item registries give air instead.
     */
    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    public class_5321<? extends class_2378<T>> method_46765() {
        return key;
    }

    /** Puts a registered value's entry into the tags with these ids. */
    public void tag(class_6880.class_6883<T> entry, String... tagIds) {
        for (String tagId : tagIds) entry.tags.add(class_6862.method_40092(key, class_2960.method_60654(tagId)));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
