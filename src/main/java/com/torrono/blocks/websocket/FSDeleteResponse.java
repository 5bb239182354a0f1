/*
 * Collects per-file deletion results; the no-argument constructor starts with an empty ArrayList
 * so getResults is non-null by default.
 */
package com.torrono.blocks.websocket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FSDeleteResponse {
    private Collection<FSDeleteResult> results;

    public FSDeleteResponse(){
        results = new ArrayList<>();
    }

    public FSDeleteResponse(Collection<FSDeleteResult> results) {
        this.results = results;
    }

    //getters and setters

    public Collection<FSDeleteResult> getResults() {
        return results;
    }

    /**
     * Accepts only a List, though the field and getter use Collection.
     */
    public void setResults(List<FSDeleteResult> results) {
        this.results = results;
    }
}
