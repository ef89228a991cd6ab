package net.minecraftforge.fml.event.server;

/**
 * Stand-in for Forge's event posted while the server starts.
 */
public class FMLServerStartingEvent {
}
