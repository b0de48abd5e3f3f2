// Part of the stand-in for Umeng social share (com.umeng.socialize), which is not served: the record of
// every share and third-party login the app asked for, so a test can read what was requested.
// Not a class of the real SDK.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public final class ShareRequestLog {

    /** What the app asked the share service for. */
    public enum Kind {
        SHARE,
        AUTH,
        PLATFORM_INFO
    }

    /** One request: for a share its card (url, title, text, image); for a login only the platform. */
    public static final class Request {
        public final Kind kind;
        public final SHARE_MEDIA platform;
        public final String url;
        public final String title;
        public final String text;
        public final String image;

        Request(Kind kind, SHARE_MEDIA platform, String url, String title, String text, String image) {
            this.kind = kind;
            this.platform = platform;
            this.url = url;
            this.title = title;
            this.text = text;
            this.image = image;
        }

        @Override
        public String toString() {
            return kind + " " + platform + " url=" + url + " title=" + title + " text=" + text + " image=" + image;
        }
    }

    private static final List<Request> REQUESTS = new ArrayList<>();

    private ShareRequestLog() {
    }

    static synchronized void add(Request request) {
        REQUESTS.add(request);
    }

    /** A copy of the requests so far, oldest first. */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(REQUESTS);
    }

    public static synchronized void clear() {
        REQUESTS.clear();
    }
}
