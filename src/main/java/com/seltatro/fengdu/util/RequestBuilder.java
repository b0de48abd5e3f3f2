/*
 * Turns a RequestObject (a path plus its arguments) into what OkHttp needs. build gives a GET
 * address whose arguments form a URL-encoded query. buildData gives a POST address on Net.URL
 * together with a form body. Both turn a null value into empty text and any other value into
 * String.valueOf. The arguments live in a HashMap, so their order in the query or form is not the
 * order they were put in.
 */
package com.seltatro.fengdu.util;

import com.seltatro.fengdu.net.Net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/** Turns a request description (page and arguments) into what OkHttp sends. */
public class RequestBuilder {

    /** A request: the page under the server address (e.g. "my/uploadImgBatch.html") and its arguments. */
    public static class RequestObject {
        public String method;
        /**
         * A plain HashMap, so the order of arguments is not kept; a key put twice keeps only its
         * last value.
         */
        public Map<String, Object> map = new HashMap<>();
    }

    /** Address and form of a POST; formEncodingBuilder is null when there are no arguments. */
    public static class RequestAssembleData {
        public String url;
        public FormBody.Builder formEncodingBuilder;
    }

    /** GET address: connectUrl + method, with the arguments as its query. */
    public static String build(RequestObject requestObject, String connectUrl) {
        StringBuilder url = new StringBuilder(connectUrl == null ? "" : connectUrl);
        if (requestObject.method != null) {
            url.append(requestObject.method);
        }
        if (requestObject.map != null && !requestObject.map.isEmpty()) {
            // When connectUrl or method already contains "?", the arguments are appended with "&".
            // For example, connectUrl "h/" with method "list.html?x=1" and {page=2} gives
            // "h/list.html?x=1&page=2"; without the "?" it gives "h/list.html?page=2".
            char separator = url.indexOf("?") >= 0 ? '&' : '?';
            for (Map.Entry<String, Object> e : requestObject.map.entrySet()) {
                // Both key and value are URL-encoded as UTF-8, so a space becomes "+" and "&"
                // becomes "%26". An argument's value therefore cannot split the query.
                url.append(separator).append(encode(e.getKey())).append('=').append(encode(text(e.getValue())));
                separator = '&';
            }
        }
        return url.toString();
    }

    /** POST on the app's server (Net.URL + method) with the arguments as a form. */
    public static RequestAssembleData buildData(RequestObject requestObject) {
        RequestAssembleData data = new RequestAssembleData();
        data.url = Net.URL + (requestObject.method == null ? "" : requestObject.method);
        if (requestObject.map != null && !requestObject.map.isEmpty()) {
            // The form builder is created only when there are arguments, so callers must handle a
            // null formEncodingBuilder. FormBody encodes names and values itself.
            data.formEncodingBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> e : requestObject.map.entrySet()) {
                data.formEncodingBuilder.add(e.getKey(), text(e.getValue()));
            }
        }
        return data;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected; it is
            // rethrown unchecked only to satisfy the compiler.
            throw new IllegalStateException(e);
        }
    }
}
