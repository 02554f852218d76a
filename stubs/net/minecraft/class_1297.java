// Stand-in for Minecraft's Entity (intermediary class_1297): a named thing with a UUID at a
// position in a world; whether it sneaks and which block its raycast hits are set by the stand-in
// server.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    protected final class_3218 world;
    private final class_243 pos;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    public boolean sneaking;
    public class_2338 lookTarget;

    public class_1297(class_3218 world, class_243 pos, String name) {
        this.world = world;
        this.pos = pos;
        this.name = name;
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public class_1923 method_31476() {
        return new class_1923(method_24515().method_10263() >> 4, method_24515().method_10260() >> 4);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_31472() {
        world.entities.remove(this);
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** The looked-at block, unless there is none or it is air. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // The distance, tick delta and fluid flag are ignored, and the side is always UP.
        // Minecraft casts a ray.
        if (lookTarget == null || world.method_8320(lookTarget).method_26204() == class_7923.field_41175.method_63535(class_2960.method_60654("air"))) {
            return new class_239(class_239.class_240.field_1333);
        }
        return new class_3965(lookTarget, class_2350.UP);
    }
}
