// Stand-in for the app server's data: everything the backend stand-in knows, in memory, seeded from
// seed.json; also the file store that uploads and generated images are served back from.
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class State {

    /** A stored file, served by GET files/... */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Seed seed;
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private int uploadCount;
    private volatile String baseUrl = "";

    State() {
        InputStream in = State.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the classpath");
        }
        try {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(seed.columns, new Comparator<Seed.Column>() {
            @Override
            public int compare(Seed.Column a, Seed.Column b) {
                int byParent = parentRank(a).compareTo(parentRank(b));
                return byParent != 0 ? byParent : a.sortNo - b.sortNo;
            }
        });
        for (Seed.Column column : seed.columns) {
            if (isTopLevel(column)) {
                // The app loads imageUrl + "3.png" for the pressed icon and imageUrl + "30.png" for
                // the normal one.
                putFile(menuIconPrefix(column) + "3.png", "image/png", Png.solid(48, 48, column.iconColour));
                putFile(menuIconPrefix(column) + "30.png", "image/png", Png.solid(48, 48, "#9e9e9e"));
            }
        }
        for (Seed.LoadingImage image : seed.loadingImages) {
            putFile(loadingImagePath(image), "image/png", Png.solid(image.width, image.height, image.colour));
        }
        for (Seed.User user : seed.users) {
            putFile(avatarPath(user), "image/png", Png.solid(96, 96, user.avatarColour));
        }
    }

    /** Top-level columns first, then by parent code, so a parent precedes its children. */
    private static String parentRank(Seed.Column c) {
        return isTopLevel(c) ? "" : c.parentCode;
    }

    static boolean isTopLevel(Seed.Column column) {
        return "0".equals(column.parentCode);
    }

    static String menuIconPrefix(Seed.Column column) {
        return "files/menu/" + column.id + "_";
    }

    static String loadingImagePath(Seed.LoadingImage image) {
        return "files/loading/" + image.version + ".png";
    }

    static String avatarPath(Seed.User user) {
        return "files/avatar/" + user.userId + ".png";
    }

    static String pagePath(String page) {
        return "page/" + page + ".html";
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The absolute URL of a path on this server, or null for an empty path. */
    public String url(String path) {
        return path == null || path.isEmpty() ? null : baseUrl + path;
    }

    synchronized void putFile(String path, String contentType, byte[] bytes) {
        files.put(path, new StoredFile(contentType, bytes));
    }

    synchronized StoredFile file(String path) {
        return files.get(path);
    }

    /** Stores an upload and returns its path; url(path) serves it back. */
    public synchronized String storeUpload(Request.Upload upload) {
        String name = upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "files/upload/" + (++uploadCount) + "/" + name;
        putFile(path, upload.contentType, upload.bytes);
        return path;
    }

    /** The loading image shown at the given time: the newest one whose period covers it. */
    Seed.LoadingImage activeLoadingImage(Date now) {
        Seed.LoadingImage active = null;
        for (Seed.LoadingImage image : seed.loadingImages) {
            if (!now.before(parseTime(image.start)) && now.before(parseTime(image.end))
                    && (active == null || image.version > active.version)) {
                active = image;
            }
        }
        return active;
    }

    int newestLoadingImageVersion() {
        int version = 0;
        for (Seed.LoadingImage image : seed.loadingImages) {
            version = Math.max(version, image.version);
        }
        return version;
    }

    /** The newest release, or null when none is published. */
    Seed.Release newestRelease() {
        Seed.Release newest = null;
        for (Seed.Release release : seed.releases) {
            if (newest == null || release.vesionNo > newest.vesionNo) {
                newest = release;
            }
        }
        return newest;
    }

    List<Seed.Column> columns() {
        return new ArrayList<Seed.Column>(seed.columns);
    }

    /** The user holding this login token, or null. */
    synchronized Seed.User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Seed.User user : seed.users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    static Date parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed.json: " + text, e);
        }
    }
}
