package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

/**
 * Stand-in for whoever runs a command: a player, or the console when the entity is null.
 */
public class CommandSource {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSource(MinecraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    public Entity func_197022_f() {
        return entity;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (!(entity instanceof ServerPlayerEntity)) throw new CommandSyntaxException("A player is required to run this command here");
        return (ServerPlayerEntity) entity;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    /**
     * Ignores allowLogging, unlike Minecraft, which with it set also shows the line to other
     * operators and the log.
     */
    public void func_197030_a(ITextComponent text, boolean allowLogging) {
        if (entity instanceof ServerPlayerEntity) ((ServerPlayerEntity) entity).func_145747_a(text, null);
        else server.toConsole(text.getString());
    }
}
