// Stand-in for the app server's radio/TV part: the categories of radio stations (type 1) and TV
// channels (type 2) with their logos and live streams (info/getRadioOrTelevisionCategoryList.html).
// Stations come from seed.json (radio, tv); each gets a logo (a solid PNG in its colour) and a "live
// stream" (a short tone as WAV, a pitch of its own) served under files/radiotv/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class RadioTvEndpoints {

    /** Its part of seed.json. */
    static final class RadioTvSeed {
        List<Category> radio = new ArrayList<Category>();
        List<Category> tv = new ArrayList<Category>();
    }

    static final class Category {
        String categoryName;
        List<Station> stations = new ArrayList<Station>();
    }

    static final class Station {
        String id;
        String name;
        String colour;
    }

    /** The app's type values: radio stations and TV channels. */
    static final String TYPE_RADIO = "1";
    static final String TYPE_TV = "2";

    private final RadioTvSeed seed;

    private RadioTvEndpoints(State state) {
        seed = State.readSeed(RadioTvSeed.class);
        int n = 0;
        for (List<Category> categories : Arrays.asList(seed.radio, seed.tv)) {
            for (Category category : categories) {
                for (Station station : category.stations) {
                    state.putFile(iconPath(station), "image/png", Png.solid(96, 96, station.colour));
                    state.putFile(streamPath(station), "audio/wav", tone(330 + 55 * n++));
                }
            }
        }
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final RadioTvEndpoints radioTv = new RadioTvEndpoints(state);
        routes.put("info/getRadioOrTelevisionCategoryList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return radioTv.categoryList(request, state);
            }
        });
    }

    static String iconPath(Station station) {
        return "files/radiotv/icon/" + station.id + ".png";
    }

    static String streamPath(Station station) {
        return "files/radiotv/live/" + station.id + ".wav";
    }

    /**
     * The categories of the type asked for, each with its stations (name, logo, live stream URL),
     * in seed order.
     */
    private Response categoryList(Request request, State state) {
        String type = request.param("type");
        List<Category> categories;
        if (TYPE_RADIO.equals(type)) {
            categories = seed.radio;
        } else if (TYPE_TV.equals(type)) {
            categories = seed.tv;
        } else {
            return Response.fail(request, Response.FAILED, "类型错误");
        }
        JsonArray dataList = new JsonArray();
        for (Category category : categories) {
            JsonObject categoryData = new JsonObject();
            categoryData.addProperty("categoryName", category.categoryName);
            JsonArray stations = new JsonArray();
            for (Station station : category.stations) {
                JsonObject item = new JsonObject();
                item.addProperty("name", station.name);
                item.addProperty("icon", state.url(iconPath(station)));
                item.addProperty("url", state.url(streamPath(station)));
                stations.add(item);
            }
            JsonObject entry = new JsonObject();
            entry.add("categoryData", categoryData);
            entry.add("dataList", stations);
            dataList.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", dataList);
        return Response.ok(request, data);
    }

    /** Two seconds of a sine tone, 8 kHz mono 16-bit PCM in a WAV file. */
    static byte[] tone(int frequency) {
        int rate = 8000;
        int samples = rate * 2;
        int dataSize = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
