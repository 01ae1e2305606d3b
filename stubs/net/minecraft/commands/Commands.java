// Stand-in for Minecraft's command registry: builds nodes for the dispatcher and runs a command
// line, printing "error: ..." for one that fails.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class Commands {
    /**
     * The dispatcher starts empty; Minecraft's Commands registers the vanilla commands when it is
     * built.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Failures print to the server console as "error: ..." lines; Minecraft sends them to the
     * command's source as failure messages.
     */
    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.getServer().console.println("error: " + e.getMessage());
        } catch (RuntimeException e) {
            source.getServer().console.println("error: " + e);
        }
    }
}
