/*
 * Builds the /broadcasty command tree and implements each branch on top of the shared
 * Broadcasty.manager config. Every branch sits under one requires check and routes to a private
 * static handler. A handler looks up a group by id, edits the group or its message list, reports
 * back through sendMessage and, for changes, calls Broadcasty.manager.save(). The live branch
 * sends one-off text with the config's default prefix to every player, while the auto branch
 * manages the groups that BroadcastyEvents sends on a timer. Each handler returns 1 whether it
 * succeeded or only reported an error.
 */
package de.jallera.broadcasty;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

public class BroadcastyCommands {


    /**
     * These are permission node names that BroadcastyEvents registers at server start; the command
     * tree's requires check runs through hasPermission.
     */
    public static final String PERM_BROADCASTY_EDIT = "broadcasty.edit";
    public static final String PERM_BROADCASTY_IGNORE = "broadcasty.ignore";

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // The requires check sits on the root node, so a source that fails hasPermission cannot
        // reach any subcommand. The nested then() calls give paths such as broadcasty auto add
        // <id> <text>.
        dispatcher.register(Commands.func_197057_a("broadcasty").requires((commandSource) -> {
            return hasPermission(commandSource, PERM_BROADCASTY_EDIT);
        }).then(Commands.func_197057_a("live").then(Commands.func_197057_a("prefix").executes((commandContext) -> {
            return sendPrefixLive(commandContext);
        }).then(Commands.func_197056_a("prefix", StringArgumentType.string()).executes((commandContext) -> {
            return setPrefixLive(commandContext, StringArgumentType.getString(commandContext, "prefix"));
        }))).then(Commands.func_197057_a("send").then(Commands.func_197056_a("text", StringArgumentType.string()).executes((commandContext) -> {
            return sendLiveMessage(commandContext, StringArgumentType.getString(commandContext, "text"));
        })))).then(Commands.func_197057_a("auto").then(Commands.func_197057_a("create").then(Commands.func_197056_a("id", StringArgumentType.string()).then(Commands.func_197056_a("ticks", IntegerArgumentType.integer(20)).then(Commands.func_197056_a("prefix", StringArgumentType.string()).executes((commandContext) -> {
            return createAutoMessage(commandContext, StringArgumentType.getString(commandContext, "id"), IntegerArgumentType.getInteger(commandContext, "ticks"), StringArgumentType.getString(commandContext, "prefix"));
        }))))).then(Commands.func_197057_a("delete").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            // Suggestions list every group id in the config. They only help with typing: an id
            // that matches no group is still accepted and then handled by the handler's not-found
            // branch.
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return deleteAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        }))).then(Commands.func_197057_a("enable").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            // The enable branch offers only disabled groups, and the disable branch below offers
            // only enabled ones.
            Broadcasty.manager.getConfig().getMessages().stream().filter((msg)->!msg.isEnabled()).forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return enableAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        }))).then(Commands.func_197057_a("disable").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().stream().filter((msg)->msg.isEnabled()).forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return disableAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        }))).then(Commands.func_197057_a("ticks").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).then(Commands.func_197056_a("ticks", IntegerArgumentType.integer(20)).executes((commandContext) -> {
            return setTicksAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"), IntegerArgumentType.getInteger(commandContext, "ticks"));
        })))).then(Commands.func_197057_a("prefix").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).then(Commands.func_197056_a("prefix", StringArgumentType.string()).executes((commandContext) -> {
            return setPrefixAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"), StringArgumentType.getString(commandContext, "prefix"));
        })))).then(Commands.func_197057_a("now").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return nowAutoBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        }))).then(Commands.func_197057_a("add").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).then(Commands.func_197056_a("text", StringArgumentType.string()).executes((commandContext) -> {
            return addBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"), StringArgumentType.getString(commandContext, "text"));
        })))).then(Commands.func_197057_a("remove").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).then(Commands.func_197056_a("message-id", IntegerArgumentType.integer(0)).suggests((context, builder) -> {
            // Offers 0 to size-1 for the group named by the id typed before it, nothing for an
            // unknown id.
            AutoBroadcastMessage message = Broadcasty.manager.get(StringArgumentType.getString(context,"id"));
            for (int i = 0; message != null && i < message.getMessages().size(); i++) {
                builder.suggest(i);
            }
            return builder.buildFuture();
        }).executes((commandContext) -> {
            // The integer(0) bound on message-id keeps negative indexes from reaching
            // removeBroadcastMessage; the upper bound is checked inside that handler.
            return removeBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"), IntegerArgumentType.getInteger(commandContext, "message-id"));
        })))).then(Commands.func_197057_a("list").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return listBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        })).executes((commandContext) -> {
            // This executes is attached to the list node itself, so list with no id shows every
            // group, while list <id> shows that group's messages with their indexes.
            return listAutoBroadcastMessages(commandContext);
        })).then(Commands.func_197057_a("test").then(Commands.func_197056_a("id", StringArgumentType.string()).suggests((context, builder) -> {
            Broadcasty.manager.getConfig().getMessages().forEach((msg)->builder.suggest(msg.getId()));
            return builder.buildFuture();
        }).executes((commandContext) -> {
            return testBroadcastMessage(commandContext, StringArgumentType.getString(commandContext, "id"));
        })))).then(Commands.func_197057_a("reload").executes((context) -> {
            return reloadConfig(context);
        })));
    }

    private static int reloadConfig(CommandContext<CommandSource> commandContext) {
        Broadcasty.manager.reloadConfig();
        return 1;
    }

    /**
     * Shows each message of the group only to the command's sender, prefixed the way a broadcast
     * is. The & codes in the prefix and text are converted by sendMessage, not here.
     */
    private static int testBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {

        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);

            if(msg.getMessages().isEmpty()){
                sendMessage(commandContext,"&7No messages are configured!");
            }else{

                sendMessage(commandContext,"&7 Messages (with prefix): ");
                msg.getMessages().forEach(broadcastMessage -> sendMessage(commandContext,msg.getPrefix()+broadcastMessage.getText()));

            }

        }

        return 1;
    }

    /**
     * Prints one line per group with its id, its enabled flag in green or red, its tick interval
     * and its raw prefix. Because sendMessage converts the whole line, the prefix appears styled
     * by its own & codes rather than literally.
     */
    private static int listAutoBroadcastMessages(CommandContext<CommandSource> commandContext) {

        if(Broadcasty.manager.getConfig().getMessages().isEmpty()){
            sendMessage(commandContext,"&7 I didn't find any messages");
        }else{

            sendMessage(commandContext,"&7 Messages: ");
            Broadcasty.manager.getConfig().getMessages().forEach(autoBroadcastMessage ->
                    sendMessage(commandContext,"&6"+autoBroadcastMessage.getId()+" &7Enabled: "+(autoBroadcastMessage.isEnabled() ? "&atrue" : "&cfalse")+"&7 Ticks: &6"+autoBroadcastMessage.getTicks()+"&7 Prefix: "+autoBroadcastMessage.getPrefix())
            );

        }

        return 1;
    }

    private static int listBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {

        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);

            if(msg.getMessages().isEmpty()){
                sendMessage(commandContext,"&7No messages are configured!");
            }else{

                sendMessage(commandContext,"&7 Messages (with id): ");
                // An AtomicInteger works as a counter the lambda can change, since locals captured
                // by a lambda must be effectively final. Indexes start at 0 to match the
                // message-id used by remove; for example, three messages print as 0, 1 and 2.
                AtomicInteger c = new AtomicInteger(0);
                msg.getMessages().forEach(broadcastMessage -> {
                    sendMessage(commandContext,"&7"+c+" "+broadcastMessage.getText());
                    c.getAndIncrement();
                });

            }

        }

        return 1;
    }

    private static int removeBroadcastMessage(CommandContext<CommandSource> commandContext, String id, int messageId) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // Only the upper bound is checked because the parser already keeps messageId at 0 or
            // more. With two messages, 2 is rejected and 0 or 1 is removed.
            if (messageId >= msg.getMessages().size()) {
                sendMessage(commandContext,"&cI couldn't find any Message with the id!");
            }else {

                sendMessage(commandContext,"&7Removed!");
                // This runs before the removal: a size of 1 means the list is about to become
                // empty, so the group is disabled and left with nothing enabled to draw from.
                if(msg.getMessages().size()==1){
                    msg.setEnabled(false);
                    sendMessage(commandContext,"&7And disabled, because it doesn't contain any messages!");
                }
                // remove(int) removes by position and shifts later messages down by one, so the
                // indexes shown by list change after each removal.
                msg.getMessages().remove(messageId);
                Broadcasty.manager.save();
            }
        }

        return 1;
    }

    private static int addBroadcastMessage(CommandContext<CommandSource> commandContext, String id, String text) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // The message is appended at the end and takes index size-1. Adding does not enable a
            // disabled group.
            msg.getMessages().add(new BroadcastMessage(text));
            sendMessage(commandContext,"&7Added!");
            Broadcasty.manager.save();
        }

        return 1;
    }

    private static int nowAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);

            // The empty check comes before getRandomMessage, which would otherwise return null and
            // switch the group off.
            if(msg.getMessages().isEmpty()){
                sendMessage(commandContext,"&7No messages are configured!");
            }else{
                // Sends once right away, regardless of the enabled flag and tick interval, with
                // the prefix and the text each formatted. Nothing is saved because the config is
                // unchanged.
                StringTextComponent text = new StringTextComponent(msg.getPrefixFormatted()+msg.getRandomMessage().getFormatted());
                commandContext.getSource().func_197028_i().func_184103_al().func_181057_v().forEach(serverPlayerEntity ->
                        serverPlayerEntity.func_145747_a(text, BroadcastyEvents.sender)
                );
            }

        }

        return 1;
    }

    private static int setPrefixAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id, String prefix) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // Both the old and new prefix go through sendMessage, so they appear with their &
            // codes applied.
            sendMessage(commandContext,"&7Old Prefix: "+msg.getPrefix()+" &7New Preifx: "+prefix);
            msg.setPrefix(prefix);
            Broadcasty.manager.save();
        }

        return 1;
    }
    private static int setTicksAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id, int ticks) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // Values of 0 or less are refused. save() still runs in both branches, so a refused
            // value writes the unchanged config.
            if(ticks>0){
                msg.setTicks(ticks);
                sendMessage(commandContext,"&7Saved!");
            }else{
                sendMessage(commandContext,"&c ticks must be > 0");
            }
            Broadcasty.manager.save();
        }

        return 1;
    }

    private static int disableAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // Disabling has no precondition; the messages stay, so the group can be enabled again
            // later.
            msg.setEnabled(false);
            sendMessage(commandContext,"&7Disabled!");
            Broadcasty.manager.save();
        }

        return 1;
    }

    private static int enableAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // Enabling an empty group is refused and returns before save(). This matches
            // getRandomMessage, which would disable such a group again on its next draw.
            if(msg.getMessages().isEmpty()){
                sendMessage(commandContext,"&cI couldn't enable the Auto Broadcast Message, it dosn't contain any messages!");
                return 1;
            }
            msg.setEnabled(true);
            sendMessage(commandContext,"&7Enabled!");
            Broadcasty.manager.save();
        }

        return 1;
    }

    private static int deleteAutoBroadcastMessage(CommandContext<CommandSource> commandContext, String id) {
        if(Broadcasty.manager.get(id) == null){
            sendMessage(commandContext,"&cI couldn't find any Auto Broadcast Message with the id!");
        }else{
            AutoBroadcastMessage msg = Broadcasty.manager.get(id);
            // remove(Object) matches by equals, which AutoBroadcastMessage does not override, so
            // it removes exactly the instance that get(id) returned.
            Broadcasty.manager.getConfig().getMessages().remove(msg);
            sendMessage(commandContext,"&7Removed!");
            Broadcasty.manager.save();
        }

        return 1;
    }

    private static int createAutoMessage(CommandContext<CommandSource> commandContext, String id, int ticks, String prefix) {
        // Ids must be unique as judged by Broadcasty.manager.get(id); creating a second group with
        // the same id only reports an error.
        if(Broadcasty.manager.get(id) != null){
            sendMessage(commandContext,"&cAn Auto Broadcast Message with the id already exists!");

        }else{
            if (ticks < 0) {
                sendMessage(commandContext, "&cticks must be > 0");
                return 1;
            }
            // New groups start disabled with an empty list, so they need an add and an enable
            // before the tick handler sends them.
            AutoBroadcastMessage msg = new AutoBroadcastMessage(id,prefix,false,ticks,new ArrayList<>());
            Broadcasty.manager.getConfig().getMessages().add(msg);
            sendMessage(commandContext,"&7Added!");
            Broadcasty.manager.save();
        }
        return 1;
    }

    private static int sendPrefixLive(CommandContext<CommandSource> commandContext) {
        // Shows the raw default prefix; sendMessage then formats its & codes.
        sendMessage(commandContext,"&7Live Prefix: "+ Broadcasty.manager.getConfig().getDefaultPrefix());
        return 1;
    }

    private static int setPrefixLive(CommandContext<CommandSource> commandContext, String prefix) {

        // sendLiveMessage uses this prefix for every later live message, and it is saved at once.
        Broadcasty.manager.getConfig().setDefaultPrefix(prefix);
        sendMessage(commandContext,"&7Saved!");
        Broadcasty.manager.save();
        return 1;
    }



    private static int sendLiveMessage (CommandContext<CommandSource> commandContext, String text){
        // Not tied to any group and not saved. The default prefix and text are concatenated before
        // a single & to § replacement, and the result goes to each ServerPlayerEntity the chained
        // call returns, with BroadcastyEvents.sender.
        commandContext.getSource().func_197028_i().func_184103_al().func_181057_v().forEach(serverPlayerEntity ->
                serverPlayerEntity.func_145747_a(new StringTextComponent(
                        (Broadcasty.manager.getConfig().getDefaultPrefix()+text).replaceAll("&","\u00a7")
                        ),
                        BroadcastyEvents.sender));

        return 1;
    }



    /*
        TOOLS
     */
    public static StringTextComponent s(String text){
        // Both s and sw prepend the GRAY formatting code to the text without converting & codes.
        return new StringTextComponent(TextFormatting.GRAY+text);
    }

    public static StringTextComponent sw(String text){
        return new StringTextComponent(TextFormatting.GRAY+text);
    }

    /**
     * Turns every & into §, so &cError becomes §cError. The text goes to the player through
     * func_197035_h when the source's entity is a ServerPlayerEntity; otherwise it goes through
     * the source's func_197030_a with false. A CommandSyntaxException thrown on the player branch
     * is printed and the message is dropped.
     */
    public static void sendMessage(CommandContext<CommandSource> commandContext, String message){

        try {
            if(commandContext.getSource().func_197022_f()!=null && commandContext.getSource().func_197022_f() instanceof ServerPlayerEntity) {

                commandContext.getSource().func_197035_h().func_145747_a(
                        new StringTextComponent(message.replaceAll("&","\u00a7")),
                        BroadcastyEvents.sender
                );

            }else{
                commandContext.getSource().func_197030_a(new StringTextComponent(message.replaceAll("&","\u00a7")), false);
            }
        } catch (CommandSyntaxException e) {
            e.printStackTrace();
        }
    }


    private static boolean hasPermission(CommandSource src, String perm){

        // A source whose entity is a ServerPlayerEntity passes only when func_211513_k(3) returns
        // true, and a thrown CommandSyntaxException counts as a refusal. Any other source passes.
        if(src.func_197022_f()!=null && src.func_197022_f() instanceof ServerPlayerEntity){
            try {

                if(!src.func_197035_h().func_211513_k(3)){
                    return false;
                }else{
                    return true;
                }

            } catch (CommandSyntaxException e) {
                e.printStackTrace();
                return false;
            }

        }else{
            return true;
        }
    }

}
