// Stand-in for the app server's friend-circle part (see FriendEndpoints): the endpoints of a user's zone and
// of a moment's detail page, computed from the request and the server's state: the zone's cover (read, and
// set by its owner: the picture comes as Base64 text and is stored and served), the comments of a moment
// paged on after lastReplyId (comments.html with sourceType 25), and a moment's share details
// (getNewBusinessDetail.html with sourceType 25) with the share page they point at. The moments are
// FriendEndpoints' (state.friend); calls about anything else go on to the handler registered before.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FriendZoneEndpoints {

    /** Comments sent per page. */
    static final int COMMENT_PAGE = 10;
    /** Characters of a moment's text used as its share title. */
    static final int SHARE_TITLE_LENGTH = 30;

    private final State state;
    /** userId to the URL of that user's zone cover. */
    private final Map<String, String> covers = new HashMap<String, String>();
    private int coverCount;

    private FriendZoneEndpoints(State state) {
        this.state = state;
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
        final FriendZoneEndpoints z = new FriendZoneEndpoints(state);
        routes.put("moments/selectUserCover.html", (request, s) -> z.cover(request));
        routes.put("moments/addUserCover.html", (request, s) -> z.addCover(request));
        final BackendServer.Handler otherComments = routes.get("comments.html");
        routes.put("comments.html", (request, s) -> isAboutMoment(request) || otherComments == null
                ? z.comments(request) : otherComments.handle(request, s));
        final BackendServer.Handler otherDetail = routes.get("getNewBusinessDetail.html");
        routes.put("getNewBusinessDetail.html", (request, s) -> isAboutMoment(request) || otherDetail == null
                ? z.shareDetail(request) : otherDetail.handle(request, s));
        prefixRoutes.put("moments/share/", (request, s) -> z.sharePage(request));
    }

    private static boolean isAboutMoment(Request request) {
        return FriendEndpoints.SOURCE_TYPE_MOMENT.equals(request.param("sourceType"));
    }

    /** The moment a comments or share call (sourceType 25, sourceId) is about; null for none. */
    private FriendEndpoints.Moment momentOf(Request request) {
        if (!isAboutMoment(request) || state.friend == null) {
            return null;
        }
        return state.friend.moment(request.param("sourceId"));
    }

    // ---------------------------------------------------------------- zone cover

    /** The cover of userId's zone ("" = the requesting user's); data null while none was set. */
    private Response cover(Request request) {
        String userId = request.param("userId");
        if (userId.isEmpty()) {
            Seed.User user = state.user(request);
            if (user == null) {
                return Response.ok(request, null);
            }
            userId = user.userId;
        }
        synchronized (this) {
            return Response.ok(request, covers.get(userId));
        }
    }

    /** Sets the requesting user's cover: imgUrl is the picture as Base64 text (or a URL); answers its URL. */
    private Response addCover(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String img = request.param("imgUrl").trim();
        if (img.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请选择封面图片");
        }
        String url;
        if (img.startsWith("http://") || img.startsWith("https://")) {
            url = img;
        } else {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img);
            } catch (IllegalArgumentException e) {
                return Response.fail(request, Response.FAILED, "图片数据无效");
            }
            if (bytes.length == 0) {
                return Response.fail(request, Response.FAILED, "图片数据无效");
            }
            boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            String path;
            synchronized (this) {
                path = "files/friend/cover/" + user.userId + "_" + (++coverCount) + (png ? ".png" : ".jpg");
            }
            state.putFile(path, png ? "image/png" : "image/jpeg", bytes);
            url = state.url(path);
        }
        synchronized (this) {
            covers.put(user.userId, url);
        }
        return Response.envelope(200, request, Response.OK, "设置封面成功", url);
    }

    // ---------------------------------------------------------------- a moment's comments

    /**
     * The comments of moment sourceId in the order they were made, COMMENT_PAGE at a time after
     * lastReplyId ("" = from the first); an unknown lastReplyId gives none.
     */
    private Response comments(Request request) {
        FriendEndpoints.Moment m = momentOf(request);
        if (m == null) {
            return Response.fail(request, Response.FAILED, "动态不存在");
        }
        String last = request.param("lastReplyId");
        JsonArray list = new JsonArray();
        synchronized (state.friend) {
            boolean started = last.isEmpty();
            for (FriendEndpoints.Comment c : m.comments) {
                if (!started) {
                    started = c.replyId.equals(last);
                    continue;
                }
                if (list.size() == COMMENT_PAGE) {
                    break;
                }
                list.add(FriendEndpoints.toJson(c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    // ---------------------------------------------------------------- sharing a moment

    /** The counts and share texts of moment sourceId as BusinessDetailEntity reads them. */
    private Response shareDetail(Request request) {
        FriendEndpoints.Moment m = momentOf(request);
        if (m == null) {
            return Response.fail(request, Response.FAILED, "动态不存在");
        }
        Seed.User author = state.userById(m.userId);
        String url = state.url("moments/share/" + m.id + ".html");
        JsonObject data = new JsonObject();
        synchronized (state.friend) {
            String title = m.content == null || m.content.trim().isEmpty() ? "津友圈动态"
                    : m.content.trim().length() > SHARE_TITLE_LENGTH ? m.content.trim().substring(0, SHARE_TITLE_LENGTH) + "…"
                    : m.content.trim();
            data.addProperty("id", m.id);
            data.addProperty("detailTitle", title);
            data.addProperty("praiseCount", String.valueOf(m.praisedBy.size()));
            data.addProperty("replyCount", String.valueOf(m.comments.size()));
            data.addProperty("shareTitle", title);
            data.addProperty("shareDescription", (author == null ? "" : author.nickName + ": ") + (m.content == null ? "" : m.content));
            data.addProperty("shareImgUrl", !m.imgPaths.isEmpty() ? state.url(m.imgPaths.get(0))
                    : author == null ? "" : state.url(State.avatarPath(author)));
            data.addProperty("shareUrl", url);
            data.addProperty("shareUrlQQ", url);
            data.addProperty("shareUrlQzone", url);
            data.addProperty("shareUrlWx", url);
            data.addProperty("shareUrlWxMoments", url);
            data.addProperty("shareUrlWeibo", url);
        }
        return Response.ok(request, data);
    }

    /** moments/share/<id>.html: the moment's author, time, text and pictures as a web page. */
    private Response sharePage(Request request) {
        String id = request.endpoint.substring("moments/share/".length()).replaceAll("\\.html$", "");
        FriendEndpoints.Moment m = state.friend == null ? null : state.friend.moment(id);
        if (m == null) {
            return Response.envelope(404, request, Response.FAILED, "动态不存在", null);
        }
        Seed.User author = state.userById(m.userId);
        StringBuilder html = new StringBuilder();
        synchronized (state.friend) {
            html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                    .append("<title>津友圈</title></head><body>")
                    .append("<p id=\"author\">").append(Response.escape(author == null ? "" : author.nickName)).append(" · ")
                    .append(Response.escape(m.createTime)).append("</p>")
                    .append("<p id=\"content\">").append(Response.escape(m.content)).append("</p>");
            List<String> paths = m.imgPaths;
            for (String path : paths) {
                html.append("<p><img style=\"max-width:100%\" src=\"").append(Response.escape(state.url(path))).append("\" alt=\"\"></p>");
            }
            html.append("<p id=\"counts\">赞 ").append(m.praisedBy.size()).append(" · 评论 ").append(m.comments.size())
                    .append("</p></body></html>");
        }
        return Response.html(html.toString());
    }
}
