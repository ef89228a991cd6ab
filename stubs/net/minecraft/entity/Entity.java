package net.minecraft.entity;

/**
 * Stand-in for Minecraft's entity: what a command source may be, besides the console.
 */
public class Entity {
}
