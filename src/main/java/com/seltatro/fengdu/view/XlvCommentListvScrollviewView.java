/*
 * Builds a fixed stack in code: a title, a row container, an empty hint and a "more" link.
 * setCommentListData must come first to store the item and session; getDataFromNet then posts to
 * comments.html and passes the parsed list to showComments. showComments rebuilds the rows and
 * decides whether the empty hint and the link show. Every outcome, including a bad code or an
 * error, goes through showComments, so old rows are always cleared. Progress display, the full
 * list and replies are handed to the host through mCommentListInterface, and each call is skipped
 * while that is null.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.GetCommentsDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.CommentListInterface;
import com.seltatro.fengdu.net.Net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * The comments under a detail page (it sits inside the page's ScrollView, so it does not scroll
 * itself): the first {@link #MAX_SHOWN} comments of the item from comments.html, a "more" link
 * that opens the full list, and "暂无评论" when there are none. Tapping a comment starts a reply
 * through the page's {@link CommentListInterface}.
 */
public class XlvCommentListvScrollviewView extends LinearLayout {

    /**
     * At most this many rows are built, and the "more" link shows only when the list has more than
     * this.
     */
    private static final int MAX_SHOWN = 5;

    private final LinearLayout mRows;
    private final TextView mEmptyView;
    private final TextView mMoreView;

    /**
     * Sent as lastReplyId; the setter maps null to "", so it is never null.
     */
    private String mLastReplyId = "";
    private String mSessionId;
    private String mToken;
    /**
     * The item whose comments are loaded; while it is null, getDataFromNet shows the empty state
     * without a request.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private CommentListInterface mCommentListInterface;

    public XlvCommentListvScrollviewView(Context context) {
        // Delegates with no attributes, so both creation paths build the same views.
        this(context, null);
    }

    public XlvCommentListvScrollviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // One 12dp spacing unit, used for all the paddings below.
        int pad = dp(12);

        TextView title = new TextView(context);
        title.setText("热门评论");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(pad, pad, pad, pad / 2);
        // The order of the addView calls fixes the vertical order: title, rows, empty hint, then
        // "more".
        addView(title);

        mRows = new LinearLayout(context);
        mRows.setOrientation(VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无评论");
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setPadding(pad, pad, pad, pad);
        // The empty hint starts visible, so a list that has not loaded yet reads as having no
        // comments.
        addView(mEmptyView);

        mMoreView = new TextView(context);
        mMoreView.setText("查看更多评论");
        mMoreView.setTextColor(Color.parseColor("#D11516"));
        mMoreView.setPadding(pad, pad, pad, pad);
        // The link stays hidden until a loaded list has more than MAX_SHOWN comments.
        mMoreView.setVisibility(GONE);
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentListInterface != null) {
                    mCommentListInterface.goToCommentList();
                }
            }
        });
        addView(mMoreView);
    }

    /**
     * What to load: the item newListInfo (its informationId, else its id, with its sourceType),
     * the session of the user, and the page that hosts the list.
     */
    public void setCommentListData(String lastReplyId, String sessionId, String token,
                                   NewListItemDataClass.NewListInfo newListInfo, String columnsId,
                                   long replyId, int position, CommentListInterface commentListInterface) {
        // Only the values kept in the fields below reach the request; nothing is loaded until
        // getDataFromNet is called.
        mLastReplyId = lastReplyId == null ? "" : lastReplyId;
        mSessionId = sessionId;
        mToken = token;
        mNewListInfo = newListInfo;
        mCommentListInterface = commentListInterface;
    }

    /** Loads the comments and shows them. */
    public void getDataFromNet() {
        if (mNewListInfo == null) {
            showComments(null);
            return;
        }
        // An informationId that is null or empty falls back to id; for example, informationId ""
        // and id "42" sends "42".
        String sourceId = !TextUtils.isEmpty(mNewListInfo.informationId) ? mNewListInfo.informationId : mNewListInfo.id;
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", mSessionId);
        params.addBodyParameter("token", mToken);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("lastReplyId", mLastReplyId);
        // Paired with dismissProgress in onFinished, so the host's progress display is opened and
        // closed once per request.
        if (mCommentListInterface != null) {
            mCommentListInterface.showProgress();
        }
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                GetCommentsDataClass comments = new GetCommentsDataClass();
                comments.getDataClassFromStr(result);
                // Only code "0" with a non-null data object counts as success; any other reply
                // clears the rows and shows the empty hint.
                if ("0".equals(comments.code) && comments.data != null) {
                    showComments(comments.data.dataList);
                } else {
                    showComments(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request also clears rows shown by an earlier load, rather than leaving
                // them in place.
                showComments(null);
            }

            // A cancelled request leaves the current rows as they are.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (mCommentListInterface != null) {
                    mCommentListInterface.dismissProgress();
                }
            }
        });
    }

    /** After the user sent a comment: the list is loaded again from the first comment. */
    public void sendCommentRefresh() {
        // Clearing the cursor before loading makes the request start again from the first comment.
        mLastReplyId = "";
        getDataFromNet();
    }

    /**
     * Example: 7 comments build rows 0 to 4, hide the empty hint and show "more"; exactly 5 hide
     * both; null or an empty list shows only the empty hint.
     */
    private void showComments(List<GetCommentsDataClass.CommentsInfo> list) {
        mRows.removeAllViews();
        int count = list == null ? 0 : list.size();
        for (int i = 0; i < Math.min(count, MAX_SHOWN); i++) {
            mRows.addView(buildRow(list.get(i)));
        }
        mEmptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        mMoreView.setVisibility(count > MAX_SHOWN ? VISIBLE : GONE);
    }

    /**
     * Builds one row from top to bottom: author and time, the text, an optional quoted reply, then
     * place and counts. Tapping the row hands this item to the host.
     */
    private View buildRow(final GetCommentsDataClass.CommentsInfo item) {
        int pad = dp(12);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);

        TextView head = new TextView(getContext());
        head.setTextColor(Color.parseColor("#666666"));
        head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Missing fields show as empty text rather than "null".
        head.setText(nonNull(item.userName) + "  " + nonNull(item.commentTime));
        row.addView(head);

        TextView content = new TextView(getContext());
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setText(nonNull(item.content));
        row.addView(content);

        // The quoted block is added only when the comment answers someone, meaning
        // passiveReplyName is non-empty.
        if (!TextUtils.isEmpty(item.passiveReplyName)) {
            TextView quoted = new TextView(getContext());
            quoted.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            quoted.setBackgroundColor(Color.parseColor("#F2F2F2"));
            // The name and the quoted text are HTML-escaped before Html.fromHtml, so they show as
            // literal text and only the font tag colours the name.
            quoted.setText(Html.fromHtml("回复  <font color='#d11516'>" + TextUtils.htmlEncode(item.passiveReplyName)
                    + "</font>  的评论：" + TextUtils.htmlEncode(nonNull(item.passiveReplyContent))));
            row.addView(quoted);
        }

        TextView counts = new TextView(getContext());
        counts.setTextColor(Color.GRAY);
        counts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The place, when present, leads the line and is followed by two spaces; when it is absent
        // the line starts with the likes count.
        String place = TextUtils.isEmpty(item.place) ? "" : item.place + "  ";
        counts.setText(place + "赞 " + nonNull(item.praiseCount) + "  回复 " + nonNull(item.replyCount));
        row.addView(counts);

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentListInterface != null) {
                    mCommentListInterface.replyComment(item);
                }
            }
        });
        return row;
    }

    /**
     * Maps null to "" for TextView text and string joins.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Converts dp to pixels for this view's screen; dp(12) at a density of 3 gives 36.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
