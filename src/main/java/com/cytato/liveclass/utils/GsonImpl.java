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
        // Decodes bytes with the platform default charset.
        return gson.fromJson(new String(content), valueType);
    }

    @Override
    public <T> List<T> toList(String content, Class<T> valueType) {
        // Due to erasure T is lost here, so elements usually become generic maps rather than
        // valueType instances.
        Type typeT = new TypeToken<ArrayList<T>>() {
        }.getType();
        return gson.fromJson(content, typeT);
    }
}
