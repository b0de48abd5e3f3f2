// Stand-in for the app server's startup call initStart.html (WelcomeActivity.getData): the column
// list, the loading image, the app version on offer and whether the sent login token still holds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

final class StartEndpoint implements BackendServer.Handler {

    @Override
    public Response handle(Request request, State state) {
        JsonObject data = new JsonObject();

        // Columns: the app keeps the version it got last and sends it back. The client replaces its
        // whole column table with what it receives, so a client holding the current version gets an
        // empty list (nothing changed) and any other gets the full list.
        int current = state.seed.columnsVersion;
        JsonArray columns = new JsonArray();
        if (request.intParam("columnsVersion", 0) != current) {
            for (Seed.Column column : state.columns()) {
                columns.add(column(column, state));
            }
        }
        data.add("columns", columns);
        data.addProperty("colVersionNo", current);

        // Loading image: sent on every start while one is running, because the client rewrites
        // its stored image row from each answer (loadingImgVersion does not change that). Without
        // one running the image counts as expired and the client hides its cached one.
        Seed.LoadingImage image = state.activeLoadingImage(new Date());
        if (image != null) {
            data.add("loadingImg", loadingImg(image, state));
            data.addProperty("imgVersion", image.version);
        } else {
            data.addProperty("imgVersion", state.newestLoadingImageVersion());
        }
        data.addProperty("isExpired", image == null);

        // Version: an update is offered when a newer release than the caller's appVersion exists.
        Seed.Release release = state.newestRelease();
        int appVersion = request.intParam("appVersion", 0);
        if (release != null && release.vesionNo > appVersion) {
            JsonObject app = new JsonObject();
            app.addProperty("vesionNo", release.vesionNo);
            app.addProperty("viewVersion", release.viewVersion);
            app.addProperty("minVersion", release.minVersion);
            app.addProperty("name", release.name);
            app.addProperty("updateContext", release.updateContext);
            app.addProperty("url", state.url("files/app/" + release.name + "-" + release.viewVersion + ".apk"));
            app.addProperty("publishTime", release.publishTime);
            data.add("app", app);
        }

        // A token that no user holds (any more) has failed; an empty token is no login at all.
        String token = request.param("token");
        data.addProperty("isTokenFail", !token.isEmpty() && state.userByToken(token) == null);
        data.addProperty("isShowAdver", state.seed.showAdver);
        return Response.ok(request, data);
    }

    private static JsonObject column(Seed.Column c, State state) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("code", c.code);
        json.addProperty("parentCode", c.parentCode);
        json.addProperty("name", c.name);
        json.addProperty("templetCode", c.templetCode == null ? "" : c.templetCode);
        json.addProperty("sortNo", c.sortNo);
        json.addProperty("columnsType", c.columnsType);
        json.addProperty("columnsUrl", c.page == null || c.page.isEmpty() ? "" : state.url(State.pagePath(c.page)));
        json.addProperty("synopsis", c.synopsis == null ? "" : c.synopsis);
        if (State.isTopLevel(c)) {
            json.addProperty("imageUrl", state.url(State.menuIconPrefix(c)));
        }
        return json;
    }

    private static JsonObject loadingImg(Seed.LoadingImage image, State state) {
        JsonObject json = new JsonObject();
        String url = state.url(State.loadingImagePath(image));
        json.addProperty("imageUrl", url);
        if (image.advert) {
            json.addProperty("fullImageUrl", url);
        }
        json.addProperty("linkUrl", image.page == null || image.page.isEmpty() ? "" : state.url(State.pagePath(image.page)));
        json.addProperty("showTime", image.showTime);
        json.addProperty("title", image.title);
        json.addProperty("sourceId", image.sourceId);
        json.addProperty("sourceType", image.sourceType);
        json.addProperty("detailViewType", image.detailViewType);
        return json;
    }
}
