/*
 * Holds the inputs of one feed search: a user id plus positive and negative tag lists, which
 * SearchClient.searchForRec joins by tag name into query fields.
 */
package com.dalbevik.rec.service.core.search;

import com.dalbevik.rec.service.domain.UserTag;

import java.util.List;

public class SearchDO {

    private Long userId;
    private List<UserTag> positiveTags;
    private List<UserTag> negativeTags;

    /**
     * Stores the lists as given, without copying; searchForRec streams both, so neither may be
     * null.
     */
    public SearchDO(Long userId, List<UserTag> positiveTags, List<UserTag> negativeTags){
        this.userId = userId;
        this.positiveTags = positiveTags;
        this.negativeTags = negativeTags;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<UserTag> getPositiveTags() {
        return positiveTags;
    }

    public void setPositiveTags(List<UserTag> positiveTags) {
        this.positiveTags = positiveTags;
    }

    public List<UserTag> getNegativeTags() {
        return negativeTags;
    }

    public void setNegativeTags(List<UserTag> negativeTags) {
        this.negativeTags = negativeTags;
    }
}
