package net.minecraftforge.server.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Forge's permission API: it records each registered node with its default level.
 */
public class PermissionAPI {
    public static final Map<String, DefaultPermissionLevel> NODES = new HashMap<>();

    public static void registerNode(String node, DefaultPermissionLevel level, String description) {
        NODES.put(node, level);
    }
}
