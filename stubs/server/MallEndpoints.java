// Stand-in for the app server's points-mall front page: mall/index.html answers the sections of
// the mall (seed.json "mallSections"), each with its goods; a goods' list picture is a plain
// coloured PNG and its detail page (mall/goods/<id>.html) a small HTML page, both served here.
// No section has a category page in this stand-in, so categoryType is "0".
// The exchange part (rest): a section's goods page by page (mall/moreCategory.html), the mall's
// explanation page, the user's delivery addresses, redeeming a goods with the user's points
// (kept by ProfileEndpoints: too few points, no exchange) and the log of the user's exchanges.
package server;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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
        routes.put("mall/mainInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return Response.ok(request, state.url("mall/info.html"));
            }
        });
        routes.put("mall/info.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城说明</title></head><body>"
                        + "<h1>商城说明</h1><p>签到、阅读文章可得积分，积分可在商城兑换商品；兑换后积分即扣除。</p></body></html>");
            }
        });
        routes.put("mall/moreCategory.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.moreCategory(request);
            }
        });
        routes.put("mall/promptlyConsume.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.promptlyConsume(request);
            }
        });
        routes.put("mall/confirmConsume.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.confirmConsume(request);
            }
        });
        routes.put("mall/consumeLog.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.consumeLog(request);
            }
        });
        routes.put("mall/addrList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.addrList(request);
            }
        });
        routes.put("mall/saveAddr.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.saveAddr(request);
            }
        });
        routes.put("mall/deleteAddr.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.deleteAddr(request);
            }
        });
        routes.put("mall/setDefaultAddr.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.setDefaultAddr(request);
            }
        });
        prefixRoutes.put("mall/exchange/", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return m.exchangePage(request);
            }
        });
    }

    // ---- exchange (rest) ----

    /** Goods of a category page. */
    private static final int PAGE_SIZE = 10;
    /** Where a picked-up goods is fetched. */
    private static final String PICK_UP_ADDRESS = "丰都县名山街道商城服务点";

    /** As the app reads it (mall.vo.AddrInfo). */
    static final class Addr {
        String id;
        String recivier;
        String cellphone;
        String fullAddress;
        String postcode;
        String isDefault = "0";
    }

    /** As the app reads it (mall.vo.ExchangeRecords.ExchangeInfo). */
    static final class Exchange {
        String id;
        String consumeTime;
        String goodsName;
        String consumePoint;
        String surplusPoint;
        String receiveStatus = "0";
        String receiveWays;
        int expressWay = 1;
        String expressCompany;
        String expressNumber;
        String shopGoodsStatus = "1";
        String successUrl;
        String detailsUrl;
        transient String address;
    }

    /** userId to the user's addresses, oldest first. */
    private final Map<String, List<Addr>> addresses = new HashMap<String, List<Addr>>();
    /** userId to the user's exchanges, newest first. */
    private final Map<String, List<Exchange>> exchanges = new HashMap<String, List<Exchange>>();
    private int addrCount;
    private int exchangeCount;

    private SeedGoods goods(String goodsId) {
        for (SeedSection s : seed.mallSections) {
            for (SeedGoods g : s.goods) {
                if (g.id.equals(goodsId)) {
                    return g;
                }
            }
        }
        return null;
    }

    private Goods listGoods(SeedGoods g, int sortNo) {
        Goods goods = new Goods();
        goods.goodsId = g.id;
        goods.goodsName = g.name;
        goods.listImg = state.url(imagePath(g));
        goods.consumePoint = g.points + "积分";
        // the category lists read the market price in fen
        goods.marketPrice = String.valueOf(new java.math.BigDecimal(g.price).movePointRight(2).intValue());
        goods.sortNo = String.valueOf(sortNo);
        goods.url = state.url(pagePath(g));
        goods.shareUrl = goods.url;
        goods.shareTitle = g.name;
        goods.shareImg = goods.listImg;
        goods.shareContent = g.description;
        return goods;
    }

    /**
     * A category's goods after lastId: sortType "0" fewest points first, "1" most points first,
     * none the section's own order.
     */
    Response moreCategory(Request request) {
        String typeId = request.param("configCommonTypeId");
        List<SeedGoods> chosen = new ArrayList<SeedGoods>();
        for (SeedSection s : seed.mallSections) {
            if (s.id.equals(typeId)) {
                chosen.addAll(s.goods);
            }
        }
        final String sortType = request.param("sortType");
        if ("0".equals(sortType) || "1".equals(sortType)) {
            Collections.sort(chosen, new Comparator<SeedGoods>() {
                @Override
                public int compare(SeedGoods a, SeedGoods b) {
                    int diff = a.points - b.points;
                    return "0".equals(sortType) ? diff : -diff;
                }
            });
        }
        List<Goods> all = new ArrayList<Goods>();
        int sort = 1;
        for (SeedGoods g : chosen) {
            all.add(listGoods(g, sort++));
        }
        int from = 0;
        String lastId = request.param("lastId");
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).goodsId.equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("shopList", all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
        return Response.ok(request, data);
    }

    private synchronized List<Addr> addrsOf(String userId) {
        List<Addr> list = addresses.get(userId);
        if (list == null) {
            list = new ArrayList<Addr>();
            addresses.put(userId, list);
        }
        return list;
    }

    private synchronized List<Exchange> exchangesOf(String userId) {
        List<Exchange> list = exchanges.get(userId);
        if (list == null) {
            list = new ArrayList<Exchange>();
            exchanges.put(userId, list);
        }
        return list;
    }

    private synchronized Addr addr(String userId, String addressId) {
        for (Addr a : addrsOf(userId)) {
            if (a.id.equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** The goods to redeem with the user's default address; every goods can be posted or picked up. */
    synchronized Response promptlyConsume(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        SeedGoods g = goods(request.param("goodsId"));
        if (g == null) {
            return Response.fail(request, Response.FAILED, "没有这件商品");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("goodsId", g.id);
        data.put("goodsName", g.name);
        data.put("goodsImageUrl", state.url(imagePath(g)));
        data.put("consumePoint", String.valueOf(g.points));
        data.put("receiveWaysStr", "0");
        data.put("receiveAddr", PICK_UP_ADDRESS);
        data.put("expressWay", 1);
        for (Addr a : addrsOf(user.userId)) {
            if ("1".equals(a.isDefault)) {
                data.put("addressId", a.id);
                data.put("recivier", a.recivier);
                data.put("cellphone", a.cellphone);
                data.put("fullAddress", a.fullAddress);
                data.put("postcode", a.postcode);
            }
        }
        return Response.ok(request, data);
    }

    /** Redeems: receiveWay "1" pick-up, "2" post (to one of the user's addresses); data is the success page. */
    synchronized Response confirmConsume(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        SeedGoods g = goods(request.param("goodsId"));
        if (g == null) {
            return Response.fail(request, Response.FAILED, "没有这件商品");
        }
        String way = request.param("receiveWay");
        if (!"1".equals(way) && !"2".equals(way)) {
            return Response.fail(request, Response.FAILED, "请选择领取方式");
        }
        Addr addr = addr(user.userId, request.param("addressId"));
        if ("2".equals(way) && addr == null) {
            return Response.fail(request, Response.FAILED, "请选择收货地址");
        }
        if (state.profile == null || !state.profile.spendPoints(user.userId, g.points)) {
            return Response.fail(request, Response.FAILED, "积分不足");
        }
        Exchange e = new Exchange();
        e.id = String.valueOf(++exchangeCount);
        e.consumeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        e.goodsName = g.name;
        e.consumePoint = String.valueOf(g.points);
        e.surplusPoint = String.valueOf(state.profile.pointsTotal(user.userId));
        e.receiveWays = way;
        e.address = "2".equals(way) ? addr.recivier + " " + addr.cellphone + " " + addr.fullAddress : PICK_UP_ADDRESS;
        e.successUrl = state.url("mall/exchange/" + e.id + ".html");
        e.detailsUrl = e.successUrl;
        exchangesOf(user.userId).add(0, e);
        return Response.ok(request, e.successUrl);
    }

    /** The user's exchanges after lastId, newest first. */
    synchronized Response consumeLog(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        List<Exchange> all = exchangesOf(user.userId);
        int from = 0;
        String lastId = request.param("lastId");
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id.equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return Response.ok(request, new ArrayList<Exchange>(
                all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))));
    }

    /** The page of one exchange of anyone who knows its number. */
    synchronized Response exchangePage(Request request) {
        for (List<Exchange> list : exchanges.values()) {
            for (Exchange e : list) {
                if (request.endpoint.equals("mall/exchange/" + e.id + ".html")) {
                    return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>兑换成功</title></head><body>"
                            + "<h1>兑换成功</h1><p>" + Response.escape(e.goodsName) + "，消耗积分 " + e.consumePoint + "，剩余积分 "
                            + e.surplusPoint + "</p><p>" + ("1".equals(e.receiveWays) ? "上门自取：" : "邮寄至：")
                            + Response.escape(e.address) + "</p></body></html>");
                }
            }
        }
        return Response.fail(request, 404, "没有这条兑换记录");
    }

    synchronized Response addrList(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        return Response.ok(request, new ArrayList<Addr>(addrsOf(user.userId)));
    }

    /** Adds an address (no addressId) or changes one; the user's first address is the default. */
    synchronized Response saveAddr(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String name = request.param("recivier");
        String phone = request.param("cellphone");
        String full = request.param("fullAddress");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()
                || full == null || full.trim().isEmpty()) {
            return Response.fail(request, Response.FAILED, "请填写收货人、电话和地址");
        }
        String addressId = request.param("addressId");
        Addr a;
        if (addressId == null || addressId.isEmpty()) {
            a = new Addr();
            a.id = String.valueOf(++addrCount);
            if (addrsOf(user.userId).isEmpty()) {
                a.isDefault = "1";
            }
            addrsOf(user.userId).add(a);
        } else {
            a = addr(user.userId, addressId);
            if (a == null) {
                return Response.fail(request, Response.FAILED, "没有这个地址");
            }
        }
        a.recivier = name.trim();
        a.cellphone = phone.trim();
        a.fullAddress = full.trim();
        a.postcode = request.param("postcode") == null ? "" : request.param("postcode").trim();
        return Response.ok(request, a);
    }

    /** Deletes an address; when it was the default, the oldest one left becomes the default. */
    synchronized Response deleteAddr(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        Addr a = addr(user.userId, request.param("addressId"));
        if (a == null) {
            return Response.fail(request, Response.FAILED, "没有这个地址");
        }
        List<Addr> list = addrsOf(user.userId);
        list.remove(a);
        if ("1".equals(a.isDefault) && !list.isEmpty()) {
            list.get(0).isDefault = "1";
        }
        return Response.ok(request, null);
    }

    synchronized Response setDefaultAddr(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        Addr chosen = addr(user.userId, request.param("addressId"));
        if (chosen == null) {
            return Response.fail(request, Response.FAILED, "没有这个地址");
        }
        for (Addr a : addrsOf(user.userId)) {
            a.isDefault = a == chosen ? "1" : "0";
        }
        return Response.ok(request, null);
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
                    return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Response.escape(g.name)
                            + "</title></head><body><h1>" + Response.escape(g.name) + "</h1><p>" + g.points + "积分（市场价 "
                            + Response.escape(g.price) + " 元）</p><p>" + Response.escape(g.description) + "</p></body></html>");
                }
            }
        }
        return Response.fail(request, 404, "没有这件商品");
    }

    private static MallSeed readSeed() {
        MallSeed seed = State.readSeed(MallSeed.class);
        return seed == null ? new MallSeed() : seed;
    }
}
