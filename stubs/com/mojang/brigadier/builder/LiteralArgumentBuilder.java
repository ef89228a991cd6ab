package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

/**
 * Replacement for Brigadier's builder of a literal word.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * Public here; Brigadier's constructor is protected and reached through literal().
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    public CommandNode<S> build() {
        return new CommandNode<>(literal, null, requirement, command, null, buildChildren());
    }
}
