// Stand-in for Brigadier's CommandDispatcher: registered literal commands, run from a typed line.
// A command the source may not use is unknown to it, as in Brigadier.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Matches the whole trimmed line to one literal. Brigadier parses words and arguments.
        LiteralArgumentBuilder<S> command = commands.get(input.trim());
        if (command == null || !command.getRequirement().test(source) || command.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.getCommand().run(new CommandContext<>(source));
    }
}
