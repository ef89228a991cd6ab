/*
 * Each test checks results in up to three places: the console lines that run() slices off
 * server.consoleReceived, the chat lines collected in alex.received, and the JSON that saved()
 * reads back from config/broadcasty.json. A test may write its own config before start(), or write
 * one later and then issue broadcasty reload. With no config, the mod writes its defaults. run()
 * needs start() to have been called first, because server is null until then.
 */
package de.jallera.broadcasty;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.permission.DefaultPermissionLevel;
import net.minecraftforge.server.permission.PermissionAPI;

/**
 * Each test starts the stand-in server in a fresh folder, as its console does, and uses the mod
 * through it: commands, ticks and completion.
 */
class BroadcastyTest {
    /**
     * The console reply expected from delete and now when no group has the given id.
     */
    static final String NOT_FOUND = "\u00a7cI couldn't find any Auto Broadcast Message with the id!";

    /**
     * JUnit makes a new folder for every test, so configs and saved files never carry over from
     * one test to another.
     */
    @TempDir
    File root;
    /**
     * Null until start() runs, so every test begins by calling start().
     */
    MinecraftServer server;
    /**
     * Joined at op level 0, below the level the gate test shows is needed, so the tests use Alex
     * only to see what players are sent.
     */
    ServerPlayerEntity alex;

    /**
     * With null, nothing is written and the mod starts with no config, which is how the defaults
     * test gets its file. Otherwise the folder is made here, because start() only creates config/
     * after this write.
     */
    void start(String json) throws Exception {
        if (json != null) {
            config().getParentFile().mkdirs();
            write(json);
        }
        server = MinecraftServer.start(root);
        alex = server.join("Alex", 0);
    }

    File config() {
        return new File(root, "config/broadcasty.json");
    }

    void write(String json) throws Exception {
        // Every single quote becomes a double quote so tests can write JSON inside Java strings,
        // e.g. {'id': 'a'} is saved as {"id": "a"}. As a result, a text written this way can't
        // contain an apostrophe.
        Files.write(config().toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Runs a console command; what the console received from it. */
    List<String> run(String command) {
        // Slicing from the size before the command isolates that command's output, e.g. 3 lines
        // before and 5 after yield the last 2. The copy keeps the result apart from later console
        // output.
        int before = server.consoleReceived.size();
        server.run(server.console, command);
        return new ArrayList<>(server.consoleReceived.subList(before, server.consoleReceived.size()));
    }

    JsonObject saved() throws Exception {
        // Reads the file again on each call, so checks see what the mod last saved, not what it
        // holds in memory.
        return JsonParser.parseString(new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The group as saved in the file, null when it is not there. */
    JsonObject group(String id) throws Exception {
        // Groups sit in the top-level messages array, each with its own messages array of lines;
        // the first group whose id matches is returned.
        for (JsonElement group : saved().getAsJsonArray("messages"))
            if (group.getAsJsonObject().get("id").getAsString().equals(id)) return group.getAsJsonObject();
        return null;
    }

    @Test
    void firstStartWritesDefaultsAndRegistersNodes() throws Exception {
        // NODES is static and keeps entries from earlier tests in the same run, so it is cleared
        // to prove that this start registers both nodes.
        PermissionAPI.NODES.clear();
        start(null);
        assertEquals("&l&4[Broadcast]", saved().get("defaultPrefix").getAsString());
        assertEquals(1200, group("general").get("ticks").getAsLong());
        assertEquals(6000, group("promotion").get("ticks").getAsLong());
        assertEquals(2, group("general").getAsJsonArray("messages").size());
        assertEquals(2, group("promotion").getAsJsonArray("messages").size());
        assertEquals(DefaultPermissionLevel.OP, PermissionAPI.NODES.get("broadcasty.edit"));
        assertEquals(DefaultPermissionLevel.OP, PermissionAPI.NODES.get("broadcasty.ignore"));
    }

    @Test
    void gateLetsConsoleAndOpLevelThreeThrough() throws Exception {
        start(null);
        ServerPlayerEntity op2 = server.join("Sam", 2), op3 = server.join("Kim", 3);
        // Sam at level 2 fails the root node's requirement, so the dispatcher reports Unknown
        // command rather than a permission message, while Kim at level 3 and the console both get
        // the list header.
        server.run(new CommandSource(server, op2), "broadcasty auto list");
        server.run(new CommandSource(server, op3), "broadcasty auto list");
        assertEquals(Arrays.asList("Unknown command"), op2.received);
        assertEquals("\u00a77 Messages: ", op3.received.get(0));
        assertEquals("\u00a77 Messages: ", run("broadcasty auto list").get(0));
    }

    @Test
    void dueGroupsSendOneLinePerStartTick() throws Exception {
        // The group named empty is enabled in the file but has no lines, and off is disabled, so
        // only a may send.
        start("{'messages': [{'id': 'empty', 'prefix': '', 'enabled': true, 'ticks': 20, 'messages': []},"
                + "{'id': 'a', 'prefix': '&e[A]', 'enabled': true, 'ticks': 20, 'messages': [{'text': '&fHi'}]},"
                + "{'id': 'off', 'prefix': '', 'enabled': false, 'ticks': 20, 'messages': [{'text': 'no'}]}]}");
        // 41 ticks with a period of 20 give the three lines from a asserted below; off sends
        // nothing, and empty is listed afterwards as disabled.
        for (int i = 0; i <= 40; i++) server.tick();
        assertEquals(Arrays.asList("\u00a7e[A]\u00a7fHi", "\u00a7e[A]\u00a7fHi", "\u00a7e[A]\u00a7fHi"), alex.received);
        assertTrue(run("broadcasty auto list").contains("\u00a76empty \u00a77Enabled: \u00a7cfalse\u00a77 Ticks: \u00a7620\u00a77 Prefix: "));
    }

    @Test
    void liveShowsSetsAndSendsDefaultPrefix() throws Exception {
        start(null);
        // The stored &l&4[Broadcast] comes back with its & codes turned into § codes.
        assertEquals(Arrays.asList("\u00a77Live Prefix: \u00a7l\u00a74[Broadcast]"), run("broadcasty live prefix"));
        // The quotes keep the trailing space, which the saved prefix then holds.
        run("broadcasty live prefix \"&a[Live] \"");
        assertEquals("&a[Live] ", saved().get("defaultPrefix").getAsString());
        // After Java unescaping the command reads send "hello \"all\"", and the quoted-string
        // reader turns each \" into a plain quote, so Alex gets hello "all" after the prefix.
        run("broadcasty live send \"hello \\\"all\\\"\"");
        assertEquals(Arrays.asList("\u00a7a[Live] hello \"all\""), alex.received);
    }

    @Test
    void createRefusesTakenIdAndLowTicksDeleteRemoves() throws Exception {
        start(null);
        // A new group starts disabled with no lines, whatever its ticks and prefix.
        run("broadcasty auto create news 40 &e[News]");
        assertFalse(group("news").get("enabled").getAsBoolean());
        assertEquals(40, group("news").get("ticks").getAsLong());
        assertEquals(0, group("news").getAsJsonArray("messages").size());
        assertEquals(Arrays.asList("\u00a7cAn Auto Broadcast Message with the id already exists!"), run("broadcasty auto create news 60 x"));
        // 19 fails the argument's minimum of 20 while the command is being read, so the mod never
        // runs and no group low is saved.
        assertEquals(Arrays.asList("Integer must not be less than 20, found 19"), run("broadcasty auto create low 19 x"));
        assertNull(group("low"));
        run("broadcasty auto delete news");
        assertNull(group("news"));
        assertEquals(Arrays.asList(NOT_FOUND), run("broadcasty auto delete news"));
    }

    @Test
    void enableDisableTicksAndPrefixAreSaved() throws Exception {
        start(null);
        run("broadcasty auto create news 40 x");
        // Enable is refused while the group has no lines, so one is added first.
        assertEquals(Arrays.asList("\u00a7cI couldn't enable the Auto Broadcast Message, it dosn't contain any messages!"), run("broadcasty auto enable news"));
        run("broadcasty auto add news hi");
        run("broadcasty auto enable news");
        assertTrue(group("news").get("enabled").getAsBoolean());
        run("broadcasty auto disable news");
        assertFalse(group("news").get("enabled").getAsBoolean());
        run("broadcasty auto ticks news 100");
        assertEquals(100, group("news").get("ticks").getAsLong());
        // The reply shows the old prefix as stored and the new one with its & codes converted.
        assertEquals(Arrays.asList("\u00a77Old Prefix: x \u00a77New Preifx: \u00a7b"), run("broadcasty auto prefix news &b"));
        assertEquals("&b", group("news").get("prefix").getAsString());
    }

    @Test
    void removeByListedIndexAndDisableWhenEmpty() throws Exception {
        start(null);
        run("broadcasty auto create news 40 x");
        run("broadcasty auto add news \"&fone a\"");
        run("broadcasty auto add news two");
        assertEquals(2, group("news").getAsJsonArray("messages").size());
        run("broadcasty auto enable news");
        // Lines are listed from index 0, so with two lines index 2 is out of range. After 0 is
        // removed, the line two moves to index 0.
        assertEquals(Arrays.asList("\u00a77 Messages (with id): ", "\u00a770 \u00a7fone a", "\u00a771 two"), run("broadcasty auto list news"));
        assertEquals(Arrays.asList("\u00a7cI couldn't find any Message with the id!"), run("broadcasty auto remove news 2"));
        run("broadcasty auto remove news 0");
        assertEquals("two", group("news").getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
        // Removing the last line gives two console lines and leaves the group both empty and
        // disabled.
        assertEquals(2, run("broadcasty auto remove news 0").size());
        assertEquals(0, group("news").getAsJsonArray("messages").size());
        assertFalse(group("news").get("enabled").getAsBoolean());
    }

    @Test
    void testShowsSenderAllAndNowSendsOneToPlayers() throws Exception {
        start(null);
        // test sends every line, with its prefix, to the console only, while now sends one line to
        // players and nothing to the console.
        List<String> shown = run("broadcasty auto test general");
        assertEquals(Arrays.asList("\u00a77 Messages (with prefix): ", "\u00a7l\u00a74[Broadcast]\u00a76 This is a sample Message",
                "\u00a7l\u00a74[Broadcast]\u00a76 This is another sample Message"), shown);
        assertTrue(alex.received.isEmpty());
        assertTrue(run("broadcasty auto now general").isEmpty());
        assertEquals(1, alex.received.size());
        // The test does not fix which line now picks, so it only checks that the line was one of
        // those shown.
        assertTrue(shown.contains(alex.received.get(0)));
        assertEquals(Arrays.asList(NOT_FOUND), run("broadcasty auto now nope"));
    }

    @Test
    void reloadReadsHandEditsAndDropsMemory() throws Exception {
        start(null);
        // The hand-written file replaces the defaults only after reload; listing then gives the
        // header and the single group hand.
        write("{'messages': [{'id': 'hand', 'prefix': 'p', 'enabled': false, 'ticks': 300, 'messages': []}]}");
        run("broadcasty reload");
        List<String> listed = run("broadcasty auto list");
        assertEquals(2, listed.size());
        assertTrue(listed.get(1).startsWith("\u00a76hand "));
        // An empty file is reloaded too, and the tick then runs with nothing loaded. An exception
        // from that tick would fail the test, since the server rethrows handler errors.
        write("");
        run("broadcasty reload");
        server.tick();
        assertEquals(Arrays.asList("\u00a77 I didn't find any messages"), run("broadcasty auto list"));
    }

    @Test
    void completionOffersIdsByStateAndIndexes() throws Exception {
        start(null);
        run("broadcasty auto create news 40 x");
        // enable offers only disabled groups and disable only enabled ones, which splits the new
        // news group from the two defaults.
        assertEquals(Arrays.asList("news"), server.complete("broadcasty auto enable "));
        assertEquals(Arrays.asList("general", "promotion"), server.complete("broadcasty auto disable "));
        assertEquals(Arrays.asList("promotion"), server.complete("broadcasty auto list p"));
        // remove offers the indexes of the group's lines, and nothing for an unknown group.
        assertEquals(Arrays.asList("0", "1"), server.complete("broadcasty auto remove general "));
        assertTrue(server.complete("broadcasty auto remove nope ").isEmpty());
    }

    @Test
    void chatHelpersAreGray() {
        // s and sw both give gray text.
        assertEquals("\u00a77hi", BroadcastyCommands.s("hi").getString());
        assertEquals("\u00a77hi", BroadcastyCommands.sw("hi").getString());
    }
}
