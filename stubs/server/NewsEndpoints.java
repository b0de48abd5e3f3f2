// Stand-in for the app server's news part: the news lists of each column with their carousels
// (info/news.html, paged by the last item the client holds), news search (info/search.html), the
// recommended famous accounts (mj/recommend.html) and the main screen's floating advert
// (getAdverData.html). The news are generated once, deterministically, from the seed's columns:
// every list column gets its own items; the jokes and the activities lists are chosen by
// businessValue.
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

    /** Templates whose columns are not news lists (links, other screens). */
    private static final String[] NOT_LISTS = {"NOMAL_LINK", "P_NOMAL_LINK", "BIANMING_PLF", "NEWS_LIVE", "O2O_SHOP_PLF"};
    private static final String[] TOPICS = {"城市建设", "乡村振兴", "文化旅游", "民生服务", "交通出行", "教育医疗",
            "生态环保", "产业发展", "社区动态", "便民提示", "体育健身", "节庆活动"};
    private static final String[] COLOURS = {"#1e88e5", "#43a047", "#fb8c00", "#8e24aa", "#00897b", "#e53935"};
    private static final String[] JOKES = {"老师问：你为什么迟到？我说：路上看到一块牌子写着“学校慢行”。",
            "朋友说要减肥，晚饭只吃了一点点——一点点火锅、一点点烧烤和一点点奶茶。",
            "我问妈妈冰箱里怎么没菜，妈妈说：菜在菜市场，冰箱只负责保鲜。",
            "同事问我周末干嘛了，我说：认真地睡了两天，效果显著，更困了。"};

    private final State state;
    /** Items of each list: column id, or SATIN / ACTIVITY, to items newest first. */
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<String, List<JsonObject>>();

    private NewsEndpoints(State state) {
        this.state = state;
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
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (int n = 0; n < ITEMS_PER_COLUMN; n++) {
                Calendar at = (Calendar) time.clone();
                at.add(Calendar.MINUTE, -(n * 95 + serial * 7));
                items.add(publish(newsItem(column, n, serial++, format.format(at.getTime()))));
            }
            lists.put(column.id, items);
        }
        List<JsonObject> jokes = new ArrayList<JsonObject>();
        List<JsonObject> activities = new ArrayList<JsonObject>();
        for (int n = 0; n < ITEMS_PER_COLUMN; n++) {
            Calendar at = (Calendar) time.clone();
            at.add(Calendar.HOUR_OF_DAY, -n * 5);
            String when = format.format(at.getTime());
            JsonObject joke = base("9" + String.format(Locale.ROOT, "%04d", n), JOKES[n % JOKES.length].substring(0, 10), when, n);
            joke.addProperty("content", JOKES[n % JOKES.length]);
            joke.addProperty("synopsis", JOKES[n % JOKES.length]);
            joke.addProperty("listViewType", "5");
            joke.addProperty("sourceType", "5");
            joke.addProperty("priseCount", String.valueOf((n * 37) % 200));
            joke.addProperty("isPraised", "0");
            jokes.add(publish(joke));
            JsonObject activity = base("8" + String.format(Locale.ROOT, "%04d", n),
                    "丰都" + TOPICS[n % TOPICS.length] + "主题活动报名中", when, n);
            activity.addProperty("listViewType", "2");
            activity.addProperty("images", image("activity/" + n, COLOURS[n % COLOURS.length], 700, 300));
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
        routes.put("getAdverData.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return news.advert(request);
            }
        });
    }

    private static boolean isList(Seed.Column column) {
        for (String template : NOT_LISTS) {
            if (template.equals(column.templetCode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Item n of a column: the picture layout turns through no picture, one picture, three
     * pictures and one big picture (list view types 0, 1, 3, 2); video columns carry a video.
     */
    private JsonObject newsItem(Seed.Column column, int n, int serial, String onlineTime) {
        String topic = TOPICS[(n + serial) % TOPICS.length];
        String id = column.id + String.format(Locale.ROOT, "%03d", n + 1);
        JsonObject item = base(id, column.name + "｜" + topic + "：" + (column.synopsis == null || column.synopsis.isEmpty()
                ? "本地要闻" : column.synopsis) + "（" + (n + 1) + "）", onlineTime, n);
        item.addProperty("synopsis", topic + "相关报道，来自" + column.name + "栏目。");
        item.addProperty("infoSource", "丰都融媒");
        int[] kinds = {0, 1, 3, 2};
        int kind = kinds[n % kinds.length];
        String colour = COLOURS[(n + serial) % COLOURS.length];
        if ("NEWS_VIDEO_PLF".equals(column.templetCode)) {
            kind = 2;
            item.addProperty("contentUrl", "files/video/" + id + ".mp4");
            item.addProperty("videoFormat", "1");
        }
        item.addProperty("listViewType", String.valueOf(kind));
        if (kind == 1 || kind == 2) {
            item.addProperty("images", image("news/" + id, colour, kind == 2 ? 700 : 240, kind == 2 ? 300 : 180));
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
        item.addProperty("sortNo", id);
        item.addProperty("onlineTime", onlineTime);
        item.addProperty("onlineDate", onlineTime.substring(0, 10));
        item.addProperty("viewCount", String.valueOf(120 + (n * 53) % 900));
        item.addProperty("replyCount", String.valueOf((n * 7) % 40));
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

    /** A copy of the item with its paths made into addresses. */
    private JsonObject out(JsonObject item) {
        JsonObject copy = item.deepCopy();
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
