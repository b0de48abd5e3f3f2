// Stand-in for the app server's news part: the news lists of each column with their carousels
// (info/news.html, paged by the last item the client holds), the detail of a news short video
// (video/getVideoDetail.html; FriendEndpoints answers the others), news search (info/search.html), the
// recommended famous accounts (mj/recommend.html) and the main screen's floating advert
// (getAdverData.html). The news are generated once, deterministically, from the seed's columns,
// news topics and jokes: every list column gets its own items, in turn of every row layout and
// opening of NewsListAdapter (the children of a short-video column hold short videos only); the
// jokes and the activities lists are chosen by businessValue. A row's replyCount is the count of
// its stored comments.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class NewsEndpoints {

    /** Items per page of every list. */
    static final int PAGE = 10;
    /** Items generated for each list column. */
    static final int ITEMS_PER_COLUMN = 24;
    /** Carousel items of a column (its newest items with a picture). */
    static final int CAROUSEL = 3;
    /** Lists not tied to a column, chosen by businessValue. */
    static final String SATIN = "INFORMATION_DUANZHI_PLF";
    static final String ACTIVITY = "ACTIVITY_PLF";

    /** Templates whose columns are news lists (the others are links or other screens). */
    private static final String[] LISTS = {"NEWS_NORMAL_TOP_PLF", "INDEX_PLF", "NEWS_VIDEO_PLF", "NEWS_NOMAR"};
    private static final String[] COLOURS = {"#1e88e5", "#43a047", "#fb8c00", "#8e24aa", "#00897b", "#e53935"};
    /** liveStatus of a live row: not started, live now, ended, not opened. */
    private static final String[] LIVE_STATES = {"0", "1", "2", "-1"};

    /** Its part of seed.json. */
    static final class NewsSeed {
        List<String> newsTopics = new ArrayList<String>();
        List<String> jokes = new ArrayList<String>();
    }

    private final State state;
    private final List<String> topics;
    /** Items of each list: column id, or SATIN / ACTIVITY, to items newest first. */
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<String, List<JsonObject>>();

    private NewsEndpoints(State state) {
        this.state = state;
        NewsSeed seed = State.readSeed(NewsSeed.class);
        topics = seed.newsTopics;
        List<String> jokeTexts = seed.jokes;
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        time.clear();
        time.set(2026, Calendar.DECEMBER, 12, 9, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(time.getTimeZone());
        int serial = 0;
        for (Seed.Column column : state.columns()) {
            if (!isList(column)) {
                continue;
            }
            boolean shortVideos = "NEWS_CHILD_PARENT_PLF".equals(parentTemplet(column));
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (int n = 0; n < ITEMS_PER_COLUMN; n++) {
                Calendar at = (Calendar) time.clone();
                at.add(Calendar.MINUTE, -(n * 95 + serial * 7));
                items.add(publish(newsItem(column, n, serial++, format.format(at.getTime()), shortVideos)));
            }
            lists.put(column.id, items);
        }
        List<JsonObject> jokes = new ArrayList<JsonObject>();
        List<JsonObject> activities = new ArrayList<JsonObject>();
        for (int n = 0; n < ITEMS_PER_COLUMN; n++) {
            Calendar at = (Calendar) time.clone();
            at.add(Calendar.HOUR_OF_DAY, -n * 5);
            String when = format.format(at.getTime());
            String text = jokeTexts.get(n % jokeTexts.size());
            JsonObject joke = base("9" + String.format(Locale.ROOT, "%04d", n), text.substring(0, 10), when, n);
            joke.addProperty("content", text);
            joke.addProperty("synopsis", text);
            joke.addProperty("listViewType", "5");
            joke.addProperty("sourceType", "5");
            joke.addProperty("priseCount", String.valueOf((n * 37) % 200));
            joke.addProperty("isPraised", "0");
            jokes.add(publish(joke));
            JsonObject activity = base("8" + String.format(Locale.ROOT, "%04d", n),
                    "丰都" + topics.get(n % topics.size()) + "主题活动报名中", when, n);
            activity.addProperty("listViewType", "2");
            activity.addProperty("images", image("activity/" + n, COLOURS[n % COLOURS.length], 700, 300));
            activity.addProperty("multipleImgCount", "1");
            activity.addProperty("infoLabel", "活动");
            activities.add(publish(activity));
        }
        lists.put(SATIN, jokes);
        lists.put(ACTIVITY, activities);
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final NewsEndpoints news = new NewsEndpoints(state);
        routes.put("info/news.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.newsList(request);
            }
        });
        routes.put("info/search.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.search(request);
            }
        });
        routes.put("mj/recommend.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.recommend(request);
            }
        });
        routes.put("video/getVideoDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.videoDetail(request);
            }
        });
        routes.put("getAdverData.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.advert(request);
            }
        });
    }

    private static boolean isList(Seed.Column column) {
        for (String template : LISTS) {
            if (template.equals(column.templetCode)) {
                return true;
            }
        }
        return false;
    }

    /** The templetCode of the column's parent ("" for none). */
    private String parentTemplet(Seed.Column column) {
        for (Seed.Column parent : state.columns()) {
            if (parent.code.equals(column.parentCode)) {
                return parent.templetCode;
            }
        }
        return "";
    }

    /**
     * Item n of a column, in turn (n % 8): no picture, one picture, three pictures, a big picture,
     * a big list picture (list view types 0, 1, 3, 2, 4), a short video (videoFormat 2, opens the
     * short-video screen), one picture opened with comments and no collecting (contextType 7), a
     * live row (type 4, its liveType and liveStatus turning); the home column (INDEX_PLF) holds the
     * recommended accounts (type 20) third. Video columns carry a video in each item; the children
     * of a short-video column hold short videos only.
     */
    private JsonObject newsItem(Seed.Column column, int n, int serial, String onlineTime, boolean shortVideos) {
        String topic = topics.get((n + serial) % topics.size());
        String id = column.id + String.format(Locale.ROOT, "%03d", n + 1);
        JsonObject item = base(id, column.name + "｜" + topic + "：" + (column.synopsis == null || column.synopsis.isEmpty()
                ? "本地要闻" : column.synopsis) + "（" + (n + 1) + "）", onlineTime, n);
        item.addProperty("synopsis", topic + "相关报道，来自" + column.name + "栏目。");
        item.addProperty("infoSource", "丰都融媒");
        int[] kinds = {0, 1, 3, 2, 4, 2, 1, 1};
        int turn = shortVideos ? 5 : n % kinds.length;
        int kind = kinds[turn];
        String colour = COLOURS[(n + serial) % COLOURS.length];
        if ("NEWS_VIDEO_PLF".equals(column.templetCode)) {
            kind = 2;
            item.addProperty("contentUrl", "files/video/" + id + ".mp4");
            item.addProperty("videoFormat", "1");
        } else if (turn == 5) {
            item.addProperty("contentUrl", "files/video/" + id + ".mp4");
            item.addProperty("videoFormat", "2");
            item.addProperty("contextType", "5");
            item.addProperty("publisherName", "丰都融媒");
        } else if (turn == 6) {
            item.addProperty("contextType", "7");
        } else if (turn == 7) {
            item.addProperty("type", "4");
            item.addProperty("liveType", String.valueOf(1 + (n / 8 + serial) % 2));
            item.addProperty("liveStatus", LIVE_STATES[(n / 8 + serial) % LIVE_STATES.length]);
        } else if (n == 2 && "INDEX_PLF".equals(column.templetCode)) {
            kind = 20;
        }
        item.addProperty("listViewType", String.valueOf(kind));
        if (kind == 1 || kind == 2 || kind == 4) {
            item.addProperty("images", image("news/" + id, colour, kind == 1 ? 240 : 700, kind == 1 ? 180 : 300));
            item.addProperty("multipleImgCount", "1");
        } else if (kind == 3) {
            item.addProperty("images", image("news/" + id + "_1", colour, 240, 180) + ","
                    + image("news/" + id + "_2", COLOURS[(n + serial + 1) % COLOURS.length], 240, 180) + ","
                    + image("news/" + id + "_3", COLOURS[(n + serial + 2) % COLOURS.length], 240, 180));
            item.addProperty("multipleImgCount", "3");
        }
        return item;
    }

    private JsonObject base(String id, String title, String onlineTime, int n) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("informationId", id);
        item.addProperty("title", title);
        item.addProperty("type", "1");
        item.addProperty("sourceType", "1");
        item.addProperty("detailViewType", "1");
        item.addProperty("contextType", "1");
        item.addProperty("multipleImgCount", "0");
        item.addProperty("sortNo", id);
        item.addProperty("onlineTime", onlineTime);
        item.addProperty("onlineDate", onlineTime.substring(0, 10));
        item.addProperty("viewCount", String.valueOf(120 + (n * 53) % 900));
        item.addProperty("url", "page/news-" + id + ".html");
        item.addProperty("shareUrl", "page/news-" + id + ".html");
        item.addProperty("shareTitle", title);
        return item;
    }

    /**
     * Makes the item's page (its url, page/news-<id>.html) one of the server's pages, so the web
     * screen can show it like any page: the title and the synopsis or text.
     */
    private JsonObject publish(JsonObject item) {
        Seed.Page page = new Seed.Page();
        page.title = item.get("title").getAsString();
        page.body = item.has("content") ? item.get("content").getAsString()
                : item.has("synopsis") ? item.get("synopsis").getAsString() : page.title;
        state.seed.pages.put("news-" + item.get("id").getAsString(), page);
        return item;
    }

    /**
     * Stores a plain picture under files/ and gives its path; the items keep paths, made into
     * addresses of this server when sent (the base address is known only once it runs).
     */
    private String image(String name, String colour, int width, int height) {
        String path = "files/img/" + name + ".png";
        state.putFile(path, "image/png", Png.solid(width, height, colour));
        return path;
    }

    /** Fields of an item holding paths on this server (comma-separated for several pictures). */
    private static final String[] PATH_FIELDS = {"images", "imgs", "contentUrl", "url", "shareUrl"};

    /** A copy of the item with its paths made into addresses and the count of its stored comments. */
    private JsonObject out(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("replyCount", String.valueOf(state.web.commentCount(item.get("id").getAsString())));
        for (String field : PATH_FIELDS) {
            if (!copy.has(field)) {
                continue;
            }
            StringBuilder urls = new StringBuilder();
            for (String path : copy.get(field).getAsString().split(",")) {
                urls.append(urls.length() == 0 ? "" : ",").append(state.url(path));
            }
            copy.addProperty(field, urls.toString());
        }
        return copy;
    }

    /**
     * info/news.html: the column's items (columnId, or businessValue for the lists not tied to a
     * column) after lastId, one page; with isCarousel "true" on the first page also the carousel.
     */
    private Response newsList(Request request) {
        String key = request.param("businessValue");
        List<JsonObject> items = lists.get(key.isEmpty() || !lists.containsKey(key) ? request.param("columnId") : key);
        if (items == null) {
            items = new ArrayList<JsonObject>();
        }
        String lastId = request.param("lastId");
        JsonObject data = new JsonObject();
        data.add("news", page(items, lastId));
        JsonArray carousels = new JsonArray();
        if ("true".equals(request.param("isCarousel")) && lastId.isEmpty()) {
            for (JsonObject item : items) {
                if (carousels.size() < CAROUSEL && item.has("images") && !item.get("images").getAsString().contains(",")) {
                    JsonObject carousel = out(item);
                    carousel.addProperty("imgs", carousel.get("images").getAsString());
                    carousels.add(carousel);
                }
            }
        }
        data.add("carousels", carousels);
        return Response.ok(request, data);
    }

    /** The page of items after lastId (from the start when lastId is empty or unknown). */
    private JsonArray page(List<JsonObject> items, String lastId) {
        int from = 0;
        if (!lastId.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (lastId.equals(items.get(i).get("id").getAsString())) {
                    from = i + 1;
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && page.size() < PAGE; i++) {
            page.add(out(items.get(i)));
        }
        return page;
    }

    /** info/search.html: every item whose title or synopsis holds the keyword, paged by lastId. */
    private Response search(Request request) {
        String keyword = request.param("keyword").trim();
        if (keyword.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入关键字");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> list : lists.entrySet()) {
            for (JsonObject item : list.getValue()) {
                if (contains(item, "title", keyword) || contains(item, "synopsis", keyword)
                        || contains(item, "content", keyword)) {
                    found.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("news", page(found, request.param("lastId")));
        return Response.ok(request, data);
    }

    /**
     * video/getVideoDetail.html for a news short video (videoFormat 2) of any list, found by id:
     * the row with its video as url, its publisher and its counts.
     */
    private Response videoDetail(Request request) {
        String id = request.param("id");
        for (List<JsonObject> items : lists.values()) {
            for (JsonObject item : items) {
                if (id.equals(item.get("id").getAsString()) && item.has("videoFormat")
                        && "2".equals(item.get("videoFormat").getAsString())) {
                    JsonObject detail = out(item);
                    detail.addProperty("url", detail.get("contentUrl").getAsString());
                    detail.addProperty("praiseCount", String.valueOf(state.web.praiseCount(id)));
                    detail.addProperty("viewCountStr", item.get("viewCount").getAsString() + "次播放");
                    return Response.ok(request, detail);
                }
            }
        }
        return Response.fail(request, Response.FAILED, "视频不存在");
    }

    private static boolean contains(JsonObject item, String field, String keyword) {
        return item.has(field) && item.get(field).getAsString().contains(keyword);
    }

    /** mj/recommend.html: the seed's users as recommended accounts, verified ones first. */
    private Response recommend(Request request) {
        JsonArray list = new JsonArray();
        List<Seed.User> users = new ArrayList<Seed.User>(state.seed.users);
        for (int pass = 0; pass < 2; pass++) {
            for (Seed.User user : users) {
                if (user.isAuthenticated != (pass == 0)) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", user.userId);
                info.addProperty("nickname", user.nickName);
                info.addProperty("avatar", state.url(State.avatarPath(user)));
                info.addProperty("categoryName", user.isAuthenticated ? "认证名家" : "热心网友");
                info.addProperty("type", user.isAuthenticated ? "2" : "1");
                list.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    /**
     * getAdverData.html: the advert of the asked position while the seed runs adverts (showAdver
     * 1); none otherwise. It links to the seed's first page.
     */
    private Response advert(Request request) {
        if (state.seed.showAdver != 1 || state.seed.pages.isEmpty()) {
            return Response.ok(request, null);
        }
        String position = request.param("position");
        // the seed's own first page (the news pages are added after the seed's)
        String page = state.seed.pages.keySet().iterator().next();
        Seed.Page content = state.seed.pages.get(page);
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "ad" + position);
        ad.addProperty("positionId", position);
        ad.addProperty("title", content.title);
        ad.addProperty("imageUrl", state.url(image("ad/" + position, "#fdd835", 200, 160)));
        ad.addProperty("link", state.url(State.pagePath(page)));
        ad.addProperty("shareTitle", content.title);
        ad.addProperty("shareDescription", content.body);
        ad.addProperty("shareImgUrl", state.url("files/img/ad/" + position + ".png"));
        ad.addProperty("shareUrlQQ", state.url(State.pagePath(page)));
        return Response.ok(request, ad);
    }
}
