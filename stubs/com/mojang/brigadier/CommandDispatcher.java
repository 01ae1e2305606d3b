// Stand-in for Brigadier's dispatcher: a small working one that walks the registered tree word by
// word (literals, then arguments) and runs the command of the node the input ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> roots = new LinkedHashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // A second root with the same name replaces the first here, whereas Brigadier merges the
        // new node's children into the existing one.
        roots.put(node.getName(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        CommandNode<S> node = roots.get(words[0]);
        if (node == null) throw new CommandSyntaxException("Unknown command: " + words[0]);
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < words.length; i++) node = child(node, words[i], arguments);
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> child(CommandNode<S> node, String word, Map<String, Object> arguments) throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child.parse(word, arguments)) return child;
        }
        throw new CommandSyntaxException("Incorrect argument for command: " + word);
    }
}
