// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a registered value and the
// tags it is in.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

public interface class_6880<T> {
    boolean method_40220(class_6862<T> tag);

    Stream<class_6862<T>> method_40228();

    class class_6883<T> implements class_6880<T> {
        final Set<class_6862<T>> tags = new LinkedHashSet<>();

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public Stream<class_6862<T>> method_40228() {
            return tags.stream();
        }
    }
}
