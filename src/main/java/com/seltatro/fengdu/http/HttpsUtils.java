/*
 * Gives every request the same 30-second connect and read limits, and the platform's default TLS
 * setup for https addresses.
 */
package com.seltatro.fengdu.http;

import org.xutils.http.RequestParams;

import javax.net.ssl.HttpsURLConnection;

/** Prepares xUtils request parameters for the app's server. */
public class HttpsUtils {

    /** Time out, in milliseconds, of connecting and of reading an answer. */
    private static final int TIMEOUT = 30 * 1000;

    /** Sets the time outs and, for an https address, the platform's TLS socket factory and host check. */
    public static RequestParams setXtuilsHttps(RequestParams params) {
        params.setConnectTimeout(TIMEOUT);
        params.setReadTimeout(TIMEOUT);
        // A case-sensitive prefix test: an "http" address gets only the time outs, and a null URI
        // is left alone.
        if (params.getUri() != null && params.getUri().startsWith("https")) {
            params.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            params.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        return params;
    }

    /**
     * Wraps a URL in new parameters and applies the same settings.
     */
    public static RequestParams setXtuilsHttps(String url) {
        return setXtuilsHttps(new RequestParams(url));
    }
}
