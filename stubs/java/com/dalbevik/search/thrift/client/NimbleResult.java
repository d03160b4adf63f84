package com.dalbevik.search.thrift.client;

/**
 * Stand-in for the search client library's result (outside code), read from the search response's JSON.
 */
public class NimbleResult {

    private int numHits;
    private NimbleDoc[] hits;

    public int getNumHits() {
        return numHits;
    }

    public NimbleDoc[] getHits() {
        return hits;
    }
}
