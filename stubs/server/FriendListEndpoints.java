// Stand-in for the app server's friend-circle part (see FriendEndpoints): the topic list screen and the
// moments lists of a topic. Topic categories (moments/topicInfoTypes.html) come from seed.json
// (friendTopicTypes, each naming its topics); the topic list (moments/getMomentsTopic.html) is filtered by
// name and category and sorted by "order" (c recommended: stored order, h hottest: most moments first,
// n newest: latest added first), each with its moments' picture count; the moments list
// (moments/getMoments.html) of listType "t-h" gives a topic's moments with the most comments first.
// The moments and topics are FriendEndpoints' own.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FriendListEndpoints {

    /** The topic categories of seed.json. */
    static final class TypeSeed {
        List<TopicType> friendTopicTypes = new ArrayList<TopicType>();
    }

    static final class TopicType {
        String id;
        String name;
        /** Comma-separated ids of the topics of this category. */
        String topicIds;

        boolean holds(String topicId) {
            for (String id : topicIds.split(",")) {
                if (id.trim().equals(topicId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final List<TopicType> types;
    private final FriendEndpoints friend;

    private FriendListEndpoints(List<TopicType> types, FriendEndpoints friend) {
        this.types = types;
        this.friend = friend;
    }

    private static List<TopicType> readTypes() {
        TypeSeed seed = State.readSeed(TypeSeed.class);
        return seed == null || seed.friendTopicTypes == null ? new ArrayList<TopicType>() : seed.friendTopicTypes;
    }

    /** Call after FriendEndpoints: the topic list and the moments list replace or wrap its handlers. */
    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final FriendListEndpoints f = new FriendListEndpoints(readTypes(), state.friend);
        final BackendServer.Handler otherMoments = routes.get("moments/getMoments.html");
        routes.put("moments/topicInfoTypes.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.topicTypes(request);
            }
        });
        routes.put("moments/getMomentsTopic.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return f.topics(request);
            }
        });
        routes.put("moments/getMoments.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) throws java.io.IOException {
                if ("t-h".equals(request.param("listType"))) {
                    return f.hotTopicMoments(request);
                }
                return otherMoments.handle(request, state);
            }
        });
    }

    /** The categories as one-entry maps of id to name, in data.dataList. */
    private Response topicTypes(Request request) {
        JsonArray list = new JsonArray();
        for (TopicType type : types) {
            JsonObject entry = new JsonObject();
            entry.addProperty(type.id, type.name);
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    private TopicType type(String id) {
        for (TopicType type : types) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Topics whose name holds name, of category configCommonTypeId (empty: all), in the order asked,
     * FriendEndpoints.PAGE at a time after lastId.
     */
    private Response topics(Request request) {
        String name = request.param("name").trim();
        String typeId = request.param("configCommonTypeId");
        TopicType type = typeId.isEmpty() ? null : type(typeId);
        if (!typeId.isEmpty() && type == null) {
            return Response.fail(request, Response.FAILED, "话题分类不存在");
        }
        String order = request.param("order");
        String lastId = request.param("lastId");
        JsonArray list = new JsonArray();
        synchronized (friend) {
            List<FriendEndpoints.Topic> chosen = new ArrayList<FriendEndpoints.Topic>();
            for (FriendEndpoints.Topic t : friend.topics) {
                if ((name.isEmpty() || t.name.contains(name)) && (type == null || type.holds(t.id))) {
                    chosen.add(t);
                }
            }
            if ("n".equals(order)) {
                Collections.reverse(chosen);
            } else if ("h".equals(order)) {
                final Map<String, Integer> counts = new java.util.HashMap<String, Integer>();
                for (FriendEndpoints.Topic t : chosen) {
                    counts.put(t.id, momentCount(t.id));
                }
                // a stable sort: topics with as many moments keep their stored order
                Collections.sort(chosen, new Comparator<FriendEndpoints.Topic>() {
                    @Override
                    public int compare(FriendEndpoints.Topic a, FriendEndpoints.Topic b) {
                        return counts.get(b.id) - counts.get(a.id);
                    }
                });
            }
            boolean started = lastId.isEmpty();
            for (FriendEndpoints.Topic t : chosen) {
                if (!started) {
                    started = t.id.equals(lastId);
                    continue;
                }
                if (list.size() == FriendEndpoints.PAGE) {
                    break;
                }
                JsonObject json = friend.toJson(t);
                json.addProperty("sortNo", String.valueOf(friend.topics.indexOf(t) + 1));
                json.addProperty("imgCount", String.valueOf(pictureCount(t.id)));
                // topics here do not expire
                json.addProperty("isExpire", "0");
                list.add(json);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }

    /** Caller holds the lock of friend. */
    private int momentCount(String topicId) {
        int n = 0;
        for (FriendEndpoints.Moment m : friend.moments) {
            if (!m.removed && FriendEndpoints.hasTopic(m, topicId)) {
                n++;
            }
        }
        return n;
    }

    /** Pictures in the topic's moments. Caller holds the lock of friend. */
    private int pictureCount(String topicId) {
        int n = 0;
        for (FriendEndpoints.Moment m : friend.moments) {
            if (!m.removed && FriendEndpoints.hasTopic(m, topicId)) {
                n += m.imgPaths.size();
            }
        }
        return n;
    }

    /**
     * The "hot" list of a topic (topicId): its moments with the most comments first, newest first among
     * equals, FriendEndpoints.PAGE at a time after lastId.
     */
    private Response hotTopicMoments(Request request) {
        Seed.User viewer = friend.state.user(request);
        String topicId = request.param("topicId");
        String lastId = request.param("lastId");
        JsonArray list = new JsonArray();
        synchronized (friend) {
            List<FriendEndpoints.Moment> chosen = new ArrayList<FriendEndpoints.Moment>();
            for (int i = friend.moments.size() - 1; i >= 0; i--) {
                FriendEndpoints.Moment m = friend.moments.get(i);
                if (FriendEndpoints.visibleTo(m, viewer) && (topicId.isEmpty() || FriendEndpoints.hasTopic(m, topicId))) {
                    chosen.add(m);
                }
            }
            Collections.sort(chosen, new Comparator<FriendEndpoints.Moment>() {
                @Override
                public int compare(FriendEndpoints.Moment a, FriendEndpoints.Moment b) {
                    return b.comments.size() - a.comments.size();
                }
            });
            boolean started = lastId.isEmpty();
            for (FriendEndpoints.Moment m : chosen) {
                if (!started) {
                    started = m.id.equals(lastId);
                    continue;
                }
                if (list.size() == FriendEndpoints.PAGE) {
                    break;
                }
                list.add(friend.toJson(m, viewer));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Response.ok(request, data);
    }
}
