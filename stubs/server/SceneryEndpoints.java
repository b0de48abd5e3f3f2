// Stand-in for the app server's travel part (the travel tab's scenic-spots list): the regions
// (tourismRegion.html), the spots filtered by region, kind and name, ordered by rank or by distance
// from the sent position and paged by the last one held (tourismInfoList.html), and the pictures
// of one spot (tourismImageList.html). The spots are made once from the table below; each one's
// page is one of the server's pages, so the web screen shows it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SceneryEndpoints {

    static final int PAGE = 10;
    /** detailViewType of a spot (opens ScenerySpotsActivity) and of a topic (SceneryDissertationActivity). */
    static final int SPOT = 10;
    static final int TOPIC = 11;

    private static final String[][] REGIONS = {{"500230001", "名山街道"}, {"500230002", "三合街道"},
            {"500230101", "南天湖镇"}, {"500230102", "江池镇"}};
    /** name, region index, latitude, longitude, kind, synopsis */
    private static final Object[][] SPOTS = {
            {"名山景区", 0, 29.8786, 107.7282, SPOT, "千年名山，长江边的文化名胜。"},
            {"双桂山国家森林公园", 0, 29.8702, 107.7211, SPOT, "满山桂树，登高望江。"},
            {"雪玉洞", 1, 29.8921, 107.7820, SPOT, "洁白如玉的溶洞奇观。"},
            {"南天湖", 2, 29.7285, 107.9483, SPOT, "高山湖泊与避暑胜地。"},
            {"九重天", 2, 29.7401, 107.9312, SPOT, "云海日出观景台。"},
            {"龙河谷", 3, 29.7910, 107.6602, SPOT, "峡谷漂流与溪涧步道。"},
            {"名山文化专题", 0, 29.8786, 107.7282, TOPIC, "名山的诗文、传说与庙会。"},
            {"夏日避暑专题", 2, 29.7285, 107.9483, TOPIC, "南天湖一带的避暑路线。"}};
    private static final String[] COLOURS = {"#2e7d32", "#0277bd", "#6a1b9a", "#ef6c00"};

    private static final class Spot {
        JsonObject json;
        int regionIndex;
        double lat;
        double lng;
        int kind;
        int rank;
    }

    private final State state;
    private final List<Spot> spots = new ArrayList<Spot>();

    private SceneryEndpoints(State state) {
        this.state = state;
        for (int i = 0; i < SPOTS.length; i++) {
            Object[] row = SPOTS[i];
            Spot spot = new Spot();
            spot.regionIndex = (Integer) row[1];
            spot.lat = (Double) row[2];
            spot.lng = (Double) row[3];
            spot.kind = (Integer) row[4];
            spot.rank = i + 1;
            int id = 7001 + i;
            String page = "scenery-" + id;
            Seed.Page content = new Seed.Page();
            content.title = (String) row[0];
            content.body = (String) row[5];
            state.seed.pages.put(page, content);
            for (int p = 0; p < 3; p++) {
                state.putFile(picture(id, p), "image/png", Png.solid(640, 360, COLOURS[(i + p) % COLOURS.length]));
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", (String) row[0]);
            json.addProperty("place", "丰都县" + REGIONS[spot.regionIndex][1]);
            json.addProperty("synopsis", (String) row[5]);
            json.addProperty("sourceType", spot.kind);
            json.addProperty("detailViewType", spot.kind);
            json.addProperty("commentType", 1);
            json.addProperty("sortNo", spot.rank);
            json.addProperty("updateTime", "2026-12-0" + (1 + i % 9) + " 10:00:00");
            json.addProperty("page", page);
            spot.json = json;
            spots.add(spot);
        }
    }

    private static String picture(int id, int index) {
        return "files/scenery/" + id + "_" + index + ".png";
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final SceneryEndpoints scenery = new SceneryEndpoints(state);
        routes.put("tourismRegion.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                JsonArray list = new JsonArray();
                for (String[] region : REGIONS) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", region[0]);
                    json.addProperty("code", region[0]);
                    json.addProperty("name", region[1]);
                    list.add(json);
                }
                JsonObject data = new JsonObject();
                data.add("dataList", list);
                return Response.ok(request, data);
            }
        });
        routes.put("tourismInfoList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return scenery.list(request);
            }
        });
        routes.put("tourismImageList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return scenery.images(request);
            }
        });
    }

    /**
     * The spots of regionCode (all when empty) and kind type ("1" spots, "2" topics, all when
     * empty) whose name holds tourismName, by rank (order "i") or nearest first from lat/lng
     * (order "d", rank when no position is sent), the page after lastId.
     */
    private Response list(Request request) {
        String region = request.param("regionCode");
        String type = request.param("type");
        String name = request.param("tourismName").trim();
        final double lat = parse(request.param("lat"));
        final double lng = parse(request.param("lng"));
        final boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<Spot> found = new ArrayList<Spot>();
        for (Spot spot : spots) {
            if (!region.isEmpty() && !region.equals(REGIONS[spot.regionIndex][0])) {
                continue;
            }
            if ("1".equals(type) && spot.kind != SPOT || "2".equals(type) && spot.kind != TOPIC) {
                continue;
            }
            if (!name.isEmpty() && !spot.json.get("name").getAsString().contains(name)) {
                continue;
            }
            found.add(spot);
        }
        if ("d".equals(request.param("order")) && located) {
            Collections.sort(found, new Comparator<Spot>() {
                @Override
                public int compare(Spot a, Spot b) {
                    return Double.compare(km(a, lat, lng), km(b, lat, lng));
                }
            });
        }
        int from = 0;
        String lastId = request.param("lastId");
        for (int i = 0; i < found.size() && !lastId.isEmpty(); i++) {
            if (lastId.equals(found.get(i).json.get("id").getAsString())) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && page.size() < PAGE; i++) {
            Spot spot = found.get(i);
            JsonObject json = spot.json.deepCopy();
            String pagePath = State.pagePath(json.remove("page").getAsString());
            int id = json.get("id").getAsInt();
            json.addProperty("imageUrl", state.url(picture(id, 0)));
            json.addProperty("url", state.url(pagePath));
            json.addProperty("linkUrl", state.url(pagePath));
            json.addProperty("shareUrl", state.url(pagePath));
            json.addProperty("distance", located ? String.format(Locale.ROOT, "%.1fkm", km(spot, lat, lng)) : "");
            page.add(json);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", page);
        return Response.ok(request, data);
    }

    /** The picture addresses of the spot tourismId (none for an unknown one). */
    private Response images(Request request) {
        JsonArray list = new JsonArray();
        for (Spot spot : spots) {
            if (spot.json.get("id").getAsString().equals(request.param("tourismId"))) {
                for (int p = 0; p < 3; p++) {
                    list.add(state.url(picture(spot.json.get("id").getAsInt(), p)));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    private static double parse(String text) {
        try {
            return text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in km. */
    private static double km(Spot spot, double lat, double lng) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(spot.lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(spot.lng - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
