package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Forge's event posted once the server has started.
 */
public class FMLServerStartedEvent {
    private final MinecraftServer server;

    public FMLServerStartedEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
