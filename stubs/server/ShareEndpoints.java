// Stand-in for the app server's sharing part and for Aliyun OSS (which the app uploads to with the
// OSS SDK): shareLog.html records a share and awards points for it; common/getAliyunOSSConfigs.html
// hands out temporary (STS) upload credentials for a bucket that this server serves itself; the
// OSS object requests the SDK sends (PUT to store an object, GET/HEAD to read it back) are answered
// under oss/; the app's install page host (share.example) is served its QR images when it reaches
// this server as a proxy (a placeholder picture: there is no QR encoder here). Everything else is
// computed from the request and what was stored before.
package server;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShareEndpoints {

    /** Points for a rewarded share. */
    static final String SHARE_POINTS = "5";
    /** Shares a user is rewarded for per day; each item counts once a day. */
    static final int REWARDED_SHARES_PER_DAY = 5;
    /** Object keys of uploads start with this (the path the objects are served under). */
    static final String OSS_PREFIX = "oss/";
    static final String SHARE_HOST = "share.example/";
    /** The bucket the credentials are for. */
    static final String BUCKET = "fengdu-files";
    /** How long issued upload credentials stay valid. */
    static final long STS_LIFETIME_MS = 60L * 60L * 1000L;

    /** One set of issued upload credentials. */
    private static final class Sts {
        final String secret;
        final String token;
        final long expires;

        Sts(String secret, String token, long expires) {
            this.secret = secret;
            this.token = token;
            this.expires = expires;
        }
    }

    private final State state;
    private final SecureRandom random = new SecureRandom();
    /** userId -> day -> items ("sourceType/sourceId") rewarded that day. */
    private final Map<String, Map<String, Set<String>>> rewarded = new HashMap<String, Map<String, Set<String>>>();
    /** userId -> shares logged so far. */
    /** accessKeyId -> credentials. */
    private final Map<String, Sts> issued = new LinkedHashMap<String, Sts>();

    private ShareEndpoints(State state) {
        this.state = state;
    }

    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes,
                         State state) {
        final ShareEndpoints share = new ShareEndpoints(state);
        routes.put("shareLog.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return share.shareLog(request);
            }
        });
        routes.put("common/getAliyunOSSConfigs.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return share.ossConfigs(request);
            }
        });
        // The app's install page host (share.example), reached through this server as a proxy: a placeholder for the
        // QR image of the install page of an app id.
        prefixRoutes.put(SHARE_HOST + "install/images/QRcode/", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return Response.bytes("image/png", Png.solid(258, 258, "#1e88e5"));
            }
        });
        prefixRoutes.put(OSS_PREFIX, new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return share.ossObject(request);
            }
        });
    }

    /**
     * A share the user made (platform 0 Moments, 1 WeChat, 2 QZone, 3 QQ, 4 Weibo) of an item
     * (sourceType, sourceId). The first share of an item on a day is rewarded, up to
     * REWARDED_SHARES_PER_DAY a day: data.point carries the points then, and is empty otherwise.
     */
    synchronized Response shareLog(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String platform = request.param("platform").trim();
        if (!platform.matches("[0-4]")) {
            return Response.fail(request, Response.FAILED, "分享平台错误");
        }

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        Map<String, Set<String>> days = rewarded.get(user.userId);
        if (days == null) {
            days = new HashMap<String, Set<String>>();
            rewarded.put(user.userId, days);
        }
        Set<String> today = days.get(day);
        if (today == null) {
            today = new HashSet<String>();
            days.put(day, today);
        }
        String item = request.param("sourceType") + "/" + request.param("sourceId");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (!today.contains(item) && today.size() < REWARDED_SHARES_PER_DAY) {
            today.add(item);
            data.put("point", SHARE_POINTS);
        } else {
            data.put("point", "");
        }
        data.put("isSuccess", true);
        return Response.ok(request, data);
    }

    /**
     * Temporary credentials for one upload. The endpoint is this server by host name (the SDK
     * cannot address an IP host without its ipWithHeader setting), which the SDK treats as a
     * bucket's own domain: an object goes to endpoint + "/" + key. So dir starts with this
     * server's root folder and the objects come back here under oss/; fileCdnUrl + "/" + key
     * serves the object.
     */
    synchronized Response ossConfigs(Request request) {
        String api = state.url("."); // "http://127.0.0.1:<port>/<root>/."
        URI root = URI.create(api.substring(0, api.length() - 1));
        String folder = root.getPath().replaceAll("^/+|/+$", "");
        String host = root.getHost();
        if (host.equals("127.0.0.1") || host.equals("[::1]") || host.equals("::1")) {
            host = "localhost";
        }
        String server = root.getScheme() + "://" + host + (root.getPort() < 0 ? "" : ":" + root.getPort());
        String accessKeyId = "STS." + hex(8);
        Sts sts = new Sts(hex(16), hex(24), System.currentTimeMillis() + STS_LIFETIME_MS);
        issued.put(accessKeyId, sts);

        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("accessKeyId", accessKeyId);
        data.put("accessKeySecret", sts.secret);
        data.put("securityToken", sts.token);
        data.put("endpoint", server);
        data.put("bucket", BUCKET);
        data.put("dir", (folder.isEmpty() ? "" : folder + "/") + OSS_PREFIX
                + new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date()) + "/");
        data.put("fileCdnUrl", server);
        return Response.ok(request, data);
    }

    /**
     * PUT stores the body under the object's key, for a request signed with credentials issued
     * here and still valid; GET and HEAD read a stored object back.
     */
    synchronized Response ossObject(Request request) {
        String key = decode(request.endpoint);
        if ("PUT".equals(request.method)) {
            String auth = request.header("Authorization");
            // Only the access key id is read from the Authorization header ("OSS
            // <id>:<signature>"), and the signature after the colon is never checked against the
            // issued secret. OSS differs: it recomputes the signature and answers 403
            // SignatureDoesNotMatch when the two differ.
            String accessKeyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                    ? auth.substring(4, auth.indexOf(':')) : null;
            Sts sts = accessKeyId == null ? null : issued.get(accessKeyId);
            if (sts == null) {
                return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
            }
            if (sts.expires < System.currentTimeMillis()) {
                return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
            }
            if (!sts.token.equals(request.header("x-oss-security-token"))) {
                return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
            }
            String type = request.header("Content-Type");
            state.putFile(key, type == null || type.isEmpty() ? "application/octet-stream" : type, request.body());
            return new Response(200, "application/xml", new byte[0]);
        }
        if ("GET".equals(request.method) || "HEAD".equals(request.method)) {
            State.StoredFile file = state.file(key);
            return file == null
                    ? ossError(404, "NoSuchKey", "The specified key does not exist.")
                    : Response.bytes(file.contentType, file.bytes);
        }
        // Every method other than PUT, GET and HEAD gets 405 here. OSS differs: it also serves
        // other object requests, such as DELETE to remove an object.
        return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    private static Response ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId></RequestId>\n  <HostId></HostId>\n</Error>\n";
        return new Response(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The object key from the request path, whose characters the SDK percent-encodes. */
    private static String decode(String path) {
        try {
            return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return path;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format("%02x", x & 0xff));
        }
        return out.toString();
    }
}
