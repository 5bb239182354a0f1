/*
 * Holds a group's name and its member ids. The member list starts empty rather than null, and the
 * getter returns the stored list itself, so changing that list changes the group.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group and the ids of its members.
 */
public class Group {

    private String name;
    private List<String> memberIds = new ArrayList<>();

    public Group() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }
}
