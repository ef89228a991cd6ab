package de.jallera.broadcasty;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod class that Forge constructs at load. BroadcastyEvents sets the manager at server start.
 */
@Mod("broadcasty")
public class Broadcasty {
    public static BroadcastyManager manager;
}
