/*
 * Carries a client, a matter and the ids of the users concerned. The user id list starts empty,
 * not null. Both the getter and the setter pass the list itself, so changing a list handed in or
 * read out changes the message.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

/**
 * Over-the-wall update for a client and matter and the users it concerns.
 */
public class OverTheWallMessage {

    private String client;
    private String matter;
    private List<String> userIds = new ArrayList<>();

    public OverTheWallMessage() {
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getMatter() {
        return matter;
    }

    public void setMatter(String matter) {
        this.matter = matter;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
