// Stand-in for Brigadier: a command that cannot be parsed or whose arguments do not resolve.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
