package net.minecraft.util.text;

/**
 * Stand-in for Minecraft's plain chat text; colour codes stay in it as "§" and a char.
 */
public class StringTextComponent implements ITextComponent {
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
