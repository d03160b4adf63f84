/*
 * Mutable holder for one hit's ids, item type and score, with only getters and setters, so any
 * copying into it happens field by field in the caller.
 */
package com.dalbevik.rec.service.core.search;

/**
 * One search hit as SearchClient copies it from a NimbleDoc.
 */
public class MetaResult {

    /**
     * id and itemId are kept apart; the search stub fills both with the item's id, but nothing
     * here links them.
     */
    private long id;
    private long itemId;
    private int itemType;
    private double score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
