/*
 * Collects the entries that answer a list query, together with the origin id and tracker id they
 * were built for.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.List;

public class ListResponse {
    private long originId;
    private List<ListResponseEntries> entryList;
    private int trackerId;

    public ListResponse() {}

    public ListResponse(long originId, int trackerId) {
        this.originId = originId;
        this.entryList = new ArrayList<>();
        this.trackerId = trackerId;
    }

    public List<ListResponseEntries> getEntryList() {
        return entryList;
    }

    /**
     * Only the two-argument constructor creates entryList; on an instance from the no-argument
     * constructor the list is null and this call throws a NullPointerException.
     */
    public void addEntryList(ListResponseEntries entry) {
        this.entryList.add(entry);
    }

    public long getOriginId() {
        return originId;
    }

    public int getTrackerId() {
        return trackerId;
    }

}
