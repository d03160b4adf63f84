include "RecModel.thrift"

namespace java com.dalbevik.thrift.api.service

service XxttRecService {
    RecModel.RecResponse recItems(1: RecModel.RecRequest request)
}
