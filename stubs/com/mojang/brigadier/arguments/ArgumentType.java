// Stand-in for Brigadier: turns one word of input into an argument's value (Brigadier itself reads
// from a StringReader; here input is split into words).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
