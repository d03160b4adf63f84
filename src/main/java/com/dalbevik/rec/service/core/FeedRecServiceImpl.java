/*
 * Turns a recommendation request into a tag search. It reads the user's profile tags, splits them
 * by attitude, and passes both lists with the user id to SearchClient. The page of results
 * SearchClient returns goes back in the Thrift response, and any failure along the way reaches the
 * caller as a TException.
 */
package com.dalbevik.rec.service.core;

import com.dalbevik.rec.service.core.search.SearchClient;
import com.dalbevik.rec.service.core.search.SearchDO;
import com.dalbevik.rec.service.domain.UserTag;
import com.dalbevik.rec.service.service.UserDataService;
import com.dalbevik.thrift.api.model.RecRequest;
import com.dalbevik.thrift.api.model.RecResponse;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.thrift.TException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Recommends the search service's items for the user's liked tags, leaving out those of the disliked tags.
 */
@Service
public class FeedRecServiceImpl implements FeedRecService {

    @Autowired
    private UserDataService userDataService;

    @Autowired
    private SearchClient searchClient;

    @Override
    public RecResponse recItems(RecRequest request) throws TException {
        try {
            List<UserTag> positive = Lists.newArrayList();
            List<UserTag> negative = Lists.newArrayList();
            // An attitude above 0 counts as liked, while 0 and every negative attitude count as
            // disliked; with the test rows, user 901's tech (1) and music (2) are liked and ads
            // (-1) is disliked. A null profile or tag list throws here and is rethrown below like
            // any other exception.
            for (UserTag tag : userDataService.getProfileInfo(request.getUserId()).getUserTags()) {
                (tag.getAttitude() > 0 ? positive : negative).add(tag);
            }
            SearchDO searchDO = new SearchDO(request.getUserId(), positive, negative);
            // The request's page and limit go unchanged to searchForRec, so paging is entirely the
            // search side's job.
            return new RecResponse(searchClient.searchForRec(searchDO, request.getPage(), request.getLimit()).getResults());
        } catch (Exception e) {
            // Runtime failures are wrapped too, so the method only ever fails with TException, the
            // checked exception it declares, with the cause attached.
            throw new TException(e);
        }
    }
}
