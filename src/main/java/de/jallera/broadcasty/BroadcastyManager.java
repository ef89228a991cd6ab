/*
 * Keeps the broadcast configuration both in memory and as a JSON file. The constructor loads that
 * file, or first writes two sample message groups and then reads them back. save writes the
 * in-memory Config to disk and reloadConfig replaces it from disk. add and get touch only the
 * in-memory list, so their changes reach the file only after save.
 */
package de.jallera.broadcasty;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import lombok.Data;
import net.minecraft.server.MinecraftServer;

public class BroadcastyManager {

    private final MinecraftServer server;
    private final File file;

    private Config config;

    public BroadcastyManager(MinecraftServer server) {
        this.server = server;
        // The path is relative to the directory from server.func_71238_n(), so the file sits in a
        // config folder there.
        this.file = new File(server.func_71238_n(), "config/broadcasty.json");
        // Holds the defaults in case loading fails.
        this.config = new Config();

        try {
            if (this.file.exists()) this.load();
            else {
                // If the write fails, save only prints the error; the following load then throws
                // FileNotFoundException, which is printed. The in-memory config keeps the defaults
                // plus the two sample groups.
                this.writeDefault();
                this.load();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void load() throws FileNotFoundException {
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        try (FileReader reader = new FileReader(this.file)) {
            // An empty file or a bare null reads as null; it then holds the defaults, as {} would.
            Config loaded = gson.fromJson(reader, Config.class);
            // Each load swaps in a new Config object, so a reference taken earlier from getConfig
            // goes stale.
            this.config = loaded != null ? loaded : new Config();
        } catch (FileNotFoundException e) {
            // Rethrown so callers print it; other read errors are printed here and leave config
            // unchanged.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeDefault() {
        AutoBroadcastMessage generalMessage = new AutoBroadcastMessage("general", "&l&4[Broadcast]", true, 1200L, new ArrayList<>(Arrays.asList(
                new BroadcastMessage( "&6 This is a sample Message"),
                new BroadcastMessage( "&6 This is another sample Message")
        )));

        AutoBroadcastMessage promotionMessage = new AutoBroadcastMessage("promotion", "&l&4[Advertisement]", true, 6000L, new ArrayList<>(Arrays.asList(
                new BroadcastMessage( "&6 This mod is Made by SampleAuthor | Check it out here http://git.modhost.example:3000/public-forge/broadcasty"),
                new BroadcastMessage( "&6 Edit the Messages at <ServerRoot>/config/broadcasty.json")
        )));

        // In the constructor this appends to the empty list made by new Config().
        this.config.getMessages().addAll(Arrays.asList(generalMessage, promotionMessage));
        this.save();
    }

    public void save() {
        FileWriter writer = null;
        try {
            writer = new FileWriter(this.file);
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            String json = gson.toJson(this.config, Config.class);

            writer.write(json);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean add(AutoBroadcastMessage autoBroadcastMessage) {
        // No id check is done, so duplicate ids are allowed.
        return this.config.messages.add(autoBroadcastMessage);
    }

    public AutoBroadcastMessage get(String id) {
        // A linear scan where the first match wins, so with duplicate ids the earliest added is
        // returned; returns null when nothing matches.
        for (AutoBroadcastMessage message : this.config.messages)
            if (message.getId().equals(id)) return message;
        return null;
    }

    public void reloadConfig() {
        try {
            this.load();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Config getConfig() {
        return config;
    }

    @Data
    static class Config {
        private ArrayList<AutoBroadcastMessage> messages;
        private String defaultPrefix;

        /**
         * Gson builds the object through this constructor, so a field missing from the file keeps
         * the default set here.
         */
        public Config() {
            this.messages = new ArrayList<>();
            this.defaultPrefix = "&l&4[Broadcast]";
        }
    }
}
