// Stand-in for the app server's friend-circle part (see FriendEndpoints): the endpoints of one more area of
// screens, computed from the request and the server's state.
package server;

import java.util.Map;

final class FriendPublishEndpoints {

    private FriendPublishEndpoints() {
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
    }
}
