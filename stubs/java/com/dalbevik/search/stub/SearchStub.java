package com.dalbevik.search.stub;

import com.dalbevik.xxtt.thrift.model.BaseRsp;
import com.dalbevik.xxtt.thrift.model.ResultInfo;
import com.dalbevik.xxtt.thrift.model.SearchRequest;
import com.dalbevik.xxtt.thrift.model.SearchResponse;
import com.dalbevik.xxtt.thrift.service.ToutiaoSearchService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Lists;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Stand-in for the search service (outside code): serves ToutiaoSearchService.generalSearch at every path
 * of http://localhost:PORT/ over HTTP with the compact protocol, from an items file of {itemId, itemType, tags}.
 * An item with a negative tag is left out, each positive tag it has adds 1 to its score, hits go best first;
 * start is the page number from 0 and size the page length. Run with: PORT ITEMS_FILE.
 */
public class SearchStub implements ToutiaoSearchService.Iface {

    private static final ObjectMapper mapper = new ObjectMapper();

    private final JsonNode items;

    public SearchStub(File itemsFile) throws IOException {
        items = mapper.readTree(itemsFile);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    /** Starts serving on the port (0 picks a free one) and returns the running server. */
    public static HttpServer start(int port, File itemsFile) throws IOException {
        TProcessor processor = new ToutiaoSearchService.Processor<>(new SearchStub(itemsFile));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                TProtocol protocol = new TCompactProtocol(new TIOStreamTransport(exchange.getRequestBody(), out));
                processor.process(protocol, protocol);
            } catch (TException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    @Override
    public SearchResponse generalSearch(SearchRequest request) {
        try {
            JsonNode fieldQuery = mapper.readTree(request.getQuery()).get("fieldQuery");
            List<String> positive = Arrays.asList(fieldQuery.get("positive").asText().split(","));
            List<String> negative = Arrays.asList(fieldQuery.get("negative").asText().split(","));
            List<ObjectNode> hits = Lists.newArrayList();
            for (JsonNode item : items) {
                int score = 0;
                boolean disliked = false;
                for (JsonNode tag : item.get("tags")) {
                    score += positive.contains(tag.asText()) ? 1 : 0;
                    disliked |= negative.contains(tag.asText());
                }
                if (!disliked) {
                    hits.add(mapper.createObjectNode().put("id", item.get("itemId").asLong())
                            .put("itemId", item.get("itemId").asLong())
                            .put("itemType", item.get("itemType").asInt()).put("score", score));
                }
            }
            hits.sort(Comparator.comparingDouble(hit -> -hit.get("score").asDouble()));
            ObjectNode result = mapper.createObjectNode().put("numHits", hits.size());
            hits.stream().skip((long) request.getStart() * request.getSize()).limit(request.getSize())
                    .forEach(result.putArray("hits")::add);
            return new SearchResponse(new BaseRsp(new ResultInfo(200)), result.toString());
        } catch (Exception e) {
            return new SearchResponse(new BaseRsp(new ResultInfo(400)), null);
        }
    }
}
