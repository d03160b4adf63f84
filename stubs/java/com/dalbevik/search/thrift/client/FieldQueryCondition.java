package com.dalbevik.search.thrift.client;

import com.dalbevik.xxtt.thrift.model.SearchMode;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.Map;

import org.apache.lucene.queryparser.classic.QueryParser;

/**
 * Stand-in for the search client library's query condition (outside code): its fields are written to
 * JSON as the search request's query.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class FieldQueryCondition {

    private String originalQuery;
    private QueryParser.Operator operator;
    private SearchMode searchType;
    private Map<String, String> fieldQuery;

    public String getOriginalQuery() {
        return originalQuery;
    }

    public void setOriginalQuery(String originalQuery) {
        this.originalQuery = originalQuery;
    }

    public void setOperator(QueryParser.Operator operator) {
        this.operator = operator;
    }

    public void setSearchType(SearchMode searchType) {
        this.searchType = searchType;
    }

    public void setFieldQuery(Map<String, String> fieldQuery) {
        this.fieldQuery = fieldQuery;
    }
}
