/*
 * Wraps one broadcast text and offers it either raw or with every & turned into §.
 */
package de.jallera.broadcasty;

public class BroadcastMessage {
    private String text;

    public BroadcastMessage(String text) {
        this.text = text;
    }

    public String getFormatted(){
        return text.replaceAll("&","\u00a7");
    }

    public String getText() {
        return text;
    }
}
