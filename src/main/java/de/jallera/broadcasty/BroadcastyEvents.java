/*
 * Wires the mod into Forge's event bus. It registers the command tree, registers two permission
 * nodes as the server starts, and stores the server and creates Broadcasty.manager once the server
 * has started. On each server tick it sends a random message from every enabled group whose
 * interval divides the current count. The tick handler relies on server and Broadcasty.manager
 * having been set by startup.
 */
package de.jallera.broadcasty;

import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.server.permission.DefaultPermissionLevel;
import net.minecraftforge.server.permission.PermissionAPI;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "broadcasty")
public class BroadcastyEvents {

    /**
     * A random value per run, passed as the sender of every broadcast and command reply in this
     * mod.
     */
    public static final UUID sender = UUID.randomUUID();
    private static MinecraftServer server;

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event){
        CommandDispatcher<CommandSource> dispatcher = event.getDispatcher();
        BroadcastyCommands.register(dispatcher);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event){

        // Server ticks fire in both a START and an END phase; returning on END limits each group
        // to one check per tick.
        if(event.phase != TickEvent.Phase.START) return;

        server.func_71218_a(World.field_234918_g_).func_217381_Z().func_76320_a("ServerTickEvent");

        /*
            AUTO CODE
         */
        for (AutoBroadcastMessage message : Broadcasty.manager.getConfig().getMessages().stream().filter((msg)->msg.isEnabled()).collect(Collectors.toList())) {
            // The modulo selects the groups that are due now; for example, ticks 1200 matches at
            // counts 0, 1200 and 2400. The loop walks a collected snapshot of the enabled groups.
            if(server.func_71218_a(World.field_234918_g_).func_82737_E() % message.getTicks() == 0){
                // Send messages

                BroadcastMessage randomMessage = message.getRandomMessage();
                // getRandomMessage returns null for an empty group and disables it, so that group
                // drops out of later ticks.
                if(randomMessage==null) continue;
                StringTextComponent text = new StringTextComponent(message.getPrefix().replaceAll("&","\u00a7")+randomMessage.getText().replaceAll("&","\u00a7"));
                for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
                    player.func_145747_a(
                           text,
                            sender
                    );
                }

            }
        }

        server.func_71218_a(World.field_234918_g_).func_217381_Z().func_76319_b();
    }

    @SubscribeEvent
    public static void startup(FMLServerStartedEvent event){
        server = event.getServer();
        Broadcasty.manager = new BroadcastyManager(server);
    }

    @SubscribeEvent
    public static void starting(FMLServerStartingEvent event){
        // Registering Permission System
        PermissionAPI.registerNode(BroadcastyCommands.PERM_BROADCASTY_EDIT, DefaultPermissionLevel.OP, "Edit /broadcasty");
        PermissionAPI.registerNode(BroadcastyCommands.PERM_BROADCASTY_IGNORE, DefaultPermissionLevel.OP, "Ignore default broadcast messages");

    }

}
