/*
 * Holds the parameters of a paged list query: an origin id, a sort direction, a limit, an offset
 * and a set of query restraints. A new request starts with zero numbers, ascending order and an
 * empty restraint set. Callers fill it through the setters and addQueryRestraint, then read it
 * back through the getters.
 */
package com.torrono.blocks.websocket;

import java.util.HashSet;
import java.util.Set;

public class ListRequest {
    private long originId;

    //flag: true -> descending
    //flag: false -> ascending
    private boolean isDescending;
    private int limit;
    private int offset;
    /**
     * A HashSet, so restraints that are equal by QueryRestraint's equals and hashCode are kept
     * only once. The getter returns this same set, so changes made through it show up here.
     */
    private Set<QueryRestraint> queryRestraints = new HashSet<>();

    public boolean isDescending() {
        return isDescending;
    }

    public void setDescending(boolean descending) {
        isDescending = descending;
    }

    public long getOriginId() {
        return originId;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Set<QueryRestraint> getQueryRestraints() {
        return queryRestraints;
    }

    public void addQueryRestraint(QueryRestraint queryRestraint) {
        queryRestraints.add(queryRestraint);
    }
}
