// Stand-in for the app server's friend-circle (津友圈) and short-video part: the moments list
// (paged after lastId, by user, topic or "my own"; a private moment only to its publisher), one
// moment, deleting one's own moment, the topics, praising / un-praising a moment or a video,
// comments on a moment (a saved comment or reply then shows in the moment's commentsDatas), and the
// small-video / up-down video lists and details
// (getNewBusinessDetail of a video; of anything else it goes on to getBusinessDetail).
// Moments, topics and videos start from seed.json (friendMoments, friendTopics, friendVideos);
// their pictures are plain coloured PNGs served by the server. Praise and comment calls with
// sourceType 25 (a moment) or on a video's id are answered here; any other goes on to the handler
// that was registered before (the article part).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps moments, topics and videos in in-memory lists built once from the seed, and answers each
 * route through a handler that calls one method of the single instance that register creates and
 * stores in state.friend, so later publish calls add to the same lists through addMoment and
 * addVideo. Every read and change locks that instance. Deleting a moment only sets its removed
 * flag, so its id stays taken and the topic counts skip it. The praise, comment and detail routes
 * wrap whatever handler was registered under the same name earlier, so register must run after
 * that part.
 */
final class FriendEndpoints {

    /** sourceType of a moment in praise and comment calls. */
    static final String SOURCE_TYPE_MOMENT = "25";
    /** Moments, topics and videos sent per page. */
    static final int PAGE = 10;
    /** Comments of a moment carried in its list entry. */
    static final int COMMENTS_IN_LIST = 10;
    /** Separator of the topic names of a moment, as the app splits them. */
    static final String TOPIC_NAME_SEPARATOR = "\u0444\u0438";

    /** The friend-circle part of seed.json. */
    static final class FriendSeed {
        List<SeedTopic> friendTopics = new ArrayList<SeedTopic>();
        List<SeedMoment> friendMoments = new ArrayList<SeedMoment>();
        List<SeedVideo> friendVideos = new ArrayList<SeedVideo>();
    }

    static final class SeedTopic {
        String id;
        String name;
        String description;
        String colour;
    }

    static final class SeedMoment {
        String id;
        String userId;
        String content;
        String place;
        String createTime;
        String topicIds;
        String imageColours;
        String isSetTop;
    }

    static final class SeedVideo {
        String id;
        String userId;
        String title;
        String publisherName;
        String createTime;
        int viewCount;
        String colour;
    }

    static final class Topic {
        String id;
        String name;
        String description;
        /** Server path of the icon; state.url gives its URL once the server runs. */
        String iconPath;
    }

    static final class Comment {
        String replyId;
        String userId;
        String userName;
        String headerImg;
        String content;
        String commentTime;
        String place;
        String passiveReplyUserId = "";
        String passiveReplyName = "";
        String passiveReplyContent = "";
    }

    static final class Moment {
        String id;
        String userId;
        String content;
        String place;
        String createTime;
        String topicIds;
        /** Server paths of the pictures. */
        final List<String> imgPaths = new ArrayList<String>();
        /** Server paths of a published video and its cover ("" for none); 1: wider than high, 2: higher. */
        String videoPath = "";
        String videoImgPath = "";
        int videoImgDirection = 1;
        String isSetTop;
        /** Published with isPrivate 1: listed to its publisher only. */
        boolean isPrivate;
        boolean removed;
        final Set<String> praisedBy = new LinkedHashSet<String>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    static final class Video {
        String id;
        /** The publisher: the videos of a zone's video tab are theirs. */
        String userId;
        String title;
        String publisherName;
        String createTime;
        /** Server paths of the video and its cover. */
        String path;
        String coverPath;
        int viewCount;
        final Set<String> praisedBy = new LinkedHashSet<String>();
    }

    final State state;
    /** Oldest first; lists are sent newest first. */
    final List<Moment> moments = new ArrayList<Moment>();
    final List<Topic> topics = new ArrayList<Topic>();
    private final List<Video> videos = new ArrayList<Video>();
    private int commentCount;

    private FriendEndpoints(State state) {
        this.state = state;
        FriendSeed seed = readSeed();
        for (SeedTopic t : seed.friendTopics) {
            Topic topic = new Topic();
            topic.id = t.id;
            topic.name = t.name;
            topic.description = t.description;
            String path = "files/friend/topic/" + t.id + ".png";
            state.putFile(path, "image/png", Png.solid(64, 64, t.colour));
            topic.iconPath = path;
            topics.add(topic);
        }
        for (SeedMoment m : seed.friendMoments) {
            Moment moment = new Moment();
            moment.id = m.id;
            moment.userId = m.userId;
            moment.content = m.content;
            moment.place = m.place == null ? "" : m.place;
            moment.createTime = m.createTime;
            moment.topicIds = m.topicIds == null ? "" : m.topicIds;
            moment.isSetTop = m.isSetTop == null ? "0" : m.isSetTop;
            if (m.imageColours != null) {
                int n = 0;
                for (String colour : m.imageColours.split(",")) {
                    if (colour.trim().isEmpty()) {
                        continue;
                    }
                    String path = "files/friend/moment/" + m.id + "_" + (++n) + ".png";
                    state.putFile(path, "image/png", Png.solid(160, 120, colour.trim()));
                    moment.imgPaths.add(path);
                }
            }
            moments.add(moment);
        }
        for (SeedVideo v : seed.friendVideos) {
            Video video = new Video();
            video.id = v.id;
            video.userId = v.userId;
            video.title = v.title;
            video.publisherName = v.publisherName;
            video.createTime = v.createTime;
            video.viewCount = v.viewCount;
            String cover = "files/friend/video/" + v.id + ".png";
            state.putFile(cover, "image/png", Png.solid(90, 160, v.colour));
            video.coverPath = cover;
            video.path = "files/friend/video/" + v.id + ".mp4";
            videos.add(video);
        }
    }

    private static FriendSeed readSeed() {
        FriendSeed seed = State.readSeed(FriendSeed.class);
        return seed == null ? new FriendSeed() : seed;
    }

    /**
     * Registers the friend-circle and video endpoints. Call after the article part: doPraise.html
     * and commentSave.html hand the calls that are not about a moment or a video on to it.
     */
    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final FriendEndpoints f = new FriendEndpoints(state);
        state.friend = f;
        final BackendServer.Handler otherPraise = routes.get("doPraise.html");
        final BackendServer.Handler otherComment = routes.get("commentSave.html");
        final BackendServer.Handler otherDetail = routes.get("getBusinessDetail.html");
        routes.put("moments/getMoments.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.getMoments(request);
            }
        });
        routes.put("moments/getMomentsDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.getMomentsDetail(request);
            }
        });
        routes.put("moments/delMomentsInfo.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.delMoment(request);
            }
        });
        routes.put("moments/getMomentsTopicDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.getTopicDetail(request);
            }
        });
        routes.put("doPraise.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws java.io.IOException {
                if (f.isMine(request)) {
                    return f.praise(request, true);
                }
                return otherPraise == null ? Response.fail(request, Response.FAILED, "内容不存在") : otherPraise.handle(request, state);
            }
        });
        routes.put("cancelPraise.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                if (f.isMine(request)) {
                    return f.praise(request, false);
                }
                return Response.fail(request, Response.FAILED, "内容不存在");
            }
        });
        routes.put("commentSave.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws java.io.IOException {
                if (SOURCE_TYPE_MOMENT.equals(request.param("sourceType"))) {
                    return f.commentSave(request);
                }
                return otherComment == null ? Response.fail(request, Response.FAILED, "内容不存在") : otherComment.handle(request, state);
            }
        });
        routes.put("getNewBusinessDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws java.io.IOException {
                if (f.video(request.param("sourceId")) != null) {
                    return f.videoBusinessDetail(request);
                }
                return otherDetail == null ? Response.fail(request, Response.FAILED, "内容不存在") : otherDetail.handle(request, state);
            }
        });
        final BackendServer.Handler otherVideoDetail = routes.get("video/getVideoDetail.html");
        routes.put("video/getVideoDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws java.io.IOException {
                if (f.video(request.param("id")) == null && otherVideoDetail != null) {
                    return otherVideoDetail.handle(request, state);
                }
                return f.videoDetail(request);
            }
        });
        routes.put("video/getSmallVideoDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.videoDetail(request);
            }
        });
        routes.put("video/getSmallVideoList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.smallVideoList(request);
            }
        });
        routes.put("getCorrelation.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.correlation(request);
            }
        });
        routes.put("video/getUpDownVideoList.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.upDownVideoList(request);
            }
        });
    }

    // ---------------------------------------------------------------- users

    /** A praise call about a moment (sourceType 25) or one of the videos. */
    private synchronized boolean isMine(Request request) {
        return SOURCE_TYPE_MOMENT.equals(request.param("sourceType")) || video(request.param("sourceId")) != null;
    }

    // ---------------------------------------------------------------- moments

    /** Adds a moment just published (FriendPublishEndpoints) as the newest, under the next free id. */
    synchronized Moment addMoment(Moment m) {
        int n = moments.size();
        do {
            m.id = "m" + (++n);
        } while (anyWithId(moments, m.id));
        moments.add(m);
        return m;
    }

    /** Adds a short video just published (FriendPublishEndpoints) as the newest, under the next free id. */
    synchronized Video addVideo(Video v) {
        int n = videos.size();
        do {
            v.id = "v" + (++n);
        } while (video(v.id) != null);
        videos.add(v);
        return v;
    }

    private static boolean anyWithId(List<Moment> list, String id) {
        for (Moment m : list) {
            if (m.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether viewer (null: nobody logged in) may see the moment. */
    static boolean visibleTo(Moment m, Seed.User viewer) {
        return !m.removed && (!m.isPrivate || viewer != null && viewer.userId.equals(m.userId));
    }

    synchronized Moment moment(String id) {
        for (Moment m : moments) {
            if (m.id.equals(id) && !m.removed) {
                return m;
            }
        }
        return null;
    }

    /**
     * One page of moments, newest first (pinned ones first on the first page), after lastId:
     * userId gives that user's moments, listType "u" the requesting user's own, topicId those of a
     * topic, isPrivate "1" the private ones; a private moment is listed to its publisher only.
     */
    private Response getMoments(Request request) {
        Seed.User user = state.user(request);
        String userId = request.param("userId");
        if ("u".equals(request.param("listType"))) {
            if (user == null) {
                return Response.notLoggedIn(request);
            }
            userId = user.userId;
        }
        String topicId = request.param("topicId");
        String lastId = request.param("lastId");
        JsonArray list = new JsonArray();
        synchronized (this) {
            List<Moment> ordered = new ArrayList<Moment>();
            for (int i = moments.size() - 1; i >= 0; i--) {
                Moment m = moments.get(i);
                if (!visibleTo(m, user) || (!userId.isEmpty() && !userId.equals(m.userId))
                        || (!topicId.isEmpty() && !hasTopic(m, topicId))
                        || "1".equals(request.param("isPrivate")) && !m.isPrivate) {
                    continue;
                }
                if ("1".equals(m.isSetTop) && userId.isEmpty() && topicId.isEmpty()) {
                    ordered.add(countPinned(ordered), m);
                } else {
                    ordered.add(m);
                }
            }
            boolean started = lastId.isEmpty();
            for (Moment m : ordered) {
                if (!started) {
                    started = m.id.equals(lastId);
                    continue;
                }
                if (list.size() == PAGE) {
                    break;
                }
                list.add(toJson(m, user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    private static int countPinned(List<Moment> ordered) {
        int n = 0;
        while (n < ordered.size() && "1".equals(ordered.get(n).isSetTop)) {
            n++;
        }
        return n;
    }

    static boolean hasTopic(Moment m, String topicId) {
        for (String id : m.topicIds.split(",")) {
            if (id.trim().equals(topicId)) {
                return true;
            }
        }
        return false;
    }

    private Response getMomentsDetail(Request request) {
        Moment m = moment(request.param("id"));
        if (m == null || !visibleTo(m, state.user(request))) {
            return Response.fail(request, Response.FAILED, "动态不存在");
        }
        JsonObject json;
        synchronized (this) {
            json = toJson(m, state.user(request));
        }
        return Response.ok(request, json);
    }

    /** Removes a moment (id); only its publisher may. */
    private Response delMoment(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        synchronized (this) {
            Moment m = moment(request.param("id"));
            if (m == null) {
                return Response.fail(request, Response.FAILED, "动态不存在");
            }
            if (!m.userId.equals(user.userId)) {
                return Response.fail(request, Response.FAILED, "只能删除自己发布的动态");
            }
            m.removed = true;
        }
        return Response.envelope(200, request, Response.OK, "删除成功", null);
    }

    /** A moment as MomentsParamsDataLisInfo reads it, seen by viewer (null: nobody logged in). */
    JsonObject toJson(Moment m, Seed.User viewer) {
        Seed.User author = state.userById(m.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", m.id);
        json.addProperty("rcItemType", 6);
        json.addProperty("userId", m.userId);
        json.addProperty("userNickname", author == null ? "" : author.nickName);
        json.addProperty("userAvatar", author == null ? null : state.url(State.avatarPath(author)));
        json.addProperty("content", m.content);
        StringBuilder imgs = new StringBuilder();
        for (String path : m.imgPaths) {
            if (imgs.length() > 0) {
                imgs.append(',');
            }
            imgs.append(state.url(path));
        }
        json.addProperty("imgs", imgs.toString());
        json.addProperty("videoUrl", m.videoPath.isEmpty() ? "" : state.url(m.videoPath));
        json.addProperty("videoImg", m.videoImgPath.isEmpty() ? "" : state.url(m.videoImgPath));
        json.addProperty("videoImgDirection", m.videoImgDirection);
        json.addProperty("place", m.place);
        json.addProperty("createTime", m.createTime);
        json.addProperty("timestamp", m.createTime);
        json.addProperty("isSetTop", m.isSetTop);
        json.addProperty("status", "3");
        json.addProperty("sourceType", SOURCE_TYPE_MOMENT);
        json.addProperty("isMine", viewer != null && viewer.userId.equals(m.userId) ? "1" : "0");
        json.addProperty("isPraise", viewer != null && m.praisedBy.contains(viewer.userId) ? "1" : "0");
        json.addProperty("praiseCount", String.valueOf(m.praisedBy.size()));
        json.addProperty("replyCount", String.valueOf(m.comments.size()));
        json.addProperty("isShowCommentAndPraise", !m.praisedBy.isEmpty() || !m.comments.isEmpty());
        StringBuilder topicNames = new StringBuilder();
        StringBuilder topicIds = new StringBuilder();
        for (String id : m.topicIds.split(",")) {
            Topic t = topic(id.trim());
            if (t == null) {
                continue;
            }
            if (topicIds.length() > 0) {
                topicIds.append(',');
                topicNames.append(TOPIC_NAME_SEPARATOR);
            }
            topicIds.append(t.id);
            topicNames.append('#').append(t.name).append('#');
        }
        json.addProperty("momentsTopicIds", topicIds.toString());
        json.addProperty("momentsTopicNames", topicNames.toString());
        JsonArray praises = new JsonArray();
        for (String userId : m.praisedBy) {
            Seed.User u = state.userById(userId);
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("nickName", u == null ? "" : u.nickName);
            p.addProperty("sourceUserImage", u == null ? null : state.url(State.avatarPath(u)));
            p.addProperty("sourceId", m.id);
            p.addProperty("sourceType", SOURCE_TYPE_MOMENT);
            praises.add(p);
        }
        json.add("praisesDatas", praises);
        JsonArray comments = new JsonArray();
        for (int i = Math.max(0, m.comments.size() - COMMENTS_IN_LIST); i < m.comments.size(); i++) {
            comments.add(toJson(m.comments.get(i)));
        }
        json.add("commentsDatas", comments);
        return json;
    }

    /** A comment as CommentsDatasInfo reads it. */
    static JsonObject toJson(Comment c) {
        JsonObject json = new JsonObject();
        json.addProperty("replyId", c.replyId);
        json.addProperty("userId", c.userId);
        json.addProperty("userName", c.userName);
        json.addProperty("headerImg", c.headerImg);
        json.addProperty("content", c.content);
        json.addProperty("commentTime", c.commentTime);
        json.addProperty("place", c.place);
        json.addProperty("passiveReplyUserId", c.passiveReplyUserId);
        json.addProperty("passiveReplyName", c.passiveReplyName);
        json.addProperty("passiveReplyContent", c.passiveReplyContent);
        return json;
    }

    /** Praises (praise true) or takes back the praise of a moment or a video; sourceId names it. */
    private Response praise(Request request, boolean praise) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String id = request.param("sourceId");
        synchronized (this) {
            Set<String> praisedBy;
            if (SOURCE_TYPE_MOMENT.equals(request.param("sourceType"))) {
                Moment m = moment(id);
                if (m == null) {
                    return Response.fail(request, Response.FAILED, "动态不存在");
                }
                praisedBy = m.praisedBy;
            } else {
                praisedBy = video(id).praisedBy;
            }
            boolean changed = praise ? praisedBy.add(user.userId) : praisedBy.remove(user.userId);
            JsonObject data = new JsonObject();
            data.addProperty("isSuccess", changed);
            data.addProperty("praiseCount", String.valueOf(praisedBy.size()));
            String message = praise ? (changed ? "点赞成功" : "已点赞") : (changed ? "取消点赞成功" : "未点赞");
            return Response.envelope(200, request, changed ? Response.OK : Response.FAILED, message, data);
        }
    }

    /** Saves a comment on a moment (sourceId), or a reply when replyId names one of its comments. */
    private Response commentSave(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入评论内容");
        }
        if (content.length() > 500) {
            return Response.fail(request, Response.FAILED, "评论不能超过500字");
        }
        synchronized (this) {
            Moment m = moment(request.param("sourceId"));
            if (m == null) {
                return Response.fail(request, Response.FAILED, "动态不存在");
            }
            Comment answered = null;
            String replyId = request.param("replyId");
            if (!replyId.isEmpty()) {
                for (Comment c : m.comments) {
                    if (c.replyId.equals(replyId)) {
                        answered = c;
                    }
                }
                if (answered == null) {
                    return Response.fail(request, Response.FAILED, "回复的评论不存在");
                }
            }
            Comment comment = new Comment();
            comment.replyId = "fc" + (++commentCount);
            comment.userId = user.userId;
            comment.userName = user.nickName;
            comment.headerImg = state.url(State.avatarPath(user));
            comment.content = content;
            comment.commentTime = State.now();
            comment.place = request.param("place");
            if (answered != null) {
                comment.passiveReplyUserId = answered.userId;
                comment.passiveReplyName = answered.userName;
                comment.passiveReplyContent = answered.content;
            }
            m.comments.add(comment);
            JsonObject data = new JsonObject();
            data.addProperty("isSuccess", true);
            data.addProperty("isCheck", "0");
            data.addProperty("status", "3");
            data.addProperty("replyId", comment.replyId);
            return Response.envelope(200, request, Response.OK, "评论成功", data);
        }
    }

    // ---------------------------------------------------------------- topics

    private synchronized Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Response getTopicDetail(Request request) {
        Topic t = topic(request.param("id"));
        if (t == null) {
            return Response.fail(request, Response.FAILED, "话题不存在");
        }
        return Response.ok(request, toJson(t));
    }

    synchronized JsonObject toJson(Topic t) {
        int count = 0;
        for (Moment m : moments) {
            if (!m.removed && hasTopic(m, t.id)) {
                count++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", t.id);
        json.addProperty("name", t.name);
        json.addProperty("description", t.description);
        json.addProperty("icon", state.url(t.iconPath));
        json.addProperty("listImgUrl", state.url(t.iconPath));
        json.addProperty("momentsInfoCount", String.valueOf(count));
        return json;
    }

    // ---------------------------------------------------------------- videos

    private synchronized Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Response videoDetail(Request request) {
        Video v = video(request.param("id"));
        if (v == null) {
            return Response.fail(request, Response.FAILED, "视频不存在");
        }
        JsonObject json;
        synchronized (this) {
            json = toJson(v, state.user(request));
        }
        return Response.ok(request, json);
    }

    /** The detail counts of a video (sourceId) as BusinessDetailEntity reads them. */
    private Response videoBusinessDetail(Request request) {
        Seed.User user = state.user(request);
        JsonObject json = new JsonObject();
        synchronized (this) {
            Video v = video(request.param("sourceId"));
            json.addProperty("id", v.id);
            json.addProperty("detailTitle", v.title);
            json.addProperty("shareTitle", v.title);
            json.addProperty("shareImgUrl", state.url(v.coverPath));
            json.addProperty("praiseCount", String.valueOf(v.praisedBy.size()));
            json.addProperty("replyCount", "0");
            json.addProperty("isPraised", user != null && v.praisedBy.contains(user.userId));
        }
        return Response.ok(request, json);
    }

    /**
     * getCorrelation.html for a video (id): the other videos, newest first, at most PAGE, as
     * NewListItemDataClass items (type "3") in data.dataList.
     */
    private Response correlation(Request request) {
        String id = request.param("id");
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (int i = videos.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                Video v = videos.get(i);
                if (v.id.equals(id)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", v.id);
                item.addProperty("title", v.title);
                item.addProperty("type", "3");
                item.addProperty("onlineDate", v.createTime);
                item.addProperty("viewCount", String.valueOf(v.viewCount));
                item.addProperty("replyCount", "0");
                item.addProperty("videoUrl", state.url(v.path));
                item.addProperty("images", state.url(v.coverPath));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    /**
     * Small videos, newest first, PAGE at a time after lastId; videoType 2 or 3 (a zone's video tab,
     * as MyZoneActivity names its own and another user's zone) gives only those of userId.
     */
    private Response smallVideoList(Request request) {
        Seed.User user = state.user(request);
        String lastId = request.param("lastId");
        String videoType = request.param("videoType");
        String owner = "2".equals(videoType) || "3".equals(videoType) ? request.param("userId") : null;
        JsonArray list = new JsonArray();
        synchronized (this) {
            boolean started = lastId.isEmpty();
            for (int i = videos.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                Video v = videos.get(i);
                if (!started) {
                    started = v.id.equals(lastId);
                    continue;
                }
                if (owner == null || owner.equals(v.userId)) {
                    list.add(toJson(v, user));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    /**
     * The up-down feed in its stored order: up to PAGE videos after lastId (direction FORWARD) or
     * before it (BACKWARD); an empty or unknown lastId gives the first page.
     */
    private Response upDownVideoList(Request request) {
        Seed.User user = state.user(request);
        boolean backward = "BACKWARD".equals(request.param("direction"));
        JsonArray list = new JsonArray();
        synchronized (this) {
            int at = -1;
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).id.equals(request.param("lastId"))) {
                    at = i;
                }
            }
            if (at == -1) {
                for (int i = 0; i < videos.size() && i < PAGE; i++) {
                    list.add(toJson(videos.get(i), user));
                }
            } else if (backward) {
                for (int i = Math.max(0, at - PAGE); i < at; i++) {
                    list.add(toJson(videos.get(i), user));
                }
            } else {
                for (int i = at + 1; i < videos.size() && list.size() < PAGE; i++) {
                    list.add(toJson(videos.get(i), user));
                }
            }
        }
        return Response.ok(request, list);
    }

    /** A video as NewsEntity reads it. */
    private JsonObject toJson(Video v, Seed.User viewer) {
        boolean praised = viewer != null && v.praisedBy.contains(viewer.userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", v.id);
        json.addProperty("informationId", v.id);
        json.addProperty("sourceId", v.id);
        json.addProperty("sourceType", "10");
        json.addProperty("title", v.title);
        json.addProperty("synopsis", v.title);
        json.addProperty("url", state.url(v.path));
        json.addProperty("images", state.url(v.coverPath));
        json.addProperty("shareImgUrl", state.url(v.coverPath));
        json.addProperty("publisherName", v.publisherName);
        json.addProperty("praiseCount", String.valueOf(v.praisedBy.size()));
        json.addProperty("replyCount", "0");
        json.addProperty("viewCountStr", v.viewCount + "次播放");
        json.addProperty("isPraised", praised ? 1 : 0);
        json.addProperty("thumbsUpState", praised ? 1 : 0);
        return json;
    }
}
