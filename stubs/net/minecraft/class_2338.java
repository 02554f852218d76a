// Stand-in for Minecraft's BlockPos (intermediary class_2338): an integer block position.
package net.minecraft;

import java.util.stream.IntStream;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.x, y + direction.y, z + direction.z);
    }

    public class_2338 method_10095() { return method_10093(class_2350.NORTH); }
    public class_2338 method_10072() { return method_10093(class_2350.SOUTH); }
    public class_2338 method_10078() { return method_10093(class_2350.EAST); }
    public class_2338 method_10067() { return method_10093(class_2350.WEST); }
    public class_2338 method_10084() { return method_10093(class_2350.UP); }
    public class_2338 method_10074() { return method_10093(class_2350.DOWN); }

    /** Every position in the box, both corners included. */
    public static Iterable<class_2338> method_10094(int x1, int y1, int z1, int x2, int y2, int z2) {
        // Yields a fresh position at each step, whereas the game's BlockPos.iterate reuses one
        // mutable position that callers must copy before storing it.
        return () -> IntStream.rangeClosed(y1, y2).boxed()
                .flatMap(y -> IntStream.rangeClosed(z1, z2).boxed()
                        .flatMap(z -> IntStream.rangeClosed(x1, x2).mapToObj(x -> new class_2338(x, y, z))))
                .iterator();
    }
}
