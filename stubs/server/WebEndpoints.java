// Stand-in for the app server's article part (the web page screen of an item): the item pages the
// app shows in its web view (page/<name>.html, carrying the calls of the app's script bridge), the
// item's detail counts (getBusinessDetail, getReplyCount), comments with pictures
// (my/uploadImgBatch, commentSave, comments), praise, collect, report, shoot removal of ids no other
// part knows, rating a governance reply (wz/score) and the visit / view counts. Everything is
// computed from the request and the server's state; the request's user is the one holding its login
// token (or logged in on its session), and what needs a user answers NOT_LOGGED_IN without one.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebEndpoints {

    /** Comments sent per page of comments.html. */
    static final int COMMENT_PAGE = 10;

    /** One item (news page, shoot, governance item, ...) as the server keeps it, by its sourceId. */
    static final class Item {
        final String id;
        String sourceType = "";
        String title = "";
        String body = "";
        int views;
        final Set<String> praisedBy = new LinkedHashSet<String>();
        final Set<String> collectedBy = new LinkedHashSet<String>();
        final List<Comment> comments = new ArrayList<Comment>();
        final List<String> reports = new ArrayList<String>();
        /** Governance rating: userId to score 1..5. */
        final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

        Item(String id) {
            this.id = id;
        }
    }

    static final class Comment {
        String replyId;
        String userId;
        String userName;
        String headerImg;
        String content;
        String img;
        String commentTime;
        String place;
        final Set<String> praisedBy = new LinkedHashSet<String>();
        int replyCount;
        Comment answered;
    }

    private final State state;
    private final Map<String, Item> items = new LinkedHashMap<String, Item>();
    private final Map<String, Comment> commentsById = new HashMap<String, Comment>();
    private int commentCount;
    private int pictureCount;

    private WebEndpoints(State state) {
        this.state = state;
    }

    /** Registers the endpoints; the item pages replace the plain "page/" handler. */
    static void register(Map<String, BackendServer.Handler> routes, Map<String, BackendServer.Handler> prefixRoutes, State state) {
        final WebEndpoints w = new WebEndpoints(state);
        state.web = w;
        prefixRoutes.put("page/", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.page(request);
            }
        });
        routes.put("getBusinessDetail.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.businessDetail(request);
            }
        });
        routes.put("getReplyCount.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return Response.ok(request, w.commentCount(request.param("sourceId")));
            }
        });
        routes.put("isCollected.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.isCollected(request);
            }
        });
        routes.put("collect.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.collect(request);
            }
        });
        routes.put("doPraise.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.doPraise(request);
            }
        });
        routes.put("commentReport.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.report(request);
            }
        });
        routes.put("shootInfoRemove.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.shootRemove(request);
            }
        });
        routes.put("my/uploadImgBatch.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.uploadImgBatch(request);
            }
        });
        routes.put("commentSave.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.commentSave(request);
            }
        });
        routes.put("comments.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.comments(request);
            }
        });
        routes.put("wz/score.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.score(request);
            }
        });
        routes.put("visitLog.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.visit(request, false);
            }
        });
        routes.put("increaseViewCount.html", new BackendServer.Handler() {
            @Override
            public Response handle(Request request, State state) {
                return w.visit(request, true);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private synchronized Item item(String id) {
        Item item = items.get(id);
        if (item == null) {
            item = new Item(id);
            items.put(id, item);
        }
        return item;
    }

    /** The item a request is about (sourceId), taking sourceType / title when it brings them first. */
    private Item itemOf(Request request) {
        Item item = item(request.param("sourceId"));
        synchronized (this) {
            if (item.sourceType.isEmpty()) {
                item.sourceType = request.param("sourceType");
            }
            if (item.title.isEmpty()) {
                item.title = request.param("title");
            }
        }
        return item;
    }

    // ---------------------------------------------------------------- item detail, views

    private Response businessDetail(Request request) {
        if (request.param("sourceId").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        Item item = itemOf(request);
        Seed.User user = state.user(request);
        JsonObject data = new JsonObject();
        synchronized (this) {
            data.addProperty("viewCount", String.valueOf(item.views));
            data.addProperty("replyCount", String.valueOf(visibleComments(item)));
            data.addProperty("praiseCount", String.valueOf(item.praisedBy.size()));
            data.addProperty("isPraised", user != null && item.praisedBy.contains(user.userId));
            data.addProperty("isCollected", user != null && item.collectedBy.contains(user.userId));
            String url = state.url(pageOf(item));
            data.addProperty("shareTitle", item.title);
            data.addProperty("shareDescription", item.body);
            data.addProperty("shareImgUrl", "");
            data.addProperty("shareUrlQQ", url);
            data.addProperty("shareUrlQzone", url);
            data.addProperty("shareUrlWeibo", url);
            data.addProperty("shareUrlWx", url);
            data.addProperty("shareUrlWxMoments", url);
        }
        return Response.ok(request, data);
    }

    /** visitLog (a reading time span) and increaseViewCount (one more view) both count a view. */
    private Response visit(Request request, boolean count) {
        if (request.param("sourceId").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        Item item = itemOf(request);
        synchronized (this) {
            // the visit log is sent at entry (no end time) and at leaving: count the entry only
            if (count || request.param("endTime").isEmpty()) {
                item.views++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("viewCount", String.valueOf(item.views));
            return Response.ok(request, data);
        }
    }

    // ---------------------------------------------------------------- collect, praise, report, remove

    private Response isCollected(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.ok(request, false);
        }
        Item item = itemOf(request);
        synchronized (this) {
            return Response.ok(request, item.collectedBy.contains(user.userId));
        }
    }

    /** type "1" collects, "0" takes it out again; data true when that changed something. */
    private Response collect(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        if (request.param("sourceId").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        String type = request.param("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return Response.fail(request, Response.FAILED, "type须为0或1");
        }
        Item item = itemOf(request);
        synchronized (this) {
            boolean changed = "1".equals(type) ? item.collectedBy.add(user.userId) : item.collectedBy.remove(user.userId);
            return Response.envelope(200, request, Response.OK, changed ? ("1".equals(type) ? "收藏成功" : "取消收藏") : ("1".equals(type) ? "已收藏" : "未收藏"), changed);
        }
    }

    /** Praises an item, or a comment when sourceId is a comment's replyId; once per user. */
    private Response doPraise(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String id = request.param("sourceId");
        if (id.isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        synchronized (this) {
            Comment comment = commentsById.get(id);
            Set<String> praisedBy = comment != null ? comment.praisedBy : itemOf(request).praisedBy;
            if (!praisedBy.add(user.userId)) {
                return Response.fail(request, Response.FAILED, "已点赞");
            }
            JsonObject data = new JsonObject();
            data.addProperty("praiseCount", String.valueOf(praisedBy.size()));
            return Response.envelope(200, request, Response.OK, "点赞成功", data);
        }
    }

    private Response report(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String codes = request.param("reportCodes").trim();
        if (request.param("sourceId").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        if (codes.isEmpty() && request.param("content").trim().isEmpty()) {
            return Response.fail(request, Response.FAILED, "请选择举报原因");
        }
        Item item = itemOf(request);
        synchronized (this) {
            item.reports.add(user.userId + ":" + codes + ":" + request.param("content").trim());
        }
        return Response.envelope(200, request, Response.OK, "举报成功", null);
    }

    /**
     * Removing a shoot: the shoots are kept by TabEndpoints, which removes its own and hands the
     * other ids on to this one, so any id reaching here names no shoot.
     */
    private Response shootRemove(Request request) {
        if (state.user(request) == null) {
            return Response.notLoggedIn(request);
        }
        return Response.fail(request, Response.FAILED, "随手拍不存在");
    }

    // ---------------------------------------------------------------- pictures and comments

    /** pics: pictures as Base64 JPEG text, comma separated; stored and answered as URLs (maxUrls / minUrls). */
    private Response uploadImgBatch(Request request) {
        List<byte[]> pictures = new ArrayList<byte[]>();
        for (String pic : request.param("pics").split(",")) {
            if (pic.trim().isEmpty()) {
                continue;
            }
            try {
                pictures.add(Base64.getMimeDecoder().decode(pic.trim()));
            } catch (IllegalArgumentException e) {
                return Response.fail(request, Response.FAILED, "图片数据无效");
            }
        }
        for (Request.Upload upload : request.uploads()) {
            pictures.add(upload.bytes);
        }
        if (pictures.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请选择图片");
        }
        StringBuilder urls = new StringBuilder();
        for (byte[] bytes : pictures) {
            if (bytes.length == 0) {
                return Response.fail(request, Response.FAILED, "图片数据无效");
            }
            String path;
            synchronized (this) {
                path = "files/comment/" + (++pictureCount) + ".jpg";
            }
            state.putFile(path, "image/jpeg", bytes);
            if (urls.length() > 0) {
                urls.append(',');
            }
            urls.append(state.url(path));
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxUrls", urls.toString());
        data.addProperty("minUrls", urls.toString());
        return Response.ok(request, data);
    }

    /** Saves a comment (content and/or img) on sourceId, or a reply when replyId names a comment. */
    private Response commentSave(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        String content = request.param("content").trim();
        String img = request.param("img").trim();
        if (request.param("sourceId").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少sourceId");
        }
        if (content.isEmpty() && img.isEmpty()) {
            return Response.fail(request, Response.FAILED, "请输入评论内容");
        }
        if (content.length() > 500) {
            return Response.fail(request, Response.FAILED, "评论不能超过500字");
        }
        Item item = itemOf(request);
        synchronized (this) {
            Comment answered = request.param("replyId").isEmpty() ? null : commentsById.get(request.param("replyId"));
            if (!request.param("replyId").isEmpty() && answered == null) {
                return Response.fail(request, Response.FAILED, "回复的评论不存在");
            }
            Comment comment = new Comment();
            comment.replyId = String.valueOf(++commentCount);
            comment.userId = user.userId;
            comment.userName = user.nickName;
            comment.headerImg = state.url(State.avatarPath(user));
            comment.content = content;
            comment.img = img;
            comment.commentTime = State.now();
            comment.place = request.param("place");
            comment.answered = answered;
            if (answered != null) {
                answered.replyCount++;
            }
            item.comments.add(comment);
            commentsById.put(comment.replyId, comment);
            JsonObject data = new JsonObject();
            data.addProperty("replyId", comment.replyId);
            return Response.envelope(200, request, Response.OK, "评论成功", data);
        }
    }

    /** The comments of sourceId, newest first, COMMENT_PAGE at a time after lastReplyId ("" = from the newest). */
    private Response comments(Request request) {
        Seed.User user = state.user(request);
        Item item = itemOf(request);
        String last = request.param("lastReplyId");
        JsonArray list = new JsonArray();
        synchronized (this) {
            boolean started = last.isEmpty();
            for (int i = item.comments.size() - 1; i >= 0 && list.size() < COMMENT_PAGE; i--) {
                Comment c = item.comments.get(i);
                if (!started) {
                    started = c.replyId.equals(last);
                    continue;
                }
                list.add(toJson(c, user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        data.addProperty("total", visibleComments(item));
        return Response.ok(request, data);
    }

    private synchronized int visibleComments(Item item) {
        return item.comments.size();
    }

    /** The comments stored on the item sourceId (none for an unknown one). */
    synchronized int commentCount(String sourceId) {
        Item item = items.get(sourceId);
        return item == null ? 0 : visibleComments(item);
    }

    /** The users who praised the item sourceId (none for an unknown one). */
    synchronized int praiseCount(String sourceId) {
        Item item = items.get(sourceId);
        return item == null ? 0 : item.praisedBy.size();
    }

    /** Tab pages (TabEndpoints) of the items of a sourceType: shops, shoots, questions, live streams. */
    private static final String[][] TAB_PAGES = {{"3", "shop"}, {"4", "shoot"}, {"5", "wz"}, {"1", "live"}};

    /**
     * The path of the item's own page: the server's page that shows it (see itemIdOfPage), else
     * the tab page of its kind; null when it has none.
     */
    private String pageOf(Item item) {
        for (String name : state.seed.pages.keySet()) {
            if (itemIdOfPage(name).equals(item.id)) {
                return State.pagePath(name);
            }
        }
        for (String[] kind : TAB_PAGES) {
            if (kind[0].equals(item.sourceType)) {
                return "tab/" + kind[1] + "/" + item.id + ".html";
            }
        }
        return null;
    }

    private static JsonObject toJson(Comment c, Seed.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("replyId", c.replyId);
        o.addProperty("userId", c.userId);
        o.addProperty("userName", c.userName);
        o.addProperty("headerImg", c.headerImg);
        o.addProperty("content", c.content);
        o.addProperty("img", c.img);
        o.addProperty("commentTime", c.commentTime);
        o.addProperty("place", c.place);
        o.addProperty("praise", String.valueOf(c.praisedBy.size()));
        o.addProperty("praiseCount", String.valueOf(c.praisedBy.size()));
        o.addProperty("replyCount", String.valueOf(c.replyCount));
        o.addProperty("isPraised", user != null && c.praisedBy.contains(user.userId) ? "1" : "0");
        o.addProperty("passiveReplyName", c.answered == null ? "" : c.answered.userName);
        o.addProperty("passiveReplyContent", c.answered == null ? "" : c.answered.content);
        o.addProperty("passiveRelpsyStatus", c.answered == null ? "" : "1");
        return o;
    }

    // ---------------------------------------------------------------- governance rating

    /** score 1..5 for the reply of governance item id; a user may change it, the average is answered. */
    private Response score(Request request) {
        Seed.User user = state.user(request);
        if (user == null) {
            return Response.notLoggedIn(request);
        }
        if (request.param("id").isEmpty()) {
            return Response.fail(request, Response.FAILED, "缺少id");
        }
        int score = request.intParam("score", 0);
        if (score < 1 || score > 5) {
            return Response.fail(request, Response.FAILED, "评分须为1到5");
        }
        Item item = item(request.param("id"));
        synchronized (this) {
            item.scores.put(user.userId, score);
            int sum = 0;
            for (int s : item.scores.values()) {
                sum += s;
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", String.valueOf(score));
            data.addProperty("average", String.format(Locale.ROOT, "%.1f", sum / (double) item.scores.size()));
            data.addProperty("point", "");
            return Response.envelope(200, request, Response.OK, "评分提交成功", data);
        }
    }

    // ---------------------------------------------------------------- item pages

    /**
     * page/<name>.html: the item's page. Its script uses the app's bridge when it runs in the app
     * (AppJsObj / New_AppJsObj), loads its comments from comments.html and answers the app's calls
     * (backCallFun, cq_callBack_*, loginCallBack, callBackRefresh, appReturn). "?noimg=noimg" or
     * the app's no-picture setting hides the pictures.
     */
    private Response page(Request request) {
        String name = request.endpoint.substring("page/".length()).replaceAll("\\.html$", "");
        Seed.Page seedPage = state.seed.pages.get(name);
        if (seedPage == null) {
            return Response.envelope(404, request, Response.FAILED, "页面不存在: " + name, null);
        }
        Item item = item(itemIdOfPage(name));
        synchronized (this) {
            if (item.sourceType.isEmpty()) {
                item.sourceType = "1";
            }
            item.title = seedPage.title == null ? "" : seedPage.title;
            item.body = seedPage.body == null ? "" : seedPage.body;
        }
        boolean noImg = "noimg".equals(request.param("noimg"));
        String picture = state.url("files/menu/380_3.png");
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(Response.escape(item.title)).append("</title>")
                .append("<style>body{font-family:sans-serif;margin:12px;color:#222}body.night{background:#222;color:#ccc}")
                .append("img.pic{max-width:100%}body.noimg img{display:none}#comments li{margin:8px 0;list-style:none}")
                .append("button{margin:4px 4px 4px 0}</style></head><body")
                .append(noImg ? " class=\"noimg\"" : "").append(">")
                .append("<h1 id=\"title\">").append(Response.escape(item.title)).append("</h1>")
                .append("<p id=\"meta\">赞 <span id=\"praiseCount\">").append(item.praisedBy.size())
                .append("</span> · 评论 <span id=\"commentCount\">").append(visibleComments(item)).append("</span></p>");
        if (picture != null) {
            html.append("<p><img class=\"pic\" src=\"").append(Response.escape(picture)).append("\" alt=\"\"></p>");
        }
        html.append("<div id=\"body\"><p>").append(Response.escape(item.body)).append("</p></div>")
                .append("<div id=\"actions\">")
                .append("<button id=\"btnLogin\" onclick=\"appLogin()\">登录</button>")
                .append("<button id=\"btnPicture\" onclick=\"choosePicture()\">上传图片</button>")
                .append("<button id=\"btnGrade\" onclick=\"grade()\">评分</button>")
                .append("</div><p id=\"status\"></p><div id=\"pictures\"></div>")
                .append("<h2>评论</h2><ul id=\"comments\"></ul>")
                .append("<script>\n")
                .append("var SOURCE_ID=").append(jsString(item.id)).append(",SOURCE_TYPE=").append(jsString(item.sourceType))
                .append(",TITLE=").append(jsString(item.title)).append(",login={};\n")
                .append(PAGE_SCRIPT)
                .append("</script></body></html>");
        return Response.html(html.toString());
    }

    private static final Pattern KIND_AND_ID = Pattern.compile("^[a-z]+-(\\d+)$");

    /**
     * The item a page shows, whose comments, praise and collection it lists: a page named
     * <kind>-<id> (news-1001, scenery-7001: the page of an item of the lists) shows item <id>, as
     * the app sends it as sourceId; any other page (a column's link page) is an item of its own name.
     */
    static String itemIdOfPage(String name) {
        Matcher m = KIND_AND_ID.matcher(name);
        return m.matches() ? m.group(1) : name;
    }

    /** The item page's script (see page). */
    private static final String PAGE_SCRIPT = ""
            + "function app(){return typeof AppJsObj!=='undefined';}\n"
            + "function appNew(){return typeof New_AppJsObj!=='undefined';}\n"
            + "function setStatus(t){document.getElementById('status').textContent=t;}\n"
            + "function backCallFun(){\n"
            + "  if(appNew()){\n"
            // the bars stay as the screen set them; only the title and the comment-list callback are given
            + "    New_AppJsObj.setTopBarConfig(JSON.stringify({isShowTitle:TITLE}));\n"
            + "    New_AppJsObj.setBottomBarConfig(JSON.stringify({callBack_replyList:'loadComments'}));\n"
            + "    New_AppJsObj.setShareConfig(JSON.stringify({shareTitle:TITLE,shareContext:TITLE,shareUrl:location.href,"
            + "newsId:SOURCE_ID,informationId:SOURCE_ID,id:SOURCE_ID,sourceType:SOURCE_TYPE}));\n"
            + "  }\n"
            + "  if(app()){AppJsObj.getReadSetting('onReadSetting');AppJsObj.setLoginBackAction('onLogin');AppJsObj.getSessionToken('onLogin');}\n"
            + "  else{loadComments();}\n"
            + "}\n"
            + "function onReadSetting(s){\n"
            + "  if(s.isNightStyle==1){document.body.classList.add('night');}\n"
            + "  if(s.isNoPic==1){document.body.classList.add('noimg');}\n"
            + "  document.body.style.fontSize=(s.fontsize==1?85:s.fontsize==3?125:100)+'%';\n"
            + "}\n"
            + "function onLogin(t){login=t||{};document.getElementById('btnLogin').style.display=login.token?'none':'';loadComments();}\n"
            + "function loginCallBack(){if(app()){AppJsObj.getSessionToken('onLogin');}}\n"
            + "function appLogin(){if(app()){AppJsObj.login('onLogin');}}\n"
            + "function query(o){var q=[];for(var k in o){q.push(encodeURIComponent(k)+'='+encodeURIComponent(o[k]==null?'':o[k]));}return q.join('&');}\n"
            + "function loadComments(){\n"
            + "  var x=new XMLHttpRequest();\n"
            + "  x.open('GET','../comments.html?'+query({appId:login.appId||'',sourceId:SOURCE_ID,sourceType:SOURCE_TYPE,"
            + "sessionId:login.sessionId||'',token:login.token||''}));\n"
            + "  x.onload=function(){var r=JSON.parse(x.responseText);if(r.code!=0){setStatus(r.msg);return;}showComments(r.data);};\n"
            + "  x.send();\n"
            + "}\n"
            + "function showComments(d){\n"
            + "  var ul=document.getElementById('comments');ul.innerHTML='';\n"
            + "  document.getElementById('commentCount').textContent=d.total;\n"
            + "  d.dataList.forEach(function(c){\n"
            + "    var li=document.createElement('li');li.setAttribute('data-reply-id',c.replyId);\n"
            + "    var head=document.createElement('b');head.textContent=c.userName+(c.passiveReplyName?' 回复 '+c.passiveReplyName:'')+'：';\n"
            + "    var text=document.createElement('span');text.textContent=c.content;\n"
            + "    li.appendChild(head);li.appendChild(text);\n"
            + "    if(c.img){c.img.split(',').forEach(function(u){var im=document.createElement('img');im.className='pic';im.src=u;li.appendChild(im);});}\n"
            + "    var btn=document.createElement('button');btn.textContent='回复';\n"
            + "    btn.onclick=function(){reply(c);};li.appendChild(btn);ul.appendChild(li);\n"
            + "  });\n"
            + "}\n"
            + "function reply(c){if(app()){AppJsObj.replyComment(JSON.stringify({par:{replyId:c.replyId,passiveReplyId:c.userId,passiveReplyName:c.userName}}));}}\n"
            + "function choosePicture(){if(app()){AppJsObj.choicePhoto(3,'onPictures');}}\n"
            + "function onPictures(urls){var box=document.getElementById('pictures');box.innerHTML='';"
            + "urls.split(',').forEach(function(u){if(u){var im=document.createElement('img');im.className='pic';im.src=u;box.appendChild(im);}});setStatus('图片已上传');}\n"
            + "function grade(){if(app()){AppJsObj.showGradeDialog(SOURCE_ID);}}\n"
            + "function cq_callBack_reply(i){document.getElementById('comments').scrollIntoView();}\n"
            + "function cq_callback_replyList(){loadComments();}\n"
            + "function cq_callBack_praise(v,t){if(v==1){var p=document.getElementById('praiseCount');p.textContent=parseInt(p.textContent)+1;}}\n"
            + "function cq_callBack_collect(v,t){setStatus(t==1?'已收藏':'未收藏');}\n"
            + "function cq_callBack_share(v,msg){setStatus(msg);}\n"
            + "function shareSuccessCallBack(){setStatus('分享成功');}\n"
            + "function callBackRefresh(){location.reload();}\n"
            + "function appReturn(){if(history.length>1){history.back();}else if(app()){AppJsObj.closeWebView('0');}}\n"
            + "if(!app()){window.addEventListener('load',backCallFun);}\n";

    /** A JavaScript string literal, safe inside a script element. */
    private static String jsString(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
