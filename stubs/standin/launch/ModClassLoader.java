// Stand-in host part: the class loader that the game's stand-ins, the mod and the stand-in server
// are loaded through, each class passed through the Mixin transformer, as Fabric's loader does.
// The mixin classes, Mixin, ASM and the libraries come from the parent loader.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class ModClassLoader extends ClassLoader {
    private static final List<String> OWN = List.of("net.minecraft.", "net.fabricmc.", "com.mojang.brigadier.", "com.example.universalblocking.", "standin.");

    ModClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (OWN.stream().noneMatch(name::startsWith) || name.startsWith("standin.launch.") || name.startsWith("com.example.universalblocking.mixin.")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = StandInMixinService.transformer().transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
