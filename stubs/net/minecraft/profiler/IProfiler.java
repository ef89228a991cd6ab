package net.minecraft.profiler;

/**
 * Stand-in for Minecraft's profiler: the sections that a world's tick work is timed in.
 */
public interface IProfiler {
    void func_76320_a(String name);

    void func_76319_b();
}
