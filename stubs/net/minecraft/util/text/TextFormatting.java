package net.minecraft.util.text;

/**
 * Stand-in for Minecraft's chat formatting codes; each prints as "§" and its code.
 */
public enum TextFormatting {
    GRAY('7');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    public String toString() {
        return "\u00a7" + code;
    }
}
