// Stand-in for the search service's API (outside code): the types that SearchClient uses.
namespace java com.dalbevik.xxtt.thrift.model

enum SearchMode {
    Feed
}

struct ResultInfo {
    1: i32 code
}

struct BaseRsp {
    1: ResultInfo resultInfo
}

struct SearchRequest {
    1: string query,
    2: i32 start,
    3: i32 size
}

struct SearchResponse {
    1: BaseRsp baseRsp,
    2: string result
}
