package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

/**
 * Replacement for Brigadier's dispatcher: holds the command tree, runs typed commands and
 * completes partial ones.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null, new ArrayList<>());

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    /** Runs the command of the node that the input's last word reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = walk(new StringReader(input), context);
        if (node.command == null) throw new CommandSyntaxException(node == root ? "Unknown command" : "Incomplete command");
        return node.command.run(context);
    }

    /** What may follow the input's words before its partial last word, that starts with it. */
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        int last = input.lastIndexOf(' ');
        String partial = input.substring(last + 1);
        CommandContext<S> context = new CommandContext<>(source);
        List<String> offered = new ArrayList<>();
        for (CommandNode<S> child : walk(new StringReader(input.substring(0, Math.max(last, 0))), context).children) {
            if (!child.requirement.test(source)) continue;
            if (child.type == null) offered.add(child.name);
            else if (child.suggestions != null) offered.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder()).join());
        }
        offered.removeIf(text -> !text.startsWith(partial));
        return offered;
    }

    /** Reads the input word by word from the root; the read arguments go into the context. */
    private CommandNode<S> walk(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected a space at position " + reader.getCursor());
                reader.setCursor(reader.getCursor() + 1);
            }
            node = child(node, reader, context);
        }
        return node;
    }

    /** A literal child named by the next word, else an argument child whose type reads it. */
    private CommandNode<S> child(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        for (CommandNode<S> child : node.children)
            if (child.type == null && child.name.equals(word) && child.requirement.test(context.getSource())) return child;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.children) {
            if (child.type == null || !child.requirement.test(context.getSource())) continue;
            reader.setCursor(start);
            try {
                Object value = child.type.parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    context.putArgument(child.name, value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command: " + word);
    }
}
