/*
 * Callers code against these four methods, while get decides which implementation does the work.
 */
package com.cytato.liveclass.utils;

import java.util.List;

/**
 * JSON conversion behind one shared instance; GsonImpl does the work.
 */
public abstract class Json {

    private static Json json;

    /**
     * Creates the GsonImpl lazily on the first call; it is synchronized so that concurrent first
     * calls cannot each build one.
     */
    public static synchronized Json get() {
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    public abstract String toJson(Object value);

    public abstract <T> T toObject(String content, Class<T> valueType);

    public abstract <T> T toObject(byte[] content, Class<T> valueType);

    public abstract <T> List<T> toList(String content, Class<T> valueType);
}
