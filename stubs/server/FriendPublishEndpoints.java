// Stand-in for the app server's friend-circle part (see FriendEndpoints): the endpoints of one more area of
// screens, computed from the request and the server's state. Publishing: a moment (text, pictures or a video
// uploaded to the object store before) becomes the newest moment of the moments list, a short video the newest
// of the small-video list. Pictures and videos must be files this server stores (its object store or uploads).
package server;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Map;

final class FriendPublishEndpoints {

    /** The longest moment text taken. */
    static final int MAX_CONTENT = 2000;

    private final State state;

    private FriendPublishEndpoints(State state) {
        this.state = state;
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final FriendPublishEndpoints p = new FriendPublishEndpoints(state);
        routes.put("moments/sendMomentsInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.sendMoment(request);
            }
        });
        routes.put("video/saveVideoInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.saveVideo(request);
            }
        });
    }

    /**
     * The path on this server of a file URL this server stores (an object-store or uploaded file), whatever
     * loopback name the URL uses; null for anything else.
     */
    private String storedPath(String url) {
        String api = state.url("."); // "http://127.0.0.1:<port>/<root>/."
        URI root = URI.create(api.substring(0, api.length() - 1));
        URI uri;
        try {
            uri = URI.create(url.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        String host = uri.getHost();
        boolean local = host != null && (host.equals(root.getHost()) || host.equals("localhost") || host.equals("127.0.0.1"));
        if (!local || uri.getPort() != root.getPort() || uri.getPath() == null || !uri.getPath().startsWith(root.getPath())) {
            return null;
        }
        String path = uri.getPath().substring(root.getPath().length());
        return state.file(path) == null ? null : path;
    }

    /**
     * sendMomentsInfo.html: content, place, momentsTopicIds (",t1,"), imgs (comma-separated picture URLs) or
     * videoUrl with its cover videoImg and videoImgDirection; isPrivate "1" keeps it to its publisher. Text or a
     * picture or a video is needed.
     */
    private Response sendMoment(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        FriendEndpoints friend = state.friend;
        String content = request.param("content").trim();
        if (content.length() > MAX_CONTENT) {
            return Response.fail(request, Response.FAILED, "内容不能超过" + MAX_CONTENT + "字");
        }
        FriendEndpoints.Moment m = new FriendEndpoints.Moment();
        for (String url : request.param("imgs").split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            String path = storedPath(url);
            if (path == null) {
                return Response.fail(request, Response.FAILED, "图片未上传成功，请重新发布");
            }
            m.imgPaths.add(path);
        }
        String videoUrl = request.param("videoUrl").trim();
        if (!videoUrl.isEmpty()) {
            String path = storedPath(videoUrl);
            if (path == null) {
                return Response.fail(request, Response.FAILED, "视频未上传成功，请重新发布");
            }
            m.videoPath = path;
            // a cover whose upload has not come back yet leaves the moment without one
            String cover = storedPath(request.param("videoImg"));
            m.videoImgPath = cover == null ? "" : cover;
            m.videoImgDirection = "2".equals(request.param("videoImgDirection")) ? 2 : 1;
        }
        if (content.isEmpty() && m.imgPaths.isEmpty() && videoUrl.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入内容或添加图片");
        }
        StringBuilder topicIds = new StringBuilder();
        for (String id : request.param("momentsTopicIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (topicIds.length() > 0) {
                topicIds.append(',');
            }
            topicIds.append(id.trim());
        }
        m.userId = user.userId;
        m.content = content;
        m.place = request.param("place").trim();
        m.createTime = State.now();
        m.topicIds = topicIds.toString();
        m.isSetTop = "0";
        m.isPrivate = "1".equals(request.param("isPrivate"));
        friend.addMoment(m);
        JsonObject data = new JsonObject();
        data.addProperty("id", m.id);
        data.addProperty("isSuccess", true);
        return Response.envelope(200, request, Response.OK, "发布成功", data);
    }

    /** saveVideoInfo.html: title, videoUrl and its cover videoImg, both stored on this server. */
    private Response saveVideo(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String title = request.param("title").trim();
        if (title.isEmpty()) {
            return Response.fail(request, Response.FAILED, "视频描述不能为空");
        }
        String path = storedPath(request.param("videoUrl"));
        if (path == null) {
            return Response.fail(request, Response.FAILED, "视频未上传成功，请重新发布");
        }
        String cover = storedPath(request.param("videoImg"));
        if (cover == null) {
            return Response.fail(request, Response.FAILED, "封面未上传成功，请重新发布");
        }
        FriendEndpoints.Video v = new FriendEndpoints.Video();
        v.userId = user.userId;
        v.title = title;
        v.publisherName = user.nickName;
        v.createTime = State.now();
        v.path = path;
        v.coverPath = cover;
        v.viewCount = 0;
        state.friend.addVideo(v);
        JsonObject data = new JsonObject();
        data.addProperty("id", v.id);
        return Response.envelope(200, request, Response.OK, "", data);
    }
}
