// Stand-in host part: starts the stand-in server as Fabric's loader starts the game. It reads
// fabric.mod.json from the class path, adds its mixin configs to Mixin (once per JVM), then loads
// the stand-in server through a new ModClassLoader and hands it the "main" entrypoints.
package standin.launch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static List<String> entrypoints;

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Runs one stand-in server, with fresh game and mod state, until the input ends. */
    public static void run(BufferedReader in, PrintStream out) throws Exception {
        List<String> mains = bootstrap();
        ClassLoader loader = new ModClassLoader(Launcher.class.getClassLoader());
        try {
            loader.loadClass("standin.StandInServer").getMethod("run", List.class, BufferedReader.class, PrintStream.class)
                    .invoke(null, mains, in, out);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    private static synchronized List<String> bootstrap() throws Exception {
        if (entrypoints == null) {
            System.setProperty("mixin.service", StandInMixinService.class.getName());
            MixinBootstrap.init();
            JsonObject mod;
            try (InputStreamReader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                mod = new JsonParser().parse(reader).getAsJsonObject();
            }
            // Mixin configs and main entrypoints must be plain strings here. Fabric also accepts
            // objects for both, and getAsString throws on those.
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            StandInMixinService.gotoDefaultPhase();
            List<String> mains = new ArrayList<>();
            for (JsonElement main : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) mains.add(main.getAsString());
            entrypoints = mains;
        }
        return entrypoints;
    }
}
