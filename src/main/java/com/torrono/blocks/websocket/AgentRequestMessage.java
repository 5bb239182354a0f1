/*
 * Carries the same fields and constructor pair as the agent query message: a request id, tracker
 * id, query restraint, paging values and result strings, with a reflective toString for logging.
 * The paged constructor leaves results null; the results constructor leaves both paging values at
 * 0.
 */
package com.torrono.blocks.websocket;

import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class AgentRequestMessage {

    private long requestId;
    private QueryRestraint queryRestraint;
    private List<String> results;
    private int pageSize;
    private int pageNumber;
    private int trackerId;

    public AgentRequestMessage() {
    }


    /**
     * Request form; results remains null until set.
     */
    public AgentRequestMessage(QueryRestraint queryRestraint, int pageSize, int pageNumber, long requestId,
                               int trackerId) {
        this.requestId = requestId;
        this.queryRestraint = queryRestraint;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.trackerId = trackerId;
    }

    /**
     * Reply form; page size and page number remain 0.
     */
    public AgentRequestMessage(QueryRestraint queryRestraint, List<String> results, long requestId,
                               int trackerId) {
        this.requestId = requestId;
        this.queryRestraint = queryRestraint;
        this.results = results;
        this.trackerId = trackerId;
    }


    public List<String> getResults() {
        return this.results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }


    public QueryRestraint getQueryRestraint() {
        return this.queryRestraint;
    }

    /**
     * The setter name differs from the getter name, so bean-based binding maps a
     * primaryQueryRestraint property onto the queryRestraint field.
     */
    public void setPrimaryQueryRestraint(QueryRestraint primaryQueryRestraint) {
        this.queryRestraint = primaryQueryRestraint;
    }


    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }


    public long getRequestId() {
        return this.requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }


    public int getTrackerId() {
        return trackerId;
    }

    /**
     * Builds the text by reflection over every field, including the whole results list.
     */
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }


}
