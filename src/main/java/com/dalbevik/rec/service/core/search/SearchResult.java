/*
 * Carries one page of search hits back to callers: the RecItem list, the hit count reported by the
 * search service, a total-document count and a hasMore flag.
 */
package com.dalbevik.rec.service.core.search;

import com.dalbevik.thrift.api.model.RecItem;

import java.util.List;

public class SearchResult {

    private List<RecItem> results;
    private int numHits;
    private int totalDocs;
    /**
     * Starts at 0, and SearchClient never sets it; totalDocs is written there only as 0 on a
     * failed search.
     */
    private int hasMore = 0;


    public List<RecItem> getResults() {
        return results;
    }

    public void setResults(List<RecItem> results) {
        this.results = results;
    }

    public int getNumHits() {
        return numHits;
    }

    public void setNumHits(int numHits) {
        this.numHits = numHits;
    }

    public int getTotalDocs() {
        return totalDocs;
    }

    public void setTotalDocs(int totalDocs) {
        this.totalDocs = totalDocs;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
