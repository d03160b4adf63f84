package com.dalbevik.rec.service.core.search;

import com.dalbevik.rec.service.domain.UserTag;

import java.util.List;

/**
 * Carries a user id and the positive and negative tag lists for a recommendation search. The lists
 * are stored as given, with no copy or null check.
 */
public class SearchDO {

    private Long userId;
    private List<UserTag> postiveTags;
    private List<UserTag> negatvceTag;

    public SearchDO(Long userId, List<UserTag> postiveTags, List<UserTag> negatvceTag){
        this.userId = userId;
        this.postiveTags = postiveTags;
        this.negatvceTag = negatvceTag;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<UserTag> getPostiveTags() {
        return postiveTags;
    }

    public void setPostiveTags(List<UserTag> postiveTags) {
        this.postiveTags = postiveTags;
    }

    public List<UserTag> getNegatvceTag() {
        return negatvceTag;
    }

    public void setNegatvceTag(List<UserTag> negatvceTag) {
        this.negatvceTag = negatvceTag;
    }
}
