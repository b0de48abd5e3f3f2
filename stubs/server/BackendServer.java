// Stand-in for the app's backend server (the API that Net.URL points at): JDK's built-in HTTP
// server on 127.0.0.1 with its state in memory, seeded from seed.json. Each endpoint computes its
// answer from the request and that state. Start: BackendServer.main [port] (0 or none = a free port).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    /**
     * The path every endpoint sits under. A base URL with a path keeps the app's calls that join it
     * with "/name.html" working: a request path starting with "//" would not reach any handler of
     * JDK's HttpServer (it reads as an authority).
     */
    static final String ROOT = "/api/";

    /** One endpoint: computes the response to a request from the server's state. */
    interface Handler {
        Response handle(Request request, State state) throws IOException;
    }

    /** Endpoint name (the path without its leading slash) to handler. */
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** Handlers for every path below a prefix such as "files/". */
    private final Map<String, Handler> prefixRoutes = new HashMap<String, Handler>();
    private final State state = new State();
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer() {
        routes.put("initStart.html", new StartEndpoint());
        ProfileEndpoints.register(routes, state);
        UserEndpoints.register(routes, state);
        NewsEndpoints.register(routes, state);
        SceneryEndpoints.register(routes, state);
        prefixRoutes.put("files/", new Handler() {
            @Override
            public Response handle(Request request, State state) {
                State.StoredFile file = state.file(request.endpoint);
                return file == null ? notFound(request) : Response.bytes(file.contentType, file.bytes);
            }
        });
        WebEndpoints.register(routes, prefixRoutes, state);
        TabEndpoints.register(routes, prefixRoutes, state);
        FriendEndpoints.register(routes, state);
        FriendListEndpoints.register(routes, state);
        FriendZoneEndpoints.register(routes, prefixRoutes, state);
        FriendPublishEndpoints.register(routes, state);
        MallEndpoints.register(routes, prefixRoutes, state);
        PoliticsEndpoints.register(routes, state);
        FamousEndpoints.register(routes, prefixRoutes, state);
        ShareEndpoints.register(routes, prefixRoutes, state);
        RadioTvEndpoints.register(routes, state);
    }

    public synchronized void start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        state.setBaseUrl(getBaseUrl());
    }

    /** The server's state, e.g. for a test to read the captchas issued (State.captcha). */
    public State state() {
        return state;
    }

    /** "http://127.0.0.1:<port>/api/", the value for the app's base URL setting. */
    public synchronized String getBaseUrl() {
        if (http == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        Request request = null;
        try {
            request = new Request(exchange, ROOT);
            Handler handler = request.endpoint == null ? null : routes.get(request.endpoint);
            if (handler == null && request.endpoint != null) {
                for (Map.Entry<String, Handler> prefix : prefixRoutes.entrySet()) {
                    if (request.endpoint.startsWith(prefix.getKey())) {
                        handler = prefix.getValue();
                    }
                }
            }
            response = handler == null ? notFound(request) : handler.handle(request, state);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            response = Response.envelope(500, request, Response.FAILED, "服务器错误: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, head ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        if (!head) {
            out.write(response.body);
        }
        out.close();
    }

    private static Response notFound(Request request) {
        return Response.envelope(404, request, Response.FAILED, "接口不存在: " + request.path, null);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
