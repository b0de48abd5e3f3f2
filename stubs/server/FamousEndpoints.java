// Stand-in for the app server's famous-account column (rest): mj/columnList.html lists what one
// account (a seed user) has written, newest first: the user's moments of seed.json
// "friendMoments" as articles without pictures; each article page (mj/article/<id>.html) is
// served here.
package server;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves one account's column from the moments in seed.json, which are read once when register
 * builds the single instance both handlers share. columnList finds the author from the userId
 * parameter, keeps that user's moments newest first and turns each into an Item linking to its
 * article page. article matches the request endpoint against the same pagePath to render that
 * moment as HTML.
 */
final class FamousEndpoints {

    static final class FamousSeed {
        List<SeedMoment> friendMoments = new ArrayList<SeedMoment>();
    }

    static final class SeedMoment {
        String id;
        String userId;
        String content;
        String createTime;
    }

    /** As the app reads it (famous.dataclass.MJListItem): a row without pictures. */
    static final class Item {
        long id;
        long sortNo;
        int listViewType = 0;
        int contextType = 0;
        String title;
        String avatar;
        String nickname;
        String onlineDate;
        String onlineTime;
        String viewCount = "0";
        String url;
        String shareUrl;
        String shareTitle;
        String synopsis;
    }

    private final State state;
    private final FamousSeed seed;

    private FamousEndpoints(State state) {
        this.state = state;
        this.seed = readSeed();
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
        final FamousEndpoints f = new FamousEndpoints(state);
        routes.put("mj/columnList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.columnList(request);
            }
        });
        prefixRoutes.put("mj/article/", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.article(request);
            }
        });
    }

    /**
     * columnList builds links with this and article looks pages up by it, so both always agree; an
     * id "7" gives "mj/article/7.html".
     */
    private static String pagePath(SeedMoment m) {
        return "mj/article/" + m.id + ".html";
    }

    Response columnList(Request request) {
        Seed.User author = state.userById(request.param("userId"));
        if (author == null) {
            return Response.fail(request, Response.FAILED, "没有这个账号");
        }
        List<SeedMoment> own = new ArrayList<SeedMoment>();
        for (SeedMoment m : seed.friendMoments) {
            if (author.userId.equals(m.userId)) {
                own.add(m);
            }
        }
        // createTime is compared as text, which orders by time only while all values share one
        // zero-padded layout.
        Collections.sort(own, new Comparator<SeedMoment>() {
            @Override
            public int compare(SeedMoment a, SeedMoment b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        List<Item> items = new ArrayList<Item>();
        // id and sortNo are the 1-based position in this sorted list, not the moment's own id: the
        // third-newest moment gets 3 for both.
        int sort = 1;
        for (SeedMoment m : own) {
            Item item = new Item();
            item.id = sort;
            item.sortNo = sort++;
            item.title = m.content;
            item.synopsis = m.content;
            item.nickname = author.nickName;
            item.avatar = state.url(State.avatarPath(author));
            // Takes the first ten characters, the length of a yyyy-MM-dd date part; shorter values
            // pass through whole.
            item.onlineDate = m.createTime.length() >= 10 ? m.createTime.substring(0, 10) : m.createTime;
            item.onlineTime = m.createTime;
            item.url = state.url(pagePath(m));
            item.shareUrl = item.url;
            item.shareTitle = m.content;
            items.add(item);
        }
        return Response.ok(request, items);
    }

    Response article(Request request) {
        // Scans every author's moments, so an article path works without its column being listed
        // first; an unknown path gives a 404 envelope.
        for (SeedMoment m : seed.friendMoments) {
            if (request.endpoint.equals(pagePath(m))) {
                Seed.User author = state.userById(m.userId);
                // Content, nickname and time are escaped before going into the page; an author who
                // is not found shows an empty name.
                return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Response.escape(m.content)
                        + "</title></head><body><p>" + Response.escape(author == null ? "" : author.nickName) + " · "
                        + Response.escape(m.createTime) + "</p><p>" + Response.escape(m.content) + "</p></body></html>");
            }
        }
        return Response.fail(request, 404, "没有这篇文章");
    }

    /**
     * A missing seed gives an empty column, so columnList answers any known user with an empty
     * list.
     */
    private static FamousSeed readSeed() {
        FamousSeed seed = State.readSeed(FamousSeed.class);
        return seed == null ? new FamousSeed() : seed;
    }
}
