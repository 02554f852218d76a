package com.example.universalblocking;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import standin.launch.Launcher;

/** Runs the mod in a fresh stand-in server, as the README's start command does. */
final class StandIn {
    /**
     * The path is relative, so it resolves against the directory the tests run in.
     */
    static final Path CONFIG = Path.of("config", "universalblocking-common.toml");

    /** Writes the config file: a [blocking] table with these lines, and any tables after them. */
    static Runnable rules(String... lines) {
        return () -> {
            try {
                Files.createDirectories(CONFIG.getParent());
                // Lines with no table header fall under [blocking]. A line such as "[replace]"
                // starts the next table.
                Files.writeString(CONFIG, "[blocking]\n" + String.join("\n", lines) + "\n");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /**
     * Writes the rules, then starts the server. Each step is a line typed into it, or a Runnable
     * done before the next line; what the server prints is returned.
     */
    static String start(Runnable rules, Object... steps) throws Exception {
        rules.run();
        Iterator<Object> next = List.of(steps).iterator();
        // A Runnable step runs when the server asks for the following line and yields no line
        // itself. After the last step, readLine gives null, as at the end of a stream.
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (next.hasNext()) {
                    Object step = next.next();
                    if (step instanceof Runnable action) action.run();
                    else return (String) step;
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-8 on both sides keeps the emoji in the messages intact.
        Launcher.run(in, new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }
}
