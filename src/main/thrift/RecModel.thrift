namespace java com.dalbevik.thrift.api.model

struct RecRequest {
    1: i64 userId,
    2: i32 page,
    3: i32 limit
}

struct RecItem {
    1: i64 itemId,
    2: i32 itemType,
    3: string score
}

struct RecResponse {
    1: list<RecItem> items
}
