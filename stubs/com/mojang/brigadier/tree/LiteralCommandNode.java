// Stand-in for Brigadier: a node matched by one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Map;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public boolean parse(String word, Map<String, Object> arguments) {
        return literal.equals(word);
    }
}
