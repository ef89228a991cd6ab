package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.util.text.ITextComponent;

/**
 * Stand-in for an online player: a name and an op level (0 = not op). The chat lines the player
 * receives are kept and printed as "[NAME] text".
 */
public class ServerPlayerEntity extends Entity {
    public final String name;
    public final List<String> received = new ArrayList<>();
    private final int opLevel;

    public ServerPlayerEntity(String name, int opLevel) {
        this.name = name;
        this.opLevel = opLevel;
    }

    public void func_145747_a(ITextComponent text, UUID sender) {
        received.add(text.getString());
        System.out.println("[" + name + "] " + text.getString());
    }

    public boolean func_211513_k(int level) {
        return opLevel >= level;
    }
}
