/*
 * Runs the whole application on a random port against a search stub that is started before the
 * Spring context exists. Each test begins with bis_user_tag rows freshly seeded for users 901 and
 * 902. The tests check recommendations end to end over Thrift HTTP, SearchClient's handling of an
 * unreachable search, UserDataService's Redis list writes and its row mapping. They need the
 * database and Redis that the context's configuration connects to.
 */
package com.dalbevik.rec.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalbevik.rec.service.core.search.SearchClient;
import com.dalbevik.rec.service.core.search.SearchDO;
import com.dalbevik.rec.service.domain.UserTag;
import com.dalbevik.rec.service.service.UserDataService;
import com.dalbevik.search.stub.SearchStub;
import com.dalbevik.thrift.api.model.RecItem;
import com.dalbevik.thrift.api.model.RecRequest;
import com.dalbevik.thrift.api.service.XxttRecService;
import com.dalbevik.xxtt.thrift.model.SearchRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.THttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * RANDOM_PORT starts a real servlet container, so the /rec servlet is reached over HTTP on the
 * port injected below.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationTest {

    private static HttpServer search;
    private static String searchUrl;

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private UserDataService userDataService;

    @DynamicPropertySource
    static void searchUrls(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from the server's address on the
        // next line; the items file path is relative to the working directory.
        search = SearchStub.start(0, new File("stubs/items.json"));
        searchUrl = "http://localhost:" + search.getAddress().getPort();
        // The supplier is read when the property is resolved, after searchUrl is set above. The
        // property name matches the SearchClient field that the second test sets by reflection,
        // and the stub answers on every path.
        registry.add("rpc_rec_search_url", () -> searchUrl + "/rec_search");
    }

    @AfterAll
    static void stopSearch() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        search.stop(0);
    }

    @BeforeEach
    void userTags() {
        // Deleting first keeps the insert below from piling up duplicate rows on every run; only
        // users 901 and 902 are touched.
        jdbcTemplate.update("DELETE FROM bis_user_tag WHERE user_id IN (901, 902)");
        // User 901 gets two liked tags and one disliked. User 902 gets a single liked tech row,
        // the one getProfileInfoMapsOnlyTheUsersOwnRows expects back.
        jdbcTemplate.update("INSERT INTO bis_user_tag (user_id, tag_id, tag_name, attitude, weight) VALUES"
                + " (901, 1, 'tech', 1, 0.5), (901, 2, 'music', 2, 0.8), (901, 3, 'ads', -1, 0.1), (902, 1, 'tech', 1, 0.3)");
    }

    private List<Long> recItemIds(int page) throws Exception {
        // A fresh transport for each call; THttpClient needs no open() and sends the request as
        // one POST when flushed.
        THttpClient transport = new THttpClient("http://localhost:" + port + "/rec");
        // Always user 901 with page length 3, so only the page number varies between calls.
        List<RecItem> items = new XxttRecService.Client(new TCompactProtocol(transport)).recItems(new RecRequest(901, page, 3)).getItems();
        return items.stream().map(RecItem::getItemId).collect(Collectors.toList());
    }

    @Test
    void recItemsRanksLikedTagsFirstLeavesOutDislikedAndPages() throws Exception {
        // Five ids over pages of three make page 1 the short last page. The order within each page
        // checks that hits are ranked before paging.
        assertEquals(List.of(2L, 4L, 6L), recItemIds(0));
        assertEquals(List.of(1L, 5L), recItemIds(1));
    }

    @Test
    void searchDownGivesEmptyResultWhileUpdateClientUsesItsOwnUrl() throws Exception {
        // Built with new, not injected, so Spring sets none of its fields; the two URLs are filled
        // by reflection instead.
        SearchClient client = new SearchClient();
        // Nothing normally listens on port 1, so the search call fails to connect. The assertion
        // below expects that failure to come back as an empty result, not an exception.
        ReflectionTestUtils.setField(client, "rpc_rec_search_url", "http://localhost:1/rec_search");
        // The update client gets a live URL of its own, which shows it does not reuse the broken
        // search URL.
        ReflectionTestUtils.setField(client, "serverUpdateIndexUrl", searchUrl + "/search_update");
        assertTrue(client.searchForRec(new SearchDO(901L, Collections.emptyList(), Collections.emptyList()), 0, 3).getResults().isEmpty());
        // Query JSON in the shape the stub parses: comma-separated tag names under fieldQuery,
        // with start 0 and size 3.
        SearchRequest request = new SearchRequest("{\"fieldQuery\":{\"positive\":\"tech\",\"negative\":\"\"}}", 0, 3);
        // 200 is the code the stub puts in ResultInfo when it parses the query without error; any
        // exception there gives 400.
        assertEquals(200, client.getSearchUpdateClient().generalSearch(request).getBaseRsp().getResultInfo().getCode());
    }

    @Test
    void addLinkPushesEachLinkTwiceNewestFirst() throws Exception {
        // Clearing key 901 leaves the list holding only this test's pushes.
        redis.delete("901");
        userDataService.addLink("901", new URL("http://localhost/a"));
        userDataService.addLink("901", new URL("http://localhost/b"));
        // The latest URL sits at the head, so each addLink pushes onto the left of the list under
        // the user id key; the range 0 to -1 reads the whole list.
        assertEquals(List.of("http://localhost/b", "http://localhost/b", "http://localhost/a", "http://localhost/a"), redis.opsForList().range("901", 0, -1));
    }

    @Test
    void getProfileInfoMapsOnlyTheUsersOwnRows() throws Exception {
        // User 901 also has a tech row with tag_id 1, so a size of 1 shows the query filters by
        // user, not by tag.
        List<UserTag> tags = userDataService.getProfileInfo(902L).getUserTags();
        assertEquals(1, tags.size());
        assertEquals("tech", tags.get(0).getTagName());
        assertEquals(1, tags.get(0).getAttitude());
        assertEquals(0.3, tags.get(0).getWeight());
        // User 903 has no rows, yet the profile comes back with an empty list rather than null.
        assertTrue(userDataService.getProfileInfo(903L).getUserTags().isEmpty());
    }
}
