/*
 * Holds a user id and that user's tag list; the setter keeps the given list and the getter returns
 * that same reference, and nothing defaults it, so an unset list is null.
 */
package com.dalbevik.rec.service.domain;

import java.util.List;

/**
 * A user and the user's tags.
 */
public class UserProfile {

    private Long userId;
    private List<UserTag> userTags;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<UserTag> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<UserTag> userTags) {
        this.userTags = userTags;
    }
}
