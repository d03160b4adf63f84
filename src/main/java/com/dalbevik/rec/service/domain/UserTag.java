/*
 * Mutable bean for one user-tag pairing. FeedRecServiceImpl reads only its attitude, and the whole
 * objects then go on to SearchDO.
 */
package com.dalbevik.rec.service.domain;

/**
 * One bis_user_tag row: a tag of a user, with the user's attitude to it and its weight.
 */
public class UserTag {

    /**
     * The ids are boxed Longs and may be null, for example before a row has been stored.
     */
    private Long id;
    private Long userId;
    private Long tagId;
    private String tagName;
    /**
     * This is a primitive int, so an unset attitude is 0, which FeedRecServiceImpl files as
     * disliked; only the sign matters there, so 1 and 2 are treated alike.
     */
    private int attitude;
    /**
     * The test expects a stored weight of 0.3 back exactly.
     */
    private double weight;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
