/*
 * Keeps the mod's settings in public static fields and in step with a TOML file under config/
 * whose name comes from UniversalBlocking.MOD_ID. loadConfig first creates the file from the
 * current field values if it is missing, then reads it back. saveConfig copies the fields through
 * the nested ConfigData classes, whose field names give the TOML keys. checkAndReloadConfig is a
 * throttled poll: it reloads when the file's modification time moves forward, then has Blockings
 * rebuild from the new values. lastModifiedTime is shared by all three methods, so a file the mod
 * has just written or read does not count as changed.
 */
package com.example.universalblocking;

import com.moandjiezana.toml.Toml;
import com.moandjiezana.toml.TomlWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config {
    private static final Logger LOGGER = LoggerFactory.getLogger(UniversalBlocking.MOD_ID);
    private static final Path CONFIG_PATH = Paths.get("config", UniversalBlocking.MOD_ID + "-common.toml");
    private static final File CONFIG_FILE = CONFIG_PATH.toFile();

    /**
     * Defaults used until loadConfig runs; saveConfig writes them to a fresh file.
     */
    public static List<String> ITEM_BLOCKED = Arrays.asList("");
    public static List<String> TAG_BLOCKED = Arrays.asList("");
    public static boolean SHOW_BLOCKED_MESSAGES = true;
    public static int R_CHUNK_RADIUS = 1;

    /**
     * The last file modification time the mod has seen, in milliseconds; both load and save
     * refresh it.
     */
    private static long lastModifiedTime = 0;
    /**
     * When checkAndReloadConfig last looked at the file; starting at 0 means the first call always
     * checks.
     */
    private static long lastCheckTime = 0;

    public static void loadConfig() {
        if (!CONFIG_FILE.getParentFile().exists()) {
            CONFIG_FILE.getParentFile().mkdirs();
        }

        // Writing the current values first means the read below normally finds a file, even on a
        // first start.
        if (!CONFIG_FILE.exists()) {
            saveConfig();
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            Toml toml = new Toml().read(reader);

            // Keys are "table.key" paths into the TOML. A missing key falls back to the default
            // given here, so a partial file still loads.
            ITEM_BLOCKED = toml.getList("blocking.Item_Blocked", Arrays.asList(""));
            TAG_BLOCKED = toml.getList("blocking.Tag_Blocked", Arrays.asList(""));
            SHOW_BLOCKED_MESSAGES = toml.getBoolean("messages.Show_Blocked_Messages", true);
            // TOML integers are read as long and narrowed to int with intValue.
            R_CHUNK_RADIUS = toml.getLong("replace.R_Chunk_Radius", 1L).intValue();

            lastModifiedTime = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
            LOGGER.info("Loaded config from {}", CONFIG_PATH);

        } catch (IOException e) {
            // A failure is only logged and is not thrown to the caller.
            LOGGER.error("Failed to load config: {}", e.getMessage());
        }
    }

    public static void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            TomlWriter tomlWriter = new TomlWriter();

            // ConfigData copies the static fields when it is constructed, so the file holds their
            // values at this moment.
            ConfigData data = new ConfigData();
            tomlWriter.write(data, writer);

            lastModifiedTime = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
            LOGGER.info("Saved config to {}", CONFIG_PATH);

        } catch (IOException e) {
            LOGGER.error("Failed to save config: {}", e.getMessage());
        }
    }

    public static boolean checkAndReloadConfig() {
        long currentTime = System.currentTimeMillis();

        // Polls at most once every 2000 ms; a call inside that window returns false without
        // touching the disk.
        if (currentTime - lastCheckTime < 2000L) {
            return false;
        }

        lastCheckTime = currentTime;

        try {
            long modifiedTime = Files.getLastModifiedTime(CONFIG_PATH).toMillis();

            // Only a newer time triggers a reload; an equal time, such as the one saveConfig
            // recorded for its own write, is ignored.
            if (modifiedTime > lastModifiedTime) {
                lastModifiedTime = modifiedTime;
                // loadConfig must run before Blockings.reloadConfig so that Blockings rebuilds
                // from the fresh field values.
                loadConfig();
                Blockings.reloadConfig();
                return true;
            }
        } catch (IOException e) {
            LOGGER.error("Failed to check config file: {}", e.getMessage());
        }

        return false;
    }

    /**
     * Mirrors the file layout: each nested object becomes a table named after its field (blocking,
     * messages, replace), and each public field becomes a key, matching the paths that loadConfig
     * reads.
     */
    private static class ConfigData {
        private final BlockingConfig blocking = new BlockingConfig();
        private final MessagesConfig messages = new MessagesConfig();
        private final ReplaceConfig replace = new ReplaceConfig();

        private static class BlockingConfig {
            public List<String> Item_Blocked = ITEM_BLOCKED;
            public List<String> Tag_Blocked = TAG_BLOCKED;
        }

        private static class MessagesConfig {
            public boolean Show_Blocked_Messages = SHOW_BLOCKED_MESSAGES;
        }

        private static class ReplaceConfig {
            public int R_Chunk_Radius = R_CHUNK_RADIUS;
        }
    }
}
