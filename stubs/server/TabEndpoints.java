// Stand-in for the app server's endpoints behind the other tab screens: the readily-shoot posts
// (shootInfo, shootInfoSave), business listings of a column (shopRegion, shopCategory, shopInfo),
// the app's convenience services, hotlines, live streams (info/liveNews), the governance / politics
// questions (wz/list, wz/myList, wz/add, wz/save) and topic posting (topicInfoSave). State in memory, seeded from seed.json;
// saved posts and questions then appear in their lists; lists page by the last id sent.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TabEndpoints {

    /** Rows per page of every list here. */
    static final int PAGE = 10;
    /** The app's shootInfo answer for "my shoots" when the user has none yet. */
    static final String NO_MY_SHOOT = "999992";

    /** Its part of seed.json. */
    static final class TabSeed {
        /** The app (appId) the convenience services are of. */
        String appId;
        List<Convenience> convenience = new ArrayList<Convenience>();
        List<Hotline> hotlines = new ArrayList<Hotline>();
        List<Dict> shopRegions = new ArrayList<Dict>();
        List<Dict> shopCategories = new ArrayList<Dict>();
        List<Shop> shops = new ArrayList<Shop>();
        List<Live> lives = new ArrayList<Live>();
        List<Field> politicsFields = new ArrayList<Field>();
        List<Question> politics = new ArrayList<Question>();
    }

    static final class Convenience {
        String typeName;
        String name;
        String phone;
    }

    static final class Hotline {
        String typeId;
        String name;
        String phone;
    }

    static final class Dict {
        String id;
        String name;
    }

    static final class Shop {
        String id;
        String name;
        String title;
        String address;
        String regionCode;
        String categoryId;
        /** The business column (appColumnsId) listing the shop. */
        String columnId;
        String price;
        String label;
        String topType;
        double lat;
        double lng;
        int sortNo;
        int collectCount;
        int replyCount;
        String synopsis;
        String colour;
    }

    static final class Live {
        String id;
        String title;
        /** 1 notice, 2 live now, 3 replay. */
        String statusLabel;
        String onlineTime;
        int sortNo;
        String liveDuration;
        int viewCount;
        String colour;
    }

    /** A personal detail a question collects (wz/add.html). */
    static final class Field {
        int id;
        String name;
        int isRequired;
    }

    /** A question to the government (问政). */
    static final class Question {
        int id;
        String userId;
        /** Kind 1..4 (建言献策, 投诉举报, 咨询求助, 其他). */
        String type;
        /** "" pending, 1 replied, 2 accepted, 3 passed on, 4 solved. */
        String status;
        String title;
        String content;
        String createTime;
        int viewCount;
        int replyCount;
        boolean carousel;
        String collectInfo;
    }

    /** A readily-shoot post. */
    static final class Shoot {
        String id;
        String userId;
        String title;
        String content;
        /** Picture paths on this server. */
        final List<String> pictures = new ArrayList<String>();
        String descs = "";
        String place = "";
        String lat = "";
        String lng = "";
        String shootType = "0";
        String createTime;
        boolean removed;
        final Set<String> praisedBy = new LinkedHashSet<String>();
    }

    /** A topic posted from SubjectIssueActivity. */
    static final class Topic {
        int id;
        String userId;
        String name;
        String content;
        String typeIds;
        final List<String> pictures = new ArrayList<String>();
    }

    private final State state;
    private final TabSeed seed;
    /** Newest first. */
    private final List<Shoot> shoots = new ArrayList<Shoot>();
    private final List<Question> questions = new ArrayList<Question>();
    private final List<Topic> topics = new ArrayList<Topic>();
    private int shootCount;
    private int pictureCount;

    private TabEndpoints(State state) {
        this.state = state;
        seed = State.readSeed(TabSeed.class);
        for (Shop shop : seed.shops) {
            state.putFile(shopCoverPath(shop), "image/png", Png.solid(320, 160, shop.colour));
        }
        for (Live live : seed.lives) {
            state.putFile(livePicturePath(live), "image/png", Png.solid(320, 180, live.colour));
        }
        questions.addAll(seed.politics);
        // Each seed user has published one shoot, under the ids the web endpoints know them by.
        for (Seed.User user : state.seed.users) {
            Shoot shoot = new Shoot();
            shoot.id = "shoot-" + user.userId;
            shoot.userId = user.userId;
            shoot.title = user.nickName + "的随手拍";
            shoot.content = "名山脚下随手一拍。";
            shoot.createTime = "2026-05-01 10:00:00";
            String path = "files/shoot/" + shoot.id + ".png";
            state.putFile(path, "image/png", Png.solid(320, 240, user.avatarColour));
            shoot.pictures.add(path);
            shoots.add(shoot);
        }
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
        final TabEndpoints t = new TabEndpoints(state);
        routes.put("shootInfo.html", (request, s) -> t.shootList(request));
        routes.put("shootInfoSave.html", (request, s) -> t.shootSave(request));
        // The web endpoints (registered before) remove the shoots they know; this one removes
        // the posts kept here and hands the rest on to them.
        final BackendServer.Handler otherRemove = routes.get("shootInfoRemove.html");
        routes.put("shootInfoRemove.html", (request, s) -> t.shootRemove(request, otherRemove, s));
        routes.put("convenience.html", (request, s) -> t.convenience(request));
        routes.put("hotline.html", (request, s) -> t.hotline(request));
        routes.put("shopRegion.html", (request, s) -> Response.ok(request, dataList(t.ofColumn(request, t.seed.shopRegions, true))));
        routes.put("shopCategory.html", (request, s) -> Response.ok(request, dataList(t.ofColumn(request, t.seed.shopCategories, false))));
        routes.put("shopInfo.html", (request, s) -> t.shopInfo(request));
        routes.put("info/liveNews.html", (request, s) -> t.liveNews(request));
        routes.put("wz/list.html", (request, s) -> t.wzList(request, request.param("type")));
        routes.put("wz/myList.html", (request, s) -> t.wzList(request, "my"));
        routes.put("wz/add.html", (request, s) -> t.wzAdd(request));
        routes.put("wz/save.html", (request, s) -> t.wzSave(request));
        routes.put("topicInfoSave.html", (request, s) -> t.topicSave(request));
        prefixRoutes.put("tab/", (request, s) -> t.page(request));
    }

    // ---------------------------------------------------------------- helpers

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static JsonObject dataList(Object list) {
        JsonObject data = new JsonObject();
        data.add("dataList", new Gson().toJsonTree(list));
        return data;
    }

    /** The rows after the one whose id is lastId (all rows for an empty or unknown lastId), at most PAGE. */
    private static <T> List<T> page(List<T> rows, String lastId, IdOf<T> idOf) {
        int from = 0;
        if (!lastId.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(idOf.id(rows.get(i)))) {
                    from = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    interface IdOf<T> {
        String id(T row);
    }

    private static boolean blankOrAll(String value) {
        return value.isEmpty() || "-1".equals(value);
    }

    /** Decodes Base64 pictures (comma separated) and stores them; null when one is not Base64. */
    private List<String> storePictures(String imgs, String folder) {
        List<String> paths = new ArrayList<String>();
        for (String pic : imgs.split(",")) {
            if (pic.trim().isEmpty()) {
                continue;
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(pic.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
            String path;
            synchronized (this) {
                path = "files/" + folder + "/" + (++pictureCount) + ".jpg";
            }
            state.putFile(path, "image/jpeg", bytes);
            paths.add(path);
        }
        return paths;
    }

    // ---------------------------------------------------------------- readily shoot

    /** type 1: everybody's posts, 2: the caller's own; lastId pages. */
    private Response shootList(Request request) {
        Seed.User user = state.user(request);
        boolean mine = "2".equals(request.param("type"));
        if (mine && user == null) {
            return Response.notLoggedIn(request);
        }
        List<Shoot> rows = new ArrayList<Shoot>();
        synchronized (this) {
            for (Shoot shoot : shoots) {
                if (!shoot.removed && (!mine || shoot.userId.equals(user.userId))) {
                    rows.add(shoot);
                }
            }
        }
        if (mine && rows.isEmpty()) {
            return Response.fail(request, Integer.parseInt(NO_MY_SHOOT), "您还没有发布随手拍");
        }
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (Shoot shoot : page(rows, request.param("lastId"), s -> s.id)) {
                list.add(shootJson(shoot, user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    private JsonObject shootJson(Shoot shoot, Seed.User viewer) {
        Seed.User owner = state.userById(shoot.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", shoot.id);
        json.addProperty("informationId", shoot.id);
        json.addProperty("title", shoot.title);
        json.addProperty("shootTitle", shoot.title);
        json.addProperty("content", shoot.content);
        StringBuilder imgs = new StringBuilder();
        for (String path : shoot.pictures) {
            imgs.append(imgs.length() == 0 ? "" : ",").append(state.url(path));
        }
        json.addProperty("imgs", imgs.toString());
        json.addProperty("descs", shoot.descs);
        json.addProperty("nickname", owner == null ? "" : owner.nickName);
        json.addProperty("userImg", owner == null ? "" : state.url(State.avatarPath(owner)));
        json.addProperty("createTime", shoot.createTime);
        json.addProperty("place", shoot.place);
        json.addProperty("priseCount", String.valueOf(shoot.praisedBy.size()));
        json.addProperty("replyCount", "0");
        json.addProperty("isPraised", viewer != null && shoot.praisedBy.contains(viewer.userId) ? "1" : "0");
        json.addProperty("shootType", shoot.shootType);
        json.addProperty("sourceType", "4");
        json.addProperty("url", state.url("tab/shoot/" + shoot.id + ".html"));
        json.addProperty("shareUrl", state.url("tab/shoot/" + shoot.id + ".html"));
        json.addProperty("shareTitle", shoot.title);
        return json;
    }

    /** imgs: Base64 pictures, comma separated; imgDescs: their descriptions joined by "фи". */
    private Response shootSave(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String content = request.param("content").trim();
        if (content.isEmpty() && request.param("imgs").trim().isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入内容或添加图片");
        }
        List<String> pictures = storePictures(request.param("imgs"), "shoot");
        if (pictures == null) {
            return Response.fail(request, Response.FAILED, "图片数据无效");
        }
        Shoot shoot = new Shoot();
        synchronized (this) {
            shoot.id = "shoot-new-" + (++shootCount);
        }
        shoot.userId = user.userId;
        shoot.title = request.param("title").trim();
        shoot.content = content;
        shoot.pictures.addAll(pictures);
        shoot.descs = request.param("imgDescs");
        shoot.place = request.param("place");
        shoot.lat = request.param("lat");
        shoot.lng = request.param("lng");
        shoot.shootType = request.param("shootType");
        shoot.createTime = State.now();
        synchronized (this) {
            shoots.add(0, shoot);
        }
        return Response.envelope(200, request, Response.OK, "发布成功", true);
    }

    /** id: the post to remove; only its author may. */
    private Response shootRemove(Request request, BackendServer.Handler other, State s) throws IOException {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        Shoot shoot = null;
        synchronized (this) {
            for (Shoot candidate : shoots) {
                if (!candidate.removed && candidate.id.equals(request.param("id"))) {
                    shoot = candidate;
                }
            }
            if (shoot != null && !shoot.userId.equals(user.userId)) {
                return Response.fail(request, Response.FAILED, "只能删除自己发布的随手拍");
            }
            if (shoot != null) {
                shoot.removed = true;
            }
        }
        if (shoot == null) {
            return other != null ? other.handle(request, s) : Response.fail(request, Response.FAILED, "随手拍不存在");
        }
        if (other != null) {
            // keeps the other endpoints' copy of a seed shoot in step; their answer is not needed
            other.handle(request, s);
        }
        return Response.envelope(200, request, Response.OK, "删除成功", null);
    }

    // ---------------------------------------------------------------- convenience, hotlines

    /** The services of the app appId (none for another app). */
    private Response convenience(Request request) {
        boolean ours = request.param("appId").equals(seed.appId);
        return Response.ok(request, dataList(ours ? seed.convenience : new ArrayList<Convenience>()));
    }

    /** hotlineTypeId filters by type; empty means all. */
    private Response hotline(Request request) {
        String typeId = request.param("hotlineTypeId");
        List<Hotline> rows = new ArrayList<Hotline>();
        for (Hotline hotline : seed.hotlines) {
            if (typeId.isEmpty() || typeId.equals(hotline.typeId)) {
                rows.add(hotline);
            }
        }
        return Response.ok(request, dataList(rows));
    }

    // ---------------------------------------------------------------- business listings

    static String shopCoverPath(Shop shop) {
        return "files/shop/" + shop.id + ".png";
    }

    /** Whether the shop is listed in the column appColumnsId (every column when empty). */
    private static boolean inColumn(Request request, Shop shop) {
        String column = request.param("appColumnsId");
        return column.isEmpty() || column.equals(shop.columnId);
    }

    /** The regions (or categories) of the shops of the column appColumnsId. */
    private List<Dict> ofColumn(Request request, List<Dict> dicts, boolean regions) {
        List<Dict> rows = new ArrayList<Dict>();
        for (Dict dict : dicts) {
            for (Shop shop : seed.shops) {
                if (inColumn(request, shop) && dict.id.equals(regions ? shop.regionCode : shop.categoryId)) {
                    rows.add(dict);
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * order: s (sort number), d (distance from lat/lng), c (most collected), r (most commented);
     * appColumnsId, regionCode, shopCategoryId and shopName filter; lastShopId pages.
     */
    private Response shopInfo(Request request) {
        final double lat = parse(request.param("lat"));
        final double lng = parse(request.param("lng"));
        String region = request.param("regionCode");
        String category = request.param("shopCategoryId");
        String name = request.param("shopName").trim();
        List<Shop> rows = new ArrayList<Shop>();
        for (Shop shop : seed.shops) {
            if (inColumn(request, shop) && (region.isEmpty() || region.equals(shop.regionCode))
                    && (category.isEmpty() || category.equals(shop.categoryId))
                    && (name.isEmpty() || shop.name.contains(name))) {
                rows.add(shop);
            }
        }
        Comparator<Shop> order;
        switch (request.param("order")) {
            case "d":
                order = (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                break;
            case "c":
                order = (a, b) -> b.collectCount - a.collectCount;
                break;
            case "r":
                order = (a, b) -> b.replyCount - a.replyCount;
                break;
            default:
                order = (a, b) -> a.sortNo - b.sortNo;
        }
        Collections.sort(rows, order);
        JsonArray list = new JsonArray();
        for (Shop shop : page(rows, request.param("lastShopId"), s -> s.id)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", shop.id);
            json.addProperty("name", shop.name);
            json.addProperty("title", shop.title);
            json.addProperty("address", shop.address);
            json.addProperty("price", shop.price);
            json.addProperty("label", shop.label);
            json.addProperty("topType", shop.topType);
            json.addProperty("coverImg", state.url(shopCoverPath(shop)));
            json.addProperty("distance", String.format(Locale.ROOT, "%.1f", distance(shop, lat, lng)));
            json.addProperty("collectCount", String.valueOf(shop.collectCount));
            json.addProperty("replyCount", String.valueOf(shop.replyCount));
            json.addProperty("synopsis", shop.synopsis);
            json.addProperty("sortNo", String.valueOf(shop.sortNo));
            json.addProperty("detailViewType", "1");
            json.addProperty("commentType", "0");
            json.addProperty("sourceType", "3");
            json.addProperty("url", state.url("tab/shop/" + shop.id + ".html"));
            json.addProperty("shareUrl", state.url("tab/shop/" + shop.id + ".html"));
            list.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between the shop and lat/lng (haversine). */
    private static double distance(Shop shop, double lat, double lng) {
        double dLat = Math.toRadians(shop.lat - lat);
        double dLng = Math.toRadians(shop.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(shop.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- live streams

    static String livePicturePath(Live live) {
        return "files/live/" + live.id + ".png";
    }

    /** statusLabel filters (empty = all); sorted by sortNo; lastId pages. */
    private Response liveNews(Request request) {
        String status = request.param("statusLabel");
        List<Live> rows = new ArrayList<Live>();
        for (Live live : seed.lives) {
            if (status.isEmpty() || status.equals(live.statusLabel)) {
                rows.add(live);
            }
        }
        Collections.sort(rows, (a, b) -> a.sortNo - b.sortNo);
        JsonArray news = new JsonArray();
        for (Live live : page(rows, request.param("lastId"), l -> l.id)) {
            JsonObject json = new JsonObject();
            json.addProperty("id", live.id);
            json.addProperty("informationId", live.id);
            json.addProperty("title", live.title);
            json.addProperty("images", state.url(livePicturePath(live)));
            json.addProperty("statusLabel", live.statusLabel);
            json.addProperty("liveDuration", live.liveDuration);
            json.addProperty("viewCount", String.valueOf(live.viewCount));
            json.addProperty("onlineDate", live.onlineTime.substring(0, 10));
            json.addProperty("onlineTime", live.onlineTime);
            json.addProperty("sortNo", String.valueOf(live.sortNo));
            json.addProperty("type", "4");
            json.addProperty("detailViewType", "1");
            json.addProperty("sourceType", "1");
            json.addProperty("url", state.url("tab/live/" + live.id + ".html"));
            json.addProperty("shareUrl", state.url("tab/live/" + live.id + ".html"));
            json.addProperty("shareTitle", live.title);
            news.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("news", news);
        return Response.ok(request, data);
    }

    // ---------------------------------------------------------------- politics / governance

    /**
     * type: a kind 1..4, "my" (the caller's own questions) or "reply" (answered ones), empty or
     * -1 for all; status and query filter; sortColumn create_time / reply_count / view_count with
     * sortType asc or desc (default newest first); lastId pages; isCarousel "true" adds the banner
     * items on the first page; others counts today's new questions and replies. A request that
     * carries a sign must be signed correctly.
     */
    /** type "my" lists the user's own questions (wz/myList.html). */
    private Response wzList(Request request, String type) {
        // The governance home signs its arguments (EncryptUtils); a signed request must match.
        if (request.has("sign") && !UserEndpoints.signed(request)) {
            return Response.fail(request, Response.FAILED, "签名校验失败");
        }
        Seed.User user = state.user(request);
        if ("my".equals(type) && user == null) {
            return Response.notLoggedIn(request);
        }
        String status = request.param("status");
        String query = request.param("query").trim();
        List<Question> rows = new ArrayList<Question>();
        List<Question> carousel = new ArrayList<Question>();
        int newAdd = 0;
        String today = State.now().substring(0, 10);
        synchronized (this) {
            for (Question q : questions) {
                if (q.carousel) {
                    carousel.add(q);
                }
                if (q.createTime.startsWith(today)) {
                    newAdd++;
                }
                boolean typeOk = "my".equals(type) ? q.userId.equals(user.userId)
                        : "reply".equals(type) ? "1".equals(q.status) || "4".equals(q.status)
                        : blankOrAll(type) || type.equals(q.type);
                boolean statusOk = blankOrAll(status) || status.equals(q.status);
                boolean queryOk = query.isEmpty() || q.title.contains(query) || q.content.contains(query);
                if (typeOk && statusOk && queryOk) {
                    rows.add(q);
                }
            }
        }
        final boolean asc = "asc".equals(request.param("sortType"));
        Comparator<Question> byColumn;
        switch (request.param("sortColumn")) {
            case "reply_count":
                byColumn = (a, b) -> a.replyCount - b.replyCount;
                break;
            case "view_count":
                byColumn = (a, b) -> a.viewCount - b.viewCount;
                break;
            default:
                byColumn = (a, b) -> Long.compare(millis(a.createTime), millis(b.createTime));
        }
        final Comparator<Question> column = byColumn;
        Collections.sort(rows, (a, b) -> {
            int c = asc ? column.compare(a, b) : column.compare(b, a);
            return c != 0 ? c : b.id - a.id;
        });
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        String lastId = request.param("lastId");
        for (Question q : page(rows, lastId, x -> String.valueOf(x.id))) {
            list.add(questionJson(q));
        }
        data.add("dataList", list);
        if ("true".equals(request.param("isCarousel")) && lastId.isEmpty()) {
            JsonArray banner = new JsonArray();
            for (Question q : carousel) {
                JsonObject json = questionJson(q);
                json.addProperty("images", state.url(State.menuIconPrefix(state.seed.columns.get(0)) + "3.png"));
                json.addProperty("shareTitle", q.title);
                banner.add(json);
            }
            data.add("carouselList", banner);
        }
        JsonObject others = new JsonObject();
        others.addProperty("newAddCnt", newAdd);
        others.addProperty("newReplyCnt", 0);
        data.add("others", others);
        return Response.ok(request, data);
    }

    private JsonObject questionJson(Question q) {
        Seed.User owner = state.userById(q.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", q.id);
        json.addProperty("title", q.title);
        json.addProperty("content", q.content);
        json.addProperty("type", q.type);
        json.addProperty("status", q.status);
        json.addProperty("nickName", owner == null ? "" : owner.nickName);
        json.addProperty("createTime", q.createTime);
        json.addProperty("createTimeObj", millis(q.createTime));
        json.addProperty("viewCount", q.viewCount);
        json.addProperty("replyCount", q.replyCount);
        json.addProperty("sourceType", 5);
        json.addProperty("detailViewType", 1);
        json.addProperty("url", state.url("tab/wz/" + q.id + ".html"));
        json.addProperty("shareUrl", state.url("tab/wz/" + q.id + ".html"));
        return json;
    }

    /** The details a question must collect; asking without a login answers "not logged in". */
    private Response wzAdd(Request request) {
        if (state.user(request) == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, seed.politicsFields);
    }

    /** title, content, type (kind) and collectInfo (JSON of the collected details). */
    private Response wzSave(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String title = request.param("title").trim();
        String content = request.param("content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请填写标题和内容");
        }
        Question q = new Question();
        q.userId = user.userId;
        q.type = request.param("type");
        q.status = "";
        q.title = title;
        q.content = content;
        q.collectInfo = request.param("collectInfo");
        q.createTime = State.now();
        synchronized (this) {
            int max = 0;
            for (Question other : questions) {
                max = Math.max(max, other.id);
            }
            q.id = max + 1;
            questions.add(q);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", q.id);
        return Response.envelope(200, request, Response.OK, "提交成功", data);
    }

    // ---------------------------------------------------------------- topics

    /** name, content, typeIds and imgs (Base64 pictures, comma separated). */
    private Response topicSave(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String name = request.param("name").trim();
        if (name.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入话题名称");
        }
        List<String> pictures = storePictures(request.param("imgs"), "topic");
        if (pictures == null) {
            return Response.fail(request, Response.FAILED, "图片数据无效");
        }
        Topic topic = new Topic();
        topic.userId = user.userId;
        topic.name = name;
        topic.content = request.param("content").trim();
        topic.typeIds = request.param("typeIds");
        topic.pictures.addAll(pictures);
        synchronized (this) {
            topic.id = topics.size() + 1;
            topics.add(topic);
        }
        return Response.envelope(200, request, Response.OK, "发布成功", null);
    }

    // ---------------------------------------------------------------- pages

    /** tab/wz/<id>.html, tab/shop/<id>.html, tab/live/<id>.html, tab/shoot/<id>.html: an item's page. */
    private Response page(Request request) {
        String[] parts = request.endpoint.replaceAll("\\.html$", "").split("/");
        String title = null;
        String body = null;
        if (parts.length == 3) {
            String id = parts[2];
            if ("wz".equals(parts[1])) {
                synchronized (this) {
                    for (Question q : questions) {
                        if (String.valueOf(q.id).equals(id)) {
                            q.viewCount++;
                            title = q.title;
                            body = q.content;
                        }
                    }
                }
            } else if ("shop".equals(parts[1])) {
                for (Shop shop : seed.shops) {
                    if (shop.id.equals(id)) {
                        title = shop.name;
                        body = shop.address + "　" + shop.synopsis + "　¥" + shop.price;
                    }
                }
            } else if ("shoot".equals(parts[1])) {
                synchronized (this) {
                    for (Shoot shoot : shoots) {
                        if (!shoot.removed && shoot.id.equals(id)) {
                            title = shoot.title;
                            body = shoot.content;
                        }
                    }
                }
            } else if ("live".equals(parts[1])) {
                for (Live live : seed.lives) {
                    if (live.id.equals(id)) {
                        title = live.title;
                        body = live.onlineTime;
                    }
                }
            }
        }
        if (title == null) {
            return Response.envelope(404, request, Response.FAILED, "页面不存在: " + request.path, null);
        }
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Response.escape(title)
                + "</title></head><body><h1>" + Response.escape(title) + "</h1><p>" + Response.escape(body) + "</p></body></html>");
    }
}
