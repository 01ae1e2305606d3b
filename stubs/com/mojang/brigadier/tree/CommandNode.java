// Stand-in for Brigadier: one node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public abstract String getName();

    /** Reads one word of input, keeping an argument's value; false when the word is not for this node. */
    public abstract boolean parse(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        // A child with the same name replaces the old one here, where Brigadier merges the two.
        children.put(node.getName(), node);
    }
}
