package net.minecraftforge.server.permission;

/**
 * Stand-in for Forge's default levels of a permission node.
 */
public enum DefaultPermissionLevel {
    ALL, OP, NONE
}
