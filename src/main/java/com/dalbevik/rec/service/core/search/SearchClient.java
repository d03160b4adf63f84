/*
 * Builds feed search queries from a user's tags, sends them over Thrift HTTP to the recommendation
 * search service and turns the reply into a SearchResult of RecItems. searchForRec packs the user
 * id and comma-joined tag names into a FieldQueryCondition. search serializes that to JSON and
 * calls generalSearch, and getToutiaoResult with its two helpers copies each hit's item id, type
 * and score into RecItems. A new client and HTTP transport are created on every call; the only
 * shared state is the injected URLs and a static ObjectMapper. Transport and parse failures inside
 * search are logged and end as an empty result, not an exception.
 */
package com.dalbevik.rec.service.core.search;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dalbevik.rec.service.domain.UserTag;
import com.dalbevik.rec.service.util.JacksonUtils;
import com.dalbevik.search.thrift.client.FieldQueryCondition;
import com.dalbevik.search.thrift.client.NimbleDoc;
import com.dalbevik.search.thrift.client.NimbleResult;
import com.dalbevik.thrift.api.model.RecItem;
import com.dalbevik.xxtt.thrift.model.SearchMode;
import com.dalbevik.xxtt.thrift.model.SearchRequest;
import com.dalbevik.xxtt.thrift.model.SearchResponse;
import com.dalbevik.xxtt.thrift.service.ToutiaoSearchService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TTransportException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SearchClient {

    private static final Logger logger = LogManager.getLogger();
    private static final ObjectMapper mapper = new ObjectMapper();

    @Value("${rpc_search_url}")
    private String servletUrl;

    @Value("${rpc_search_update_url}")
    private String serverUpdateIndexUrl;

    /**
     * Endpoint used by search, through getRecSearchClient, for every feed query.
     */
    @Value("${rpc_rec_search_url}")
    private String rpc_rec_search_url;

    /**
     * Wraps the URL in an HTTP transport with the compact protocol; a TTransportException, such as
     * from a malformed URL, is logged and rethrown as a plain Exception.
     */
    public ToutiaoSearchService.Client getRecSearchClient() throws Exception {

        THttpClient thc = null;
        try {
            thc = new THttpClient(rpc_rec_search_url);
            TProtocol protocol = new TCompactProtocol(thc);
            return new ToutiaoSearchService.Client(protocol);
        } catch (TTransportException e) {
            logger.error(e,e);
            throw new Exception(e);
        }
    }

    /**
     * Same construction as getRecSearchClient, but against the index-update URL, which is logged
     * first.
     */
    public ToutiaoSearchService.Client getSearchUpdateClient() throws Exception {

        THttpClient thc = null;
        try {
            logger.info("searchClient getSearchUpdateClient serverUpdateIndexUrl:"+serverUpdateIndexUrl);
            thc = new THttpClient(serverUpdateIndexUrl);
            TProtocol protocol = new TCompactProtocol(thc);
            return new ToutiaoSearchService.Client(protocol);
        } catch (TTransportException e) {
            logger.error(e, e);
            throw new Exception(e);
        }

    }

    public SearchResult searchForRec(SearchDO searchDO, int page, int limit) throws Exception {

        FieldQueryCondition condition = new FieldQueryCondition();

        // The original query is left empty; the user id and tag names go in as field queries
        // instead.
        condition.setOriginalQuery("");
        condition.setOperator(QueryParser.Operator.AND);
        condition.setSearchType(SearchMode.Feed);

        Map<String, String> map = Maps.newHashMap();
        map.put("userId", String.valueOf(searchDO.getUserId()));
        // Both tag lists must be non-null because they are streamed; an empty list gives an empty
        // string.
        map.put("positive", joinTagNames(searchDO.getPositiveTags()));
        map.put("negative", joinTagNames(searchDO.getNegativeTags()));
        condition.setFieldQuery(map);

        // search returns null on any exception, and getToutiaoResult turns that into an empty
        // result.
        NimbleResult result = search(condition, page, limit);
        return getToutiaoResult(result, searchDO);
    }

    /**
     * Joins tag names with commas in list order, e.g. tags named sport and music give
     * "sport,music"; a null name appears as "null".
     */
    private static String joinTagNames(List<UserTag> tags) {
        return tags.stream().map(UserTag::getTagName).collect(Collectors.joining(","));
    }

    /**
     * Returns the parsed NimbleResult; returns an empty NimbleResult when the reply lacks a status
     * or result or its code is not 200; returns null when any exception is thrown.
     */
    private NimbleResult search(FieldQueryCondition condition, int page, int limit) {
        try {

            logger.info(condition.getOriginalQuery());

            SearchRequest request = new SearchRequest();
            request.setQuery(JacksonUtils.toJson(condition));
            // page is sent unchanged as the start value and limit as the size; no offset is
            // computed here.
            request.setStart(page);
            request.setSize(limit);

            ToutiaoSearchService.Client client = getRecSearchClient();

            if (null == client) {
                throw new Exception();
            }

            SearchResponse response = client.generalSearch(request);


            if (null == response || response.getBaseRsp() == null || response.getResult() == null) {
                return new NimbleResult();
            }


            if (response.getBaseRsp().getResultInfo().getCode() != 200) {
                return new NimbleResult();
            }

            String result = response.getResult();
            // The result string is parsed as JSON and bound to NimbleResult; malformed text throws
            // and ends in the catch below.
            JsonNode node = mapper.readTree(result);
            return JacksonUtils.fromJson(node.toString(), NimbleResult.class);

        } catch (Exception e) {
            logger.error(e, e);
        }
        return null;
    }


    /**
     * A null result gives zero hits and zero docs. Missing hits, or hits that yield no items, give
     * an empty list, with numHits still copied from the result.
     */
    private SearchResult getToutiaoResult(NimbleResult result, SearchDO searchDO) {
        SearchResult res = new SearchResult();
        if (null == result) {
            res.setNumHits(0);
            res.setTotalDocs(0);
            res.setResults(new ArrayList<RecItem>(0));

            return res;
        }
        res.setNumHits(result.getNumHits());

        NimbleDoc[] hits = result.getHits();
        if (hits == null || hits.length == 0) {
            res.setResults(new ArrayList<RecItem>(0));
            return res;
        }
        List<RecItem> items = packageSearchResult(hits);
        if (items.isEmpty()) {
            res.setResults(new ArrayList<RecItem>(0));
            return res;
        }

        res.setResults(items);
        return res;
    }

    /**
     * Null hits are skipped, and a hit whose getters throw is logged and dropped without losing
     * the rest.
     */
    private List<RecItem> packageSearchResult(NimbleDoc[] hits) {
        List<MetaResult> results = Lists.newArrayList();
        for (int i = 0; i < hits.length; i++) {
            try {
                if (null != hits[i]) {
                    MetaResult meta = new MetaResult();
                    meta.setId(hits[i].getId());
                    meta.setItemId(hits[i].getItemId());
                    meta.setItemType(hits[i].getItemType());
                    meta.setScore(hits[i].getScore());
                    results.add(meta);
                }
            } catch (Exception e) {
                logger.error(e, e);
            }
        }
        return integrationFeeds(results);
    }

    /**
     * Copies the item id, type and score of each meta result into a RecItem in order; the id field
     * is not carried over. The score becomes its String.valueOf text, e.g. 0.5 becomes "0.5".
     */
    private List<RecItem> integrationFeeds(List<MetaResult> results){
        if (CollectionUtils.isEmpty(results)) {
            return Lists.newArrayList();
        }
        List<RecItem> recItems = Lists.newArrayList();
        for (MetaResult result : results) {
            RecItem recItem = new RecItem();
            recItem.setItemId(result.getItemId());
            recItem.setScore(String.valueOf(result.getScore()));
            recItem.setItemType(result.getItemType());
            recItems.add(recItem);
        }
        return recItems;
    }

}
