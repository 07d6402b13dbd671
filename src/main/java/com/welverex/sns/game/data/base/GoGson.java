/*
 * One static Gson, which can be shared across threads, parses JSON into any Type, including
 * generic types built with TypeToken.
 */
package com.welverex.sns.game.data.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the socket messages.
 */
public class GoGson {
    private static final Gson GSON = new Gson();

    public static <T> T toClass(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
