// Stand-in for the app server's politics complaint desk (rest): politics/complain.html takes a
// complaint (title, content, call-back phone) from a logged-in user, keeps it, and answers with
// its number.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PoliticsEndpoints {

    static final class Complaint {
        String id;
        String userId;
        String title;
        String content;
        String phone;
    }

    private final State state;
    private final List<Complaint> complaints = new ArrayList<Complaint>();

    private PoliticsEndpoints(State state) {
        this.state = state;
    }

    static void register(Map<String, BackendServer.Handler> routes, State state) {
        final PoliticsEndpoints p = new PoliticsEndpoints(state);
        routes.put("politics/complain.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return p.complain(request);
            }
        });
    }

    private synchronized Response complain(Request request) {
        Seed.User user = state.userByToken(request.param("token"));
        if (user == null) {
            user = state.userBySession(request.param("sessionId"));
        }
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String title = request.param("title");
        String content = request.param("content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return Response.fail(request, Response.FAILED, "请填写投诉标题和内容");
        }
        Complaint c = new Complaint();
        c.id = String.valueOf(complaints.size() + 1);
        c.userId = user.userId;
        c.title = title.trim();
        c.content = content.trim();
        c.phone = request.param("phone");
        complaints.add(c);
        return Response.envelope(200, request, Response.OK, "投诉已提交，编号 " + c.id, c.id);
    }
}
