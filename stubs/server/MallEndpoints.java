// Stand-in for the app server's points-mall front page: mall/index.html answers the sections of
// the mall (seed.json "mallSections"), each with its goods; a goods' list picture is a plain
// coloured PNG and its detail page (mall/goods/<id>.html) a small HTML page, both served here.
// No section has a category page in this stand-in, so categoryType is "0".
package server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MallEndpoints {

    /** The mall part of seed.json. */
    static final class MallSeed {
        List<SeedSection> mallSections = new ArrayList<SeedSection>();
    }

    static final class SeedSection {
        String id;
        String name;
        List<SeedGoods> goods = new ArrayList<SeedGoods>();
    }

    static final class SeedGoods {
        String id;
        String name;
        int points;
        String price;
        String description;
        String colour;
    }

    /** As the app reads it (mall.vo.index.MallIndexInfo). */
    static final class IndexInfo {
        String categoryType = "0";
        List<Section> shopList = new ArrayList<Section>();
    }

    static final class Section {
        String configCommonTypeId;
        String configCommonTypeName;
        List<Goods> goodsList = new ArrayList<Goods>();
    }

    /** As the app reads it (mall.vo.index.GoodsDetail). */
    static final class Goods {
        String goodsId;
        String goodsName;
        String listImg;
        String consumePoint;
        String marketPrice;
        String sortNo;
        String url;
        String shareUrl;
        String shareTitle;
        String shareImg;
        String shareContent;
    }

    private final State state;
    private final MallSeed seed;

    private MallEndpoints(State state) {
        this.state = state;
        this.seed = readSeed();
        for (SeedSection section : seed.mallSections) {
            for (SeedGoods g : section.goods) {
                state.putFile(imagePath(g), "image/png", Png.solid(160, 160, g.colour));
            }
        }
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
        final MallEndpoints m = new MallEndpoints(state);
        routes.put("mall/index.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return Response.ok(request, m.index());
            }
        });
        prefixRoutes.put("mall/goods/", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.goodsPage(request);
            }
        });
    }

    private static String imagePath(SeedGoods g) {
        return "files/mall/goods/" + g.id + ".png";
    }

    private static String pagePath(SeedGoods g) {
        return "mall/goods/" + g.id + ".html";
    }

    IndexInfo index() {
        IndexInfo info = new IndexInfo();
        for (SeedSection s : seed.mallSections) {
            Section section = new Section();
            section.configCommonTypeId = s.id;
            section.configCommonTypeName = s.name;
            int sort = 1;
            for (SeedGoods g : s.goods) {
                Goods goods = new Goods();
                goods.goodsId = g.id;
                goods.goodsName = g.name;
                goods.listImg = state.url(imagePath(g));
                goods.consumePoint = g.points + "积分";
                goods.marketPrice = g.price;
                goods.sortNo = String.valueOf(sort++);
                goods.url = state.url(pagePath(g));
                goods.shareUrl = goods.url;
                goods.shareTitle = g.name;
                goods.shareImg = goods.listImg;
                goods.shareContent = g.description;
                section.goodsList.add(goods);
            }
            info.shopList.add(section);
        }
        return info;
    }

    Response goodsPage(Request request) {
        for (SeedSection s : seed.mallSections) {
            for (SeedGoods g : s.goods) {
                if (request.endpoint.equals(pagePath(g))) {
                    return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(g.name)
                            + "</title></head><body><h1>" + escape(g.name) + "</h1><p>" + g.points + "积分（市场价 "
                            + escape(g.price) + " 元）</p><p>" + escape(g.description) + "</p></body></html>");
                }
            }
        }
        return Response.fail(request, 404, "没有这件商品");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MallSeed readSeed() {
        InputStream in = State.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the classpath");
        }
        MallSeed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), MallSeed.class);
        return seed == null ? new MallSeed() : seed;
    }
}
