/*
 * Reads and writes per-user data. Links go to Redis lists keyed by user id, and profile tags come
 * from the bis_user_tag table through JDBC.
 */
package com.dalbevik.rec.service.service;

import com.dalbevik.rec.service.domain.UserProfile;
import com.dalbevik.rec.service.domain.UserTag;

import java.net.URL;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserDataService {

    private static final Logger logger = LoggerFactory.getLogger(UserDataService.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private RedisTemplate<String, String> template;

    @Resource(name = "stringRedisTemplate")
    private ListOperations<String, String> listOps;

    /**
     * Pushes the URL's external form onto the head of the list keyed by userId twice, once through
     * the stringRedisTemplate list operations and once through the autowired RedisTemplate. A null
     * url throws before anything is written.
     */
    public void addLink(String userId, URL url) {
        listOps.leftPush(userId, url.toExternalForm());
        template.boundListOps(userId).leftPush(url.toExternalForm());
    }

    public UserProfile getProfileInfo(Long userId) throws Exception {
        logger.info("start getProfileInfo userId={}", userId);
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(userId);
        // The user id is bound as a parameter; BeanPropertyRowMapper matches columns to UserTag
        // properties by name, e.g. tag_name to tagName, and a user with no rows gets an empty
        // list.
        String sql = "SELECT id,user_id, tag_id,tag_name,attitude,weight FROM bis_user_tag WHERE user_id = ?";

        List<UserTag> userTags = jdbcTemplate.query(sql, new Object[] { userId }, new BeanPropertyRowMapper<UserTag>(UserTag.class));
        userProfile.setUserTags(userTags);
        return userProfile;
    }

}
