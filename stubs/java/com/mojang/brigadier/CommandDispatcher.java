// Stand-in for Brigadier (not the real library): literal commands, run by what is typed after '/'.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    /**
     * Throws for an unknown command, for arguments no command takes, and for a literal that was
     * registered without executes.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Command<S> command = commands.get(input);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source));
    }
}
