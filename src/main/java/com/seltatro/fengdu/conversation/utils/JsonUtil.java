/*
 * Turns arrays inside org.json objects either into lists of Gson-mapped objects or into parallel
 * id and name lists appended to lists the caller owns. Every method accepts a null object or a
 * missing key, and skips array entries that are not objects, so positions in the output can differ
 * from positions in the source array.
 */
package com.seltatro.fengdu.conversation.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads lists out of the org.json objects the screens already hold.
 */
public class JsonUtil {

    /**
     * Gson instances can be shared across threads, so one static instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * Each object of the array under key becomes a T (Gson); null when the key is missing or
     * not an array.
     */
    public static <T> List<T> getListObject(Class<T> clazz, JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects (numbers, strings, null) are skipped without notice, so
            // the list may be shorter than the array. An empty array gives an empty list, not
            // null.
            if (item != null) {
                // Goes through text because Gson parses JSON strings, not org.json objects. Keys
                // with no matching field in T are ignored.
                list.add(GSON.fromJson(item.toString(), clazz));
            }
        }
        return list;
    }

    /** Like {@link #getListObject(Class, JSONObject, String)} for a whole response text. */
    public static <T> List<T> getListObject(Class<T> clazz, String json, String key) {
        try {
            return getListObject(clazz, new JSONObject(json), key);
        } catch (JSONException e) {
            // Text that cannot be parsed as an object gives null, the same as a missing key, so
            // callers cannot tell the two apart.
            return null;
        }
    }

    /**
     * A dictionary list (shop regions, shop categories): each entry's "id" is appended to idList
     * and its "name" to nameList, in order.
     */
    public static void getDictionaryBusinessListObject(List<String> idList, List<String> nameList,
                                                       JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // optString never returns null for a missing key, so both lists always grow
                // together and stay aligned by index.
                idList.add(item.optString("id"));
                nameList.add(item.optString("name"));
            }
        }
    }

    /**
     * A dictionary list with numeric ids (shop kinds): each entry's "id" is appended to idList as
     * a number and its "name" to nameList, in order.
     */
    public static void getDictionaryListObject(List<Long> idList, List<String> nameList,
                                               JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // optLong gives 0 for a missing or non-numeric id, and turns a numeric string such
                // as "12" into 12.
                idList.add(item.optLong("id"));
                nameList.add(item.optString("name"));
            }
        }
    }

    /**
     * A dictionary list whose ids are text codes (tourism regions): each entry's "code" (or its
     * "id" when it has no code) is appended to idList and its "name" to nameList, in order.
     */
    public static void getDictionaryListObjectFromStringList(List<String> idList, List<String> nameList,
                                                             JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // {"code":"A1","id":5} gives A1, and {"id":5} gives "5". Because has decides, an
                // entry whose code is present keeps it even if it is empty.
                idList.add(item.has("code") ? item.optString("code") : item.optString("id"));
                nameList.add(item.optString("name"));
            }
        }
    }
}
