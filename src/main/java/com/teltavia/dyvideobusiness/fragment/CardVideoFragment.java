/*
 * Shows one user's short videos in a paged grid with two columns. initView builds the adapter and
 * the grid. loadData fetches the first page through the same onLoadMoreRequested path used for
 * later pages. Each successful page advances lastId, which the next request sends as its cursor.
 * Every setting comes from the fragment arguments and is read at the point of use.
 */
package com.teltavia.dyvideobusiness.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.basecomponet.base.BaseFragment;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.dyvideobusiness.R;
import com.teltavia.dyvideobusiness.activity.TikTokDetailActivity;
import com.teltavia.videocomponet.entity.SmallVideoListResponseBean;
import com.teltavia.videocomponet.request.VideoRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 卡片视频页面: the short videos of the user "userId" (a zone's video tab), two cards a row in the
 * "itemLayoutRes" layout (cardVideoImg, cardVideoTitleTv), the next page asked for as the list
 * reaches its end. "videoSourceType" goes to the server as videoType; a tapped card opens the
 * list in TikTokDetailActivity in mode "type" (1: small videos).
 */
public class CardVideoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds every loaded item in display order; later pages are appended to it.
     */
    private BaseQuickAdapter<NewsEntity, BaseViewHolder> adapter;

    /** Id of the last video shown; empty for the first page. */
    private String lastId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.card_video_fragment_layout;
    }

    @Override
    protected void initView() {
        adapter = new BaseQuickAdapter<NewsEntity, BaseViewHolder>(getArguments().getInt("itemLayoutRes", R.layout.my_card_video_layout), new ArrayList<NewsEntity>()) {
            @Override
            protected void convert(BaseViewHolder helper, NewsEntity item) {
                helper.setText(R.id.cardVideoTitleTv, item.getTitle());
                // Binding Glide to the fragment stops its loads when the fragment is destroyed.
                Glide.with(CardVideoFragment.this).load(item.getImages()).into((ImageView) helper.getView(R.id.cardVideoImg));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A copy is passed, so pages appended here later don't change the list the detail
                // screen holds; position indexes into that copy.
                TikTokDetailActivity.start(mContext, getArguments().getInt("type", 1), new ArrayList<>(adapter.getData()),
                        position, true, "", getArguments().getString("videoSourceType", ""));
            }
        });
        RecyclerView list = mView.findViewById(R.id.cardVideoRc);
        list.setLayoutManager(new GridLayoutManager(mContext, 2));
        list.setAdapter(adapter);
        // Registering with the list makes the adapter call onLoadMoreRequested when the last item
        // scrolls into view.
        adapter.setOnLoadMoreListener(this, list);
    }

    @Override
    protected void loadData() {
        // The first page goes out with lastId still empty; later pages take the same path.
        onLoadMoreRequested();
    }

    @Override
    public void onLoadMoreRequested() {
        RetrofitUtil.createRequest(VideoRequest.class)
                .getSmallVideoList(lastId, "", getArguments().getString("userId", ""), "", getArguments().getString("videoSourceType", ""), "")
                .request(new HttpCallBack<CustomResponse<SmallVideoListResponseBean>>() {
                    @Override
                    public void onSuccess(Response<CustomResponse<SmallVideoListResponseBean>> response) {
                        // A missing data object and an empty page are both treated as the end of
                        // the list.
                        List<NewsEntity> page = response.body().data == null ? null : response.body().data.getDataList();
                        if (page == null || page.isEmpty()) {
                            // no more: the end of the list asks for nothing further
                            adapter.setEnableLoadMore(false);
                            return;
                        }
                        adapter.addData(page);
                        // Example: a page ending with id 905 makes the next request send 905 as
                        // its cursor.
                        lastId = page.get(page.size() - 1).getId();
                        // Clears the loading state, so reaching the end again can request the next
                        // page.
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onFailed(String failedMsg) {
                        // Ends the loading state without turning off loading, so scrolling to the
                        // end again retries with the same lastId.
                        adapter.loadMoreComplete();
                    }
                }, getActivity());
    }
}
