// Stand-in for the search service's API (outside code).
include "SearchModel.thrift"

namespace java com.dalbevik.xxtt.thrift.service

service ToutiaoSearchService {
    SearchModel.SearchResponse generalSearch(1: SearchModel.SearchRequest request)
}
