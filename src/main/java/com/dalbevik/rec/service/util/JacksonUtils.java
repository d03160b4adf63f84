/*
 * Static JSON helpers sharing one ObjectMapper built at class load. An ObjectMapper may be shared
 * across threads once configured, and nothing here reconfigures it.
 */
package com.dalbevik.rec.service.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON conversion through one shared ObjectMapper.
 */
public final class JacksonUtils {

    private static final ObjectMapper mapper = new ObjectMapper();

    private JacksonUtils() {
    }

    public static String toJson(Object value) throws JsonProcessingException {
        return mapper.writeValueAsString(value);
    }

    /**
     * Throws JsonProcessingException when the text is malformed or does not map onto type.
     */
    public static <T> T fromJson(String json, Class<T> type) throws JsonProcessingException {
        return mapper.readValue(json, type);
    }
}
