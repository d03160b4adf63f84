package com.dalbevik.search.thrift.client;

/**
 * Stand-in for the search client library's hit (outside code), read from the search response's JSON.
 */
public class NimbleDoc {

    private long id;
    private long itemId;
    private int itemType;
    private double score;

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public double getScore() {
        return score;
    }
}
