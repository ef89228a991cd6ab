package com.mojang.brigadier.exceptions;

/**
 * Replacement for Brigadier's error of a command that can't be read or run; checked.
 */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
