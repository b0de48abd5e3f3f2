// Stand-in for the app server's travel part (the travel tab's scenic-spots list): the regions
// (tourismRegion.html), the spots filtered by region, kind and name, ordered by rank or by distance
// from the sent position and paged by the last one held (tourismInfoList.html), and the pictures
// of one spot (tourismImageList.html). The regions and spots are seed.json's (tourismRegions,
// tourismSpots); each spot's page is one of the server's pages, so the web screen shows it.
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

    private static final String[] COLOURS = {"#2e7d32", "#0277bd", "#6a1b9a", "#ef6c00"};

    /** Its part of seed.json. */
    static final class ScenerySeed {
        List<Region> tourismRegions = new ArrayList<Region>();
        List<SeedSpot> tourismSpots = new ArrayList<SeedSpot>();
    }

    static final class Region {
        String code;
        String name;
    }

    static final class SeedSpot {
        String name;
        String regionCode;
        double lat;
        double lng;
        /** A topic (SceneryDissertationActivity) rather than a spot. */
        boolean topic;
        String synopsis;
    }

    private static final class Spot {
        JsonObject json;
        String regionCode;
        double lat;
        double lng;
        int kind;
        int rank;
    }

    private final State state;
    private final List<Region> regions;
    private final List<Spot> spots = new ArrayList<Spot>();

    private SceneryEndpoints(State state) {
        this.state = state;
        ScenerySeed seed = State.readSeed(ScenerySeed.class);
        regions = seed.tourismRegions;
        for (int i = 0; i < seed.tourismSpots.size(); i++) {
            SeedSpot row = seed.tourismSpots.get(i);
            Spot spot = new Spot();
            spot.regionCode = row.regionCode;
            spot.lat = row.lat;
            spot.lng = row.lng;
            spot.kind = row.topic ? TOPIC : SPOT;
            spot.rank = i + 1;
            int id = 7001 + i;
            String page = "scenery-" + id;
            Seed.Page content = new Seed.Page();
            content.title = row.name;
            content.body = row.synopsis;
            state.seed.pages.put(page, content);
            for (int p = 0; p < 3; p++) {
                state.putFile(picture(id, p), "image/png", Png.solid(640, 360, COLOURS[(i + p) % COLOURS.length]));
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", row.name);
            json.addProperty("place", "丰都县" + regionName(row.regionCode));
            json.addProperty("synopsis", row.synopsis);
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

    private String regionName(String code) {
        for (Region region : regions) {
            if (region.code.equals(code)) {
                return region.name;
            }
        }
        return "";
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
                for (Region region : scenery.regions) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", region.code);
                    json.addProperty("code", region.code);
                    json.addProperty("name", region.name);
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
            if (!region.isEmpty() && !region.equals(spot.regionCode)) {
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
