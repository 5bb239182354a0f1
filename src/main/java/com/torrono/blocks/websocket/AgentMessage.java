/*
 * Plain data holder for a paged query exchanged with an agent, keyed by a request id and a tracker
 * id. One constructor builds the request side with a page size and page number, the other the
 * reply carrying result strings. Each leaves the other side's fields at null or zero.
 */
package com.torrono.blocks.websocket;

import java.util.List;

public class AgentMessage {
    public static final String NAME_COLLISION = "Agent name collision!";

    private long requestId;
    private QueryRestraint queryRestraint;
    private List<String> results;
    private int pageSize;
    private int pageNumber;
    private int trackerId;

    public AgentMessage() {
    }

    /**
     * Request form: results stays null.
     */
    public AgentMessage(QueryRestraint queryRestraint, int pageSize, int pageNumber, long requestId,
                        int trackerId) {
        this.requestId = requestId;
        this.queryRestraint = queryRestraint;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.trackerId = trackerId;
    }

    /**
     * Reply form: pageSize and pageNumber stay 0.
     */
    public AgentMessage(QueryRestraint queryRestraint, List<String> results, long requestId,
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
     * Bean tools see this as a property named primaryQueryRestraint, while the getter exposes
     * queryRestraint; both act on the same field.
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
}
