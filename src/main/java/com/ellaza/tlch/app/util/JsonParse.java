/*
 * Thin wrappers over Gson that turn JSON text into one object or into a typed List, creating a new
 * Gson instance on every call.
 */
package com.ellaza.tlch.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json数据 解析 生成
 */
public class JsonParse {
    public static <T> T parseJsonToObj(Class<T> c, String json){
        Gson g = new Gson();
        return g.fromJson(json, c);
    }

    /**
     * 解析json数据至List中
     * @param c 列表元素的类型
     * @param json
     * @param <T>
     * @return
     */
    public static <T> List<T> parseJsonToList(Class<T> c, String json){
        // getParameterized builds the type List<c> at runtime, so the elements are created as c
        // rather than as Gson's generic map objects.
        Type typeOfT = TypeToken.getParameterized(List.class, c).getType();
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }

}
