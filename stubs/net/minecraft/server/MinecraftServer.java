package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;

/**
 * Stand-in for the Minecraft server, playing Forge's part too: it loads the mod, posts the start
 * events and each tick's events, and runs a console. One overworld, players who join by name.
 */
public class MinecraftServer {
    /** The mod's classes that Forge would find by their annotations. */
    private static final String[] MOD_CLASSES = {"de.jallera.broadcasty.Broadcasty", "de.jallera.broadcasty.BroadcastyEvents"};

    private final File root;
    private final World overworld = new World();
    private final PlayerList players = new PlayerList();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();
    private final List<Method> handlers = new ArrayList<>();
    public final CommandSource console = new CommandSource(this, null);
    public final List<String> consoleReceived = new ArrayList<>();

    private MinecraftServer(File root) {
        this.root = root;
    }

    /** Starts a server in the root folder, as Forge does: config/, the mod, the start events. */
    public static MinecraftServer start(File root) throws ReflectiveOperationException {
        MinecraftServer server = new MinecraftServer(root);
        new File(root, "config").mkdirs();
        for (String name : MOD_CLASSES) {
            Class<?> type = Class.forName(name);
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
            // Ignores the annotation's bus and side settings, unlike Forge, which registers a
            // subscriber only on the bus and side it names.
            if (!type.isAnnotationPresent(Mod.EventBusSubscriber.class)) continue;
            for (Method method : type.getMethods())
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) server.handlers.add(method);
        }
        server.post(new RegisterCommandsEvent(server.dispatcher));
        server.post(new FMLServerStartingEvent());
        server.post(new FMLServerStartedEvent(server));
        return server;
    }

    private void post(Object event) {
        for (Method handler : handlers) {
            // Matches handlers by parameter type alone, in the order they were found; Forge's bus
            // also honours priority and cancellation.
            if (!handler.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public ServerPlayerEntity join(String name, int opLevel) {
        ServerPlayerEntity player = new ServerPlayerEntity(name, opLevel);
        players.func_181057_v().add(player);
        return player;
    }

    public ServerPlayerEntity player(String name) {
        for (ServerPlayerEntity player : players.func_181057_v()) if (player.name.equals(name)) return player;
        return null;
    }

    /** Runs a typed command (without its "/"); an error goes to whoever typed it. */
    public void run(CommandSource source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Sends the bare message, unlike Minecraft, which sends it in red and adds a line
            // marking where reading failed.
            source.func_197030_a(new StringTextComponent(e.getMessage()), false);
        }
    }

    public void tick() {
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Posts no world tick events, unlike Forge, which posts them around each world's tick.
        overworld.advanceTime();
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** What the console is offered when it presses Tab after the text. */
    public List<String> complete(String text) throws CommandSyntaxException {
        return dispatcher.complete(text, console);
    }

    public void toConsole(String text) {
        consoleReceived.add(text);
        System.out.println(text);
    }

    public File func_71238_n() {
        return root;
    }

    /**
     * Ignores its argument and always gives the one overworld; Minecraft looks a world up by its
     * key.
     */
    public World func_71218_a(String dimension) {
        return overworld;
    }

    public PlayerList func_184103_al() {
        return players;
    }

    /** The console: reads lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(new File(args.length > 0 ? args[0] : "run"));
        System.out.println("Server started; type join NAME LEVEL, as NAME COMMAND, tick N, tab TEXT, stop, or a command");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].isEmpty()) continue;
                if (words[0].equals("join") && words.length == 3) server.join(words[1], Integer.parseInt(words[2]));
                else if (words[0].equals("as") && words.length == 3) {
                    ServerPlayerEntity player = server.player(words[1]);
                    if (player == null) System.out.println("No player " + words[1] + " is online");
                    else server.run(new CommandSource(server, player), words[2]);
                } else if (words[0].equals("tick")) {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tick();
                } else if (line.startsWith("tab ")) System.out.println("Offered: " + String.join(" ", server.complete(line.substring(4))));
                else server.run(server.console, line.trim());
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println(e instanceof CommandSyntaxException ? e.getMessage() : "Error: " + e);
            }
        }
    }
}
