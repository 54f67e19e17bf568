/*
 * Json implementation backed by one Gson instance, turning any object into JSON text and parsing
 * JSON text or bytes into a given class or into a list of that class.
 */
package com.cytato.liveclass.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonImpl extends Json {

    private Gson gson = new Gson();

    public GsonImpl() {

    }

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @Override
    public <T> T toObject(String content, Class<T> valueType) {
        return gson.fromJson(content, valueType);
    }

    @Override
    public <T> T toObject(byte[] content, Class<T> valueType) {
        // Bytes are decoded with the platform default charset before parsing.
        return gson.fromJson(new String(content), valueType);
    }

    @Override
    public <T> List<T> toList(String content, Class<T> valueType) {
        // The list type is built from valueType so elements are deserialized as valueType
        // instances.
        Type typeT = TypeToken.getParameterized(ArrayList.class, valueType).getType();
        return gson.fromJson(content, typeT);
    }
}
