/*
 * Holds one named auto broadcast group: an id, a prefix, an enabled flag, an interval in ticks and
 * the list of messages to draw from at random. The commands and the tick handler read and edit
 * this object directly, and getMessages hands out the live list.
 */
package de.jallera.broadcasty;

import java.util.ArrayList;
import java.util.Random;

public class AutoBroadcastMessage {
    private String id;
    private String prefix;
    private boolean enabled;
    private long ticks;
    private ArrayList<BroadcastMessage> messages = new ArrayList<>();

    /**
     * Marked transient so serializers that honor the keyword leave it out of saved data.
     */
    private transient Random random = new Random();

    public AutoBroadcastMessage(String id, String prefix, boolean enabled, long ticks, ArrayList<BroadcastMessage> messages) {
        this.id = id;
        this.prefix = prefix;
        this.enabled = enabled;
        this.ticks = ticks;
        this.messages = messages;
    }

    /**
     * An empty list sets enabled to false and returns null, so callers must skip null. With one
     * message, that message is returned without a draw. Otherwise nextInt(size) picks an index
     * uniformly; for example, size 3 gives 0, 1 or 2.
     */
    public BroadcastMessage getRandomMessage(){
        if(messages.size()==0) {
            enabled=false;
            return null;
        }
        if(messages.size()==1) return messages.get(0);

        random = new Random();
        return messages.get(random.nextInt(messages.size()));
    }

    public String getPrefixFormatted(){
        return prefix.replaceAll("&","\u00a7");
    }

    //Helper
    public boolean add(BroadcastMessage broadcastMessage) {
        return getMessages().add(broadcastMessage);
    }

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTicks() {
        return ticks;
    }

    public void setTicks(long ticks) {
        this.ticks = ticks;
    }

    public ArrayList<BroadcastMessage> getMessages() {
        return messages;
    }
}
