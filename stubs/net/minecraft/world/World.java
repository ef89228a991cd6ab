package net.minecraft.world;

import net.minecraft.profiler.IProfiler;

/**
 * Stand-in for a Minecraft world: its game time, which the server advances by one each tick, and a
 * profiler that times nothing.
 */
public class World {
    public static final String field_234918_g_ = "minecraft:overworld";

    private final IProfiler profiler = new IProfiler() {
        public void func_76320_a(String name) {
        }

        public void func_76319_b() {
        }
    };
    private long gameTime;

    public IProfiler func_217381_Z() {
        return profiler;
    }

    public long func_82737_E() {
        return gameTime;
    }

    public void advanceTime() {
        gameTime++;
    }
}
