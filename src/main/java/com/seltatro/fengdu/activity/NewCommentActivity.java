package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.GetCommentsDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of an item (extra "newscontent", the item): comments.html page by page (the last
 * shown replyId asks for the next page) and a box to add one through commentSave.html, after
 * which the list is loaded again from the start.
 */
public class NewCommentActivity extends BaseActivity {
    private final List<GetCommentsDataClass.CommentsInfo> comments = new ArrayList<GetCommentsDataClass.CommentsInfo>();
    private NewListItemDataClass.NewListInfo info;
    private CommentAdapter adapter;
    private EditText etComment;
    private TextView tvMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_comment_activity);
        info = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
        if (info == null) {
            finish();
            return;
        }
        findViewById(R.id.new_comment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.new_comment_list);
        listView.setEmptyView(findViewById(R.id.new_comment_empty));
        tvMore = new TextView(this);
        tvMore.setText("加载更多");
        tvMore.setPadding(0, 24, 0, 24);
        tvMore.setGravity(android.view.Gravity.CENTER);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(comments.isEmpty() ? "" : comments.get(comments.size() - 1).replyId);
            }
        });
        listView.addFooterView(tvMore);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        etComment = (EditText) findViewById(R.id.new_comment_input);
        findViewById(R.id.new_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        load("");
    }

    private void load(final String lastReplyId) {
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceId", info.id);
        params.addBodyParameter("sourceType", info.sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                GetCommentsDataClass page = new GetCommentsDataClass();
                page.getDataClassFromStr(result);
                if (TextUtils.isEmpty(lastReplyId)) {
                    comments.clear();
                }
                boolean any = page.data != null && page.data.dataList != null && !page.data.dataList.isEmpty();
                if (any) {
                    comments.addAll(page.data.dataList);
                }
                tvMore.setVisibility(any ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }
        });
    }

    private void send() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "commentSave.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceId", info.id);
        params.addBodyParameter("sourceType", info.sourceType);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", "0");
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DataClass dc = new DataClass();
                dc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(dc.msg)) {
                    showToast(dc.msg);
                }
                if ("0".equals(dc.code)) {
                    etComment.setText("");
                    load("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }
        });
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NewCommentActivity.this).inflate(R.layout.item_deliciouscomment, parent, false);
            }
            GetCommentsDataClass.CommentsInfo c = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tvuserName)).setText(c.userName);
            ((TextView) convertView.findViewById(R.id.tvcontent)).setText(c.content);
            ((TextView) convertView.findViewById(R.id.tvcommentTime)).setText(c.commentTime);
            ((TextView) convertView.findViewById(R.id.tvpraise)).setText(c.praiseCount);
            ((TextView) convertView.findViewById(R.id.tvcommentlocation)).setText(c.place);
            TextView passive = (TextView) convertView.findViewById(R.id.tvpassiveReplyContent);
            boolean answered = !TextUtils.isEmpty(c.passiveReplyName);
            convertView.findViewById(R.id.llpassiveReplyview).setVisibility(answered ? View.VISIBLE : View.GONE);
            passive.setText(answered ? c.passiveReplyName + "：" + c.passiveReplyContent : "");
            convertView.findViewById(R.id.ivdoPraise).setSelected("1".equals(c.isPraised));
            ImageView avatar = (ImageView) convertView.findViewById(R.id.ivheaderImg);
            if (!TextUtils.isEmpty(c.headerImg)) {
                ImageLoader.getInstance().displayImage(c.headerImg, avatar);
            }
            return convertView;
        }
    }
}
