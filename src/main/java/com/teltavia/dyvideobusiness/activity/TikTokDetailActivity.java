/*
 * Shows one or more news or video items as pages of a vertical list inherited from
 * VideoDouYinListActivity, loads each item's detail and extra data, and handles praise, comment
 * and share actions on them. The start overloads pack Intent extras; onCreate reads them back and
 * configures the adapter by type (0 news, 1 small video, 2 up/down short video). onResume and
 * onPageSelected set mExtraNewItemInfo, the item currently shown that every click handler reads,
 * and request its detail through requestVideo and requestExtraInfo, which end in
 * displayVideoAndExtraInfo. That method merges the detail into the item, the adapter list and the
 * share bean, and sets hasDetailRequestDone, which gates praise, comment and bottom-share clicks.
 * Paging uses mLastId as a cursor for getNewsList, while view counts are reported on page select,
 * page release and destroy.
 */
package com.teltavia.dyvideobusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oven.umengsharecomponent.UmengConstant;
import com.oven.umengsharecomponent.entity.ShareDialogBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.basecomponet.base.EventBusEntity;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.entity.BusinessDetailEntity;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.LifeCall;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.teltavia.basecomponet.service.usercomponent.UserService;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.cq.util.NumDataChange;
import com.teltavia.dyvideobusiness.DYConstants;
import com.teltavia.dyvideobusiness.R;
import com.teltavia.dyvideobusiness.entity.DoPraiseResponseEntity;
import com.teltavia.dyvideobusiness.request.Request;
import com.teltavia.videocomponet.activity.VideoDouYinListActivity;
import com.teltavia.videocomponet.entity.SmallVideoListResponseBean;
import com.teltavia.videocomponet.option.DouyinAdapterOption;
import com.teltavia.videocomponet.request.VideoRequest;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 *  @desc 视频长页 （包括文章）
 *
 */

public class TikTokDetailActivity extends VideoDouYinListActivity implements BaseQuickAdapter.UpFetchListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra keys written by the start overloads and read back in onCreate;
     * EXTRA_NEWS_ITEM_INFO is written only by the single-item overload.
     */
    public static final String EXTRA_NEWS_ITEM_INFO = "EXTRA_NEWS_ITEM_INFO";
    public static final String EXTRA_NEWS_LIST_INFO = "EXTRA_NEWS_LIST_INFO";
    public static final String EXTRA_CAN_SCROLL = "EXTRA_CAN_SCROLL";
    public static final String EXTRA_CURRENT_POS = "EXTRA_CURRENT_POS";
    public static final String EXTRA_LIST_OR_NOT = "EXTRA_list_or_not";
    public static final String EXTRA_VIDEO_TYPE = "EXTRA_VIDEO_TYPE";
    public static final String EXTRA_SMALL_REQUEST_PARAM_VIDEO_TYPE = "extra_small_request_param_video_type";
    public static final String EXTRA_COLUMNSID = "extra_columnsid";

    /**
     * Single-item start: no list extra, list mode off and type 0, so onCreate finds no list and
     * the item only enters the adapter once the detail request builds a one-item list.
     */
    public static void start(Context context, NewsEntity newsEntity) {
        Intent intent = new Intent(context, TikTokDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_ITEM_INFO, newsEntity);
        intent.putExtra(EXTRA_LIST_OR_NOT, false);
        intent.putExtra(EXTRA_VIDEO_TYPE, 0);
        context.startActivity(intent);
    }

    /**
     * Wraps the entity in a one-element list opened at index 0, with scrolling on and an empty
     * column id.
     */
    public static void start(Context context, NewsEntity newsEntity, int type) {
        ArrayList<NewsEntity> newsEntities = new ArrayList<>();
        newsEntities.add(newsEntity);
        start(context, type, newsEntities, 0, true, "");
    }

    /**
     * Fixes the type to 1 (small video).
     */
    public static void start(Context context, ArrayList<NewsEntity> newsEntities, int currentPos, boolean canScroll, String columnsId) {
        start(context, 1, newsEntities, currentPos, canScroll, columnsId);
    }

    /**
     * Passes an empty small-video type parameter.
     */
    public static void start(Context context, int type, ArrayList<NewsEntity> newsEntities, int currentPos, boolean canScroll, String columnsId) {
        start(context, type, newsEntities, currentPos, canScroll, columnsId, "");
    }

    /**
     * 启动入口
     * @param context
     * @param type 0 :新闻  1：小视频 2：上下滑短视频
     * @param newsEntities
     * @param currentPos
     * @param canScroll
     * @param columnsId
     * @param smallVideo_RequestParam_videoType
     */
    public static void start(Context context, int type, ArrayList<NewsEntity> newsEntities, int currentPos, boolean canScroll, String columnsId, String smallVideo_RequestParam_videoType) {
        // Every list overload ends here or in the next method with list mode set to true.
        Intent intent = new Intent(context, TikTokDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_LIST_INFO, newsEntities);
        intent.putExtra(EXTRA_CAN_SCROLL, canScroll);
        intent.putExtra(EXTRA_CURRENT_POS, currentPos);
        intent.putExtra(EXTRA_COLUMNSID, columnsId);
        intent.putExtra(EXTRA_LIST_OR_NOT, true);
        intent.putExtra(EXTRA_VIDEO_TYPE, type);
        intent.putExtra(EXTRA_SMALL_REQUEST_PARAM_VIDEO_TYPE, smallVideo_RequestParam_videoType);
        context.startActivity(intent);
    }

    /**
     * Writes the same extras as the seven-argument overload; flag is not put into the Intent, so
     * it does not reach the started activity.
     */
    public static void start(Context context, int type, ArrayList<NewsEntity> newsEntities, int currentPos, boolean canScroll, String columnsId, String smallVideo_RequestParam_videoType, String flag) {
        Intent intent = new Intent(context, TikTokDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_LIST_INFO, newsEntities);
        intent.putExtra(EXTRA_CAN_SCROLL, canScroll);
        intent.putExtra(EXTRA_CURRENT_POS, currentPos);
        intent.putExtra(EXTRA_COLUMNSID, columnsId);
        intent.putExtra(EXTRA_LIST_OR_NOT, true);
        intent.putExtra(EXTRA_VIDEO_TYPE, type);
        intent.putExtra(EXTRA_SMALL_REQUEST_PARAM_VIDEO_TYPE, smallVideo_RequestParam_videoType);
        context.startActivity(intent);
    }


    /**
     * Set to this in onCreate and used as the Toast context in the praise callback.
     */
    Activity mActivity;

    /**
     * 记录阅读时长
     */
    private Date enterDate;

    /**
     * EventBus key shared by two kinds of post: praise updates carry a NewsEntity with a position,
     * and reply-count updates carry a String with position -1; refreshItemData accepts only the
     * second kind.
     */
    private static final String EVENT_BUS_KEY_UPDATE_COMMENT_COUNT = "NEED_UPDATE_COMMENT_COUNT";

    /**
     * 默认在分享框中展示默认图片
     */
    private ShareDialogBean mShareDialogBean;
    /**
     * Looked up once in onCreate; opens the share dialog and the comment list page.
     */
    private ShellService service;

    /**
     * 页面展开时传递过来的数据实体
     */
    private NewsEntity mExtraNewItemInfo;
    /**
     * 预加载数量
     */
    public int preGetIndex = 4;

    /**
     * Receives onActivityResult so the share SDK sees results from the apps it launched.
     */
    private UMShareAPI mShareAPI;

    /**
     * Replaced in onCreate by the list from the Intent, which is null for the single-item start.
     */
    private ArrayList<NewsEntity> mDatas = new ArrayList<>();

    /**
     * True for every list overload; it gates the write-back into the adapter in doPraise and
     * refreshItemData.
     */
    private boolean listOrNot = false;

    /**
     * Column id passed to the small-video list request; null when the extra was not set.
     */
    private String mColunmsId = "";

    /**
     * Chooses the detail endpoints, the list endpoint and the adapter configuration: 0 news, 1
     * small video, 2 up/down short video.
     */
    private int mType = 0;

    /**
     * Passed as-is to the small-video list request.
     */
    private String videoTypeForSmallVideo = "";

    private String sessionId = "";

    private String token = "";

    /**
     * 是否支持滑动
     */
    boolean canScroll = false;

    /**
     * Adapter index of the item being acted on; set by clicks and page selection and used as the
     * write-back index after praise, comments and refresh.
     */
    int toDoPos = 0;

    /**
     * 点赞icon
     */
    private ImageView mDoPraiseView;
    /**
     * 点赞数量
     */
    private TextView mDoPraiseCountView;

    /**
     * -1 means no position was passed and no initial scroll is made.
     */
    private int currentPos = -1;

    /**
     * Paging cursor: an empty value makes the next list response replace the adapter data, while a
     * non-empty one makes it append or insert.
     */
    private String mLastId = "";

    /**
     * 标记是否已经拿过数据
     */
    private boolean hasDetailRequestDone = false;

    /**
     * Reads the extras, configures the adapter for the type and fills the list; the EventBus
     * registration here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        enterDate = new Date();

        mActivity = this;

        final Intent intent = getIntent();

        mShareAPI = UMShareAPI.get(mActivity);
        service = ServiceManager.get(ShellService.class);

        if (intent != null) {
            mExtraNewItemInfo = (NewsEntity) intent.getSerializableExtra(EXTRA_NEWS_ITEM_INFO);
            mColunmsId = intent.getStringExtra(EXTRA_COLUMNSID);
            // Unchecked cast of the Serializable list; null when the caller used the single-item
            // overload.
            mDatas = (ArrayList<NewsEntity>) intent.getSerializableExtra(EXTRA_NEWS_LIST_INFO);
            listOrNot = intent.getBooleanExtra(EXTRA_LIST_OR_NOT, listOrNot);
            // The scroll flag falls back to the list-mode value just read, so a list start without
            // EXTRA_CAN_SCROLL scrolls when list mode is on.
            canScroll = intent.getBooleanExtra(EXTRA_CAN_SCROLL, listOrNot);
            currentPos = intent.getIntExtra(EXTRA_CURRENT_POS, currentPos);
            mType = intent.getIntExtra(EXTRA_VIDEO_TYPE, mType);
            videoTypeForSmallVideo = intent.getStringExtra(EXTRA_SMALL_REQUEST_PARAM_VIDEO_TYPE);

            DYConstants constants = DYConstants.INSTANCE;
            // Vertical paging is enabled only when both canScroll and listOrNot are true; the
            // single-item start gets false for both.
            adapter.setOption(
                    new DouyinAdapterOption()
                            .setDesMaxLine(3)
                            .setHorizonScroll(false)
                            .setIsHeadCallDefaultClick(constants.getCLICK_HEAD_GOTO_ZONE())
                            .setVerticalScroll(canScroll && listOrNot)
                            .setSeekbarScroll(true)
            );

            // Type 2 pages both ways: up-fetch fires near the top at position preGetIndex (4), and
            // load-more preloads 4 items before the end.
            if (mType == 2) {
                adapter.setUpFetchEnable(true);
                adapter.setStartUpFetchPosition(preGetIndex);
                adapter.setUpFetchListener(this);
                adapter.setPreLoadNumber(preGetIndex);
                adapter.setEnableLoadMore(true);
                adapter.getOption().setScrollVerticalVideo(true);
                adapter.setOnLoadMoreListener(this, mainRc);
            } else {
                // Other types never fetch upward, and they load more only when scrolling is
                // allowed.
                adapter.setUpFetchEnable(false);
                if (canScroll) {
                    adapter.setEnableLoadMore(true);
                    adapter.setPreLoadNumber(preGetIndex);
                    adapter.setOnLoadMoreListener(this, mainRc);
                }
                if (mType == 1) {
                    adapter.getOption().setIsSmallVideo(true);
                }
            }

            // Makes the entry the caller opened on the current item; the size check keeps an index
            // past the end from being read.
            if (listOrNot && mDatas != null && mDatas.size() > currentPos) {
                mExtraNewItemInfo = mDatas.get(currentPos);
            }

            // Seeds the cursor with the current item's id, so a list request made before any
            // refresh continues after this item.
            if (mExtraNewItemInfo != null) {
                //刷新用的lastid
                mLastId = mExtraNewItemInfo.getId();
            }

            if (ObjectUtils.isNotEmpty(mDatas)) {
                adapter.setDataList(mDatas);
            }

            // Pull-to-refresh and load-more on the swipe layout both follow canScroll.
            mMainSwp.setEnableRefresh(canScroll);
            mMainSwp.setEnableLoadMore(canScroll);

            // Without a list, the list is requested instead; for type 0 getNewsList only ends the
            // loading state.
            if (mDatas != null) {
                adapter.setDataList(mDatas);
                if (currentPos > -1) {
                    if (mDatas.size() > currentPos) {
                        mainRc.scrollToPosition(currentPos);
                    }
                }
            } else {
                getNewsList(FlipDirection.FLIP_BOTTOM);
            }
        }

        // Warns once on entry when the connection is not Wi-Fi.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtils.showLong(R.string.tiktok_no_wifi_str);
        }
    }

    /**
     * Grants reading points only for types other than 1 and only when the current item's
     * sourceType is 1.
     */
    private void addIntegral() {
        //type值为1 代表小视频模块，不需要加积分
        if (mType != 1) {
            if (mExtraNewItemInfo != null
                    && !TextUtils.isEmpty("" + mExtraNewItemInfo.getSourceType())
                    && mExtraNewItemInfo.getSourceType() == 1) {
                ServiceManager.get(UserService.class).addIntergralByReadArtical(mExtraNewItemInfo.getId());
            }
        }
    }

    /**
     * Re-runs on every resume, so returning from another screen fetches the current item's detail
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mType != 1) {
            requestVideo();
        } else {
            // Type 1 skips the detail request here and allows clicks at once.
            hasDetailRequestDone = true;
        }
    }

    /**
     * Fetches the video detail for mExtraNewItemInfo, which must be non-null here, merges the
     * fields known locally into it, and then requests the extra info at position 0; on failure the
     * extra info is requested for the unmerged item.
     */
    private void requestVideo() {
        showLoadingProgress();
        // Captured so a response that arrives after the user has moved to another item is dropped.
        final String requestedId = mExtraNewItemInfo.getId();

        LifeCall<CustomResponse<NewsEntity>> lifeCall = RetrofitUtil.createRequest(Request.class)
                .getVideoDetail(mExtraNewItemInfo.getId(), "1");
        lifeCall.setShowRemoteErrorMsg(false);
        lifeCall.request(new HttpCallBack<CustomResponse<NewsEntity>>() {
                             @Override
                             public void onSuccess(Response<CustomResponse<NewsEntity>> response) {
                                 // The stale-response check compares the id of the request with
                                 // the item shown now.
                                 if (mExtraNewItemInfo == null || !TextUtils.equals(requestedId, mExtraNewItemInfo.getId())) {
                                     dismissLoadingProgress();
                                     return;
                                 }
                                 if (response.body().data != null) {
                                     // Fills a missing id from the requested item so the later id
                                     // comparisons and the adapter search still match.
                                     if (ObjectUtils.isEmpty(response.body().data.getId())) {
                                         response.body().data.setId(mExtraNewItemInfo.getId());
                                     }

                                     // A sourceType of 0 becomes 1; for example a server value 0
                                     // is sent as "1" to the detail endpoint and makes addIntegral
                                     // grant points.
                                     if (response.body().data.getSourceType() == 0) {
                                         response.body().data.setSourceType(1);
                                     }

                                     // Non-empty fields already held for the item override the
                                     // server's values; for example a list title "A" stays even if
                                     // the detail says "B".
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getSynopsis())) {
                                         response.body().data.setSynopsis(mExtraNewItemInfo.getSynopsis());
                                     }
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getDetailTitle())) {
                                         response.body().data.setDetailTitle(mExtraNewItemInfo.getDetailTitle());
                                     }
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getTitle())) {
                                         response.body().data.setTitle(mExtraNewItemInfo.getTitle());
                                     }
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getContentUrl())) {
                                         response.body().data.setContentUrl(mExtraNewItemInfo.getContentUrl());
                                     }
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getShareImgUrl())) {
                                         response.body().data.setShareImgUrl(mExtraNewItemInfo.getShareImgUrl());
                                     }
                                     if (ObjectUtils.isNotEmpty(mExtraNewItemInfo.getUrl())) {
                                         response.body().data.setUrl(mExtraNewItemInfo.getUrl());
                                     }

                                     // Position 0 is only a fallback: displayVideoAndExtraInfo
                                     // looks the item up by id in the adapter.
                                     mExtraNewItemInfo = response.body().data;
                                     requestExtraInfo(mExtraNewItemInfo, 0);
                                 }
                             }

                             @Override
                             public void onFailed(String errorMsg) {
                                 requestExtraInfo(mExtraNewItemInfo, 0);
                             }
                         },
                this);
    }

    /**
     * 获取其他需要的一些额外的数据
     *
     * @param newItemInfo
     */
    private void requestExtraInfo(final NewsEntity newItemInfo, final int extraPos) {
        // Type 1 reads the small-video detail endpoint; other types read the business detail
        // endpoint.
        if (mType == 1) {
            //小视频取详情请求的接口
            RetrofitUtil.createRequest(VideoRequest.class)
                    .getSmallVideoDetail(newItemInfo.getId())
                    .request(new HttpCallBack<CustomResponse<NewsEntity>>() {
                        @Override
                        public void onSuccess(Response<CustomResponse<NewsEntity>> response) {
                            // Drops the response when the user has paged to another item since the
                            // request was sent.
                            if (mExtraNewItemInfo == null || !TextUtils.equals(newItemInfo.getId(), mExtraNewItemInfo.getId())) {
                                return;
                            }
                            // Continues only when KtExtKt.isSuccess accepts the response.
                            if (KtExtKt.isSuccess(response, 0)) {
                                //sourcetype赋值给小视频信息
                                if (response.body().data != null) {
                                    // Keeps the sourceType of the item already shown on the fresh
                                    // detail.
                                    response.body().data.setSourceType(mExtraNewItemInfo.getSourceType());
                                }
                                // Passed as the second argument, so displayVideoAndExtraInfo
                                // replaces mExtraNewItemInfo with this detail.
                                displayVideoAndExtraInfo(null, response.body().data, extraPos);
                                // For type 1 the flag may already be true from onResume; a failed
                                // request leaves it unchanged.
                                hasDetailRequestDone = true;
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {

                        }
                    }, this);
        } else {
            //不是小视频取文章详情接口
            LifeCall<CustomResponse<BusinessDetailEntity>> lifeCall = RetrofitUtil.createRequest(Request.class)
                    .getBusinessDetail("0", newItemInfo.getId(), "" + newItemInfo.getSourceType());
            lifeCall.setShowRemoteErrorMsg(false);
            lifeCall.request(new HttpCallBack<CustomResponse<BusinessDetailEntity>>() {
                @Override
                public void onSuccess(Response<CustomResponse<BusinessDetailEntity>> response) {
                    // Dismissed before the stale check so the progress shown by requestVideo is
                    // hidden even for a dropped response.
                    dismissLoadingProgress();
                    if (mExtraNewItemInfo == null || !TextUtils.equals(newItemInfo.getId(), mExtraNewItemInfo.getId())) {
                        return;
                    }

                    // A null body leaves hasDetailRequestDone unchanged, so clicks stay blocked
                    // until a later request succeeds.
                    if (response.body().data != null) {
                        displayVideoAndExtraInfo(response.body().data, null, extraPos);
                        hasDetailRequestDone = true;
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    dismissLoadingProgress();
                }
            }, this);
        }
    }

    /**
     * 展示额外信息。比如，文章标题。分享图片的链接。
     *  @param businessDetailEntity
     * @param smallVideoInfo2
     * @param extraPos
     */
    private void displayVideoAndExtraInfo(BusinessDetailEntity businessDetailEntity, NewsEntity smallVideoInfo2
                                        , int extraPos) {
        // Merges the detail into the current item, updates the on-screen page directly, writes the
        // item back into the adapter list and rebuilds the share bean.
        if (mExtraNewItemInfo == null) {
            return;
        }
        // The first attached child of the list is the page whose texts are set directly below.
        View view = mainRc.getChildAt(0);

        //小视频的详情才会传入smallVideoInfo
        if (smallVideoInfo2 != null) {
            mExtraNewItemInfo = smallVideoInfo2;
        }

        NewsEntity newEntity = mExtraNewItemInfo;

        // 在列表中找到当前详情对应的item位置
        List<NewsEntity> newsEntityList = adapter.getData();
        // An id match in the adapter overrides extraPos; without a match the caller's position is
        // used.
        for (int i = 0; i < newsEntityList.size(); i++) {
            if (newsEntityList.get(i).getId().equals(mExtraNewItemInfo.getId())) {
                extraPos = i;
                break;
            }
        }

        // A missing publisher becomes "@" followed by the app name.
        String appName = AppUtils.getAppName();
        //没有发布者时取应用名
        String authorName = "@" + appName;
        String publisherName2 = newEntity.getPublisherName();
        newEntity.setPublisherName(ObjectUtils.isEmpty(publisherName2) ? authorName : mExtraNewItemInfo.getPublisherName());

        // Counts and the praised state come from the business detail when one is given;
        // small-video details already carry their own.
        if (businessDetailEntity != null) {
            newEntity.setDetailTitle(businessDetailEntity.getDetailTitle());
            newEntity.setShareImgUrl(businessDetailEntity.getShareImgUrl());
            newEntity.setPraiseCount(businessDetailEntity.getPraiseCount());
            newEntity.setReplyCount(businessDetailEntity.getReplyCount());
            newEntity.setThumbsUpState(businessDetailEntity.isPraised() ? 1 : 0);
        }

        //内容链接
        newEntity.setContentUrl(mExtraNewItemInfo.getContentUrl());

        // The praise count is shown as given, while the reply count goes through NumDataChange for
        // display.
        if (view != null) {
            ((TextView) view.findViewById(R.id.zanCountTv)).setText(newEntity.getPraiseCount());
            ((TextView) view.findViewById(R.id.commentCountTv)).setText(NumDataChange.Companion.onlyShowNumText(newEntity.getReplyCount()));
            ((TextView) view.findViewById(R.id.nameTv)).setText(newEntity.getPublisherName());

            // The view-count text and praise icon may be absent from the item layout, hence the
            // null checks.
            TextView tvViewCount = view.findViewById(R.id.viewCountTv);
            if (tvViewCount != null) {
                tvViewCount.setText(newEntity.getViewCountStr());
            }

            ImageView imageView = view.findViewById(R.id.img1);
            if (imageView != null) {
                // Praised state comes from the business detail if present, otherwise from
                // getIsPraised() == 1.
                boolean isPraised = false;
                if (businessDetailEntity != null) {
                    isPraised = businessDetailEntity.isPraised();
                } else {
                    if (newEntity != null) {
                        isPraised = newEntity.getIsPraised() == 1;
                    }
                }
                Glide.with(TikTokDetailActivity.this).load(isPraised ? R.drawable.dy_thumbsup_focus : R.drawable.dy_thumbsup_blur)
                        .into(imageView);
            }

        }

        // Replaces the list entry without notifying the adapter, since the page texts were set
        // above; an empty or shorter list is replaced by a one-item list, as for the single-item
        // start where size 0 is not greater than 0.
        if (adapter.getData() != null && adapter.getData().size() > extraPos) {
            adapter.getData().set(extraPos, newEntity);
        } else {
            List<NewsEntity> list = new ArrayList<>();
            list.add(newEntity);
            adapter.setDataList(list);
        }

        // One bean is reused across pages and created on first use.
        if (mShareDialogBean == null) {
            mShareDialogBean = new ShareDialogBean();
        }
        mShareDialogBean.shareUrl = newEntity.getShareUrl();
        String shareImgUrl = newEntity.getShareImgUrl();
        // With a business detail, its share image and per-platform links are preferred and copied
        // onto the entity before the bean reads them.
        if (businessDetailEntity != null) {
            shareImgUrl = businessDetailEntity.getShareImgUrl();
            newEntity.setShareUrlQQ(businessDetailEntity.getShareUrlQQ());
            newEntity.setShareUrlQzone(businessDetailEntity.getShareUrlQzone());
            newEntity.setShareUrlWx(businessDetailEntity.getShareUrlWx());
            newEntity.setShareUrlWxMoments(businessDetailEntity.getShareUrlWxMoments());
            newEntity.setShareDescription(businessDetailEntity.getShareDescription());
            newEntity.setShareUrlWeibo(businessDetailEntity.getShareUrlWeibo());
            newEntity.setShareTitle(businessDetailEntity.getShareTitle());
        }
        // Image fallback order: detail image, then entity image, then the default; for example a
        // small video with no share image gets UmengConstant.SHARE_IMG_DEFAULT_URL.
        if (ObjectUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = newEntity.getShareImgUrl();
        }
        if (ObjectUtils.isEmpty(shareImgUrl)) {
            shareImgUrl = UmengConstant.SHARE_IMG_DEFAULT_URL;
        }
        mShareDialogBean.shareImageUrl = shareImgUrl;
        mShareDialogBean.shareImgUrl = shareImgUrl;
        mShareDialogBean.shareDescription = newEntity.getShareDescription();
        mShareDialogBean.shareTitle = newEntity.getShareTitle();
        mShareDialogBean.newsId = newEntity.getId();
        mShareDialogBean.sourceType = "" + newEntity.getSourceType();
        //分享链接
        mShareDialogBean.shareUrlQQ = newEntity.getShareUrlQQ();
        mShareDialogBean.shareUrlQzone = newEntity.getShareUrlQzone();
        mShareDialogBean.shareUrlWx = newEntity.getShareUrlWx();
        mShareDialogBean.shareUrlWxMoments = newEntity.getShareUrlWxMoments();
        mShareDialogBean.shareUrlWeibo = newEntity.getShareUrlWeibo();
    }

    /**
     * Opens the share dialog for the current item; it does nothing until an item is set.
     */
    private void displayShareDialog(int pos) {
        if (mExtraNewItemInfo != null) {
            // Recorded so a later write-back targets the page that opened the dialog.
            toDoPos = pos;
            if (mShareDialogBean == null) {
                mShareDialogBean = new ShareDialogBean();
            }
            // The image is read again from the current item and defaults when empty.
            mShareDialogBean.shareImageUrl = mExtraNewItemInfo.getShareImgUrl();
            if (TextUtils.isEmpty(mShareDialogBean.shareImageUrl)) {
                mShareDialogBean.shareImageUrl = UmengConstant.SHARE_IMG_DEFAULT_URL;
            }


            // For small videos, per-platform links are replaced only by non-empty values, so links
            // set earlier by displayVideoAndExtraInfo stay.
            if(mType==1){
                mShareDialogBean.shareUrlQQ = ObjectUtils.isEmpty(mExtraNewItemInfo.getShareUrlQQ()) ? mShareDialogBean.shareUrlQQ : mExtraNewItemInfo.getShareUrlQQ();//分享链接
                mShareDialogBean.shareUrlQzone = ObjectUtils.isEmpty(mExtraNewItemInfo.getShareUrlQzone()) ? mShareDialogBean.shareUrlQzone : mExtraNewItemInfo.getShareUrlQzone();
                mShareDialogBean.shareUrlWx = ObjectUtils.isEmpty(mExtraNewItemInfo.getShareUrlWx()) ? mShareDialogBean.shareUrlWx : mExtraNewItemInfo.getShareUrlWx();
                mShareDialogBean.shareUrlWxMoments = ObjectUtils.isEmpty(mExtraNewItemInfo.getShareUrlWxMoments()) ? mShareDialogBean.shareUrlWxMoments : mExtraNewItemInfo.getShareUrlWxMoments();
                mShareDialogBean.shareUrlWeibo = ObjectUtils.isEmpty(mExtraNewItemInfo.getShareUrlWeibo()) ? mShareDialogBean.shareUrlWeibo : mExtraNewItemInfo.getShareUrlWeibo();

            }

            // The share service receives the bean serialised as JSON.
            service.openShareDialog(GsonUtils.toJson(mShareDialogBean), null);
        }
    }

    /**
     * Keeps the tapped page's icon and count views so the async praise callback can update them.
     */
    private void tryDoPraise(ImageView iv, TextView tv) {
        mDoPraiseView = iv;
        mDoPraiseCountView = tv;
        doPraise();
    }

    /**
     * Sends a praise for mExtraNewItemInfo and, on success, updates the icon, the stored count,
     * the adapter entry and any EventBus subscribers.
     */
    private void doPraise() {
        Map<String, String> map = new HashMap<>();

        map.put("title", mExtraNewItemInfo.getTitle());
        map.put("type", "0");
        //内容id
        String informationId = "" + mExtraNewItemInfo.getInformationId();
        // Small videos are identified by their own id, other types by informationId.
        map.put("sourceId", mType == 1 ? mExtraNewItemInfo.getId() : informationId);
        map.put("v", "1");
        //文章类型
        map.put("sourceType", "" + mExtraNewItemInfo.getSourceType());

        RetrofitUtil.createRequest(Request.class)
                .doPraise(map)
                .request(new HttpCallBack<CustomResponse<DoPraiseResponseEntity>>() {

                             @Override
                             public void onSuccess(Response<CustomResponse<DoPraiseResponseEntity>> response) {
                                 DoPraiseResponseEntity doPraiseResponseEntity = response.body().data;
                                 // A non-empty point value shows the points popup; otherwise a
                                 // plain toast confirms the praise.
                                 if (doPraiseResponseEntity != null && ObjectUtils.isNotEmpty(doPraiseResponseEntity.point)) {
                                     ServiceManager.get(UserService.class).showIntegralPop("点赞成功", doPraiseResponseEntity.point);
                                 } else {
                                     Toast.makeText(mActivity, "点赞成功", Toast.LENGTH_SHORT).show();
                                 }
                                 mExtraNewItemInfo.setThumbsUpState(1);

                                 if (mDoPraiseView != null) {
                                     Glide.with(TikTokDetailActivity.this).load(R.drawable.dy_thumbsup_focus)
                                             .into(mDoPraiseView);
                                 }

                                 // The shown count plus one is stored on the entity, for example
                                 // "12" becomes "13"; text that does not parse, such as a
                                 // formatted count, is stored unchanged.
                                 if (mDoPraiseCountView != null) {
                                     String zanCountTv = (String) mDoPraiseCountView.getText();
                                     try {
                                         int count = Integer.parseInt(zanCountTv);
                                         count = count + 1;
                                         zanCountTv = "" + count;
                                     } catch (NumberFormatException e) {
                                         e.printStackTrace();
                                     }

                                     mExtraNewItemInfo.setPraiseCount(zanCountTv);
                                 }

                                 mExtraNewItemInfo.setThumbsUpState(1);
                                 mExtraNewItemInfo.setIsPraised(1);

                                 // The adapter entry is replaced only in list mode.
                                 if (listOrNot) {
                                     adapter.getData().set(toDoPos, mExtraNewItemInfo);
                                 }
                                 // Posts the updated entity with its position; refreshItemData
                                 // ignores this post because its data is not a String.
                                 EventBusEntity entity = new EventBusEntity(EVENT_BUS_KEY_UPDATE_COMMENT_COUNT);
                                 entity.setData(mExtraNewItemInfo);
                                 entity.setPostion(toDoPos);
                                 EventBus.getDefault().post(entity);
                                 // Passes the updated item and its position to the inherited page
                                 // update.
                                 setCurrentItemData(mExtraNewItemInfo, toDoPos);
                             }

                             @Override
                             public void onFailed(String errorMsg) {

                             }
                         },
                        TikTokDetailActivity.this);
    }

    /**
     * Builds a small entity for the comment page; small videos use their own id as informationId,
     * while other types keep theirs.
     */
    private void toCommentPage() {
        NewsEntity entity1 = new NewsEntity();
        entity1.setId("" + mExtraNewItemInfo.getId());
        entity1.setSourceId(mExtraNewItemInfo.getId());
        entity1.setSourceType(mExtraNewItemInfo.getSourceType());
        if (mType == 1) {
            entity1.setInformationId(mExtraNewItemInfo.getId());
        } else {
            entity1.setInformationId(mExtraNewItemInfo.getInformationId());
        }
        entity1.setTitle(mExtraNewItemInfo.getTitle());
        service.toCommentListPage(mExtraNewItemInfo.getId(), GsonUtils.toJson(entity1));
    }

    @Override
    public void doHeadClick(int pos) {

    }


    @Override
    public void onThumbsUpClick(int pos, View itemView) {
        toDoPos = pos;

        if (!hasDetailRequestDone) {
            //没有请求完数据禁止点击
            return;
        }

        ImageView img = itemView.findViewById(R.id.img1);
        TextView tv = itemView.findViewById(R.id.zanCountTv);
        // Both views come from the tapped page, so the praise result updates that page.
        tryDoPraise(img, tv);
    }


    @Override
    public void doCommentClick(int pos) {
        toDoPos = pos;

        if (!hasDetailRequestDone) {
            //没有请求完数据禁止点击
            return;
        }

        toCommentPage();
    }


    @Override
    public void doShareClick(int pos) {
        // Blocked until a detail request has finished.
        if (!hasDetailRequestDone) {
            //没有请求完数据禁止点击
            return;
        }

        displayShareDialog(pos);
    }


    @Override
    public void backClick() {
        finish();
    }


    /**
     * Unlike doShareClick this is not gated, so the dialog may open with only what the bean held
     * so far.
     */
    @Override
    public void topShareClick(int pos) {
        displayShareDialog(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish third-party login or share flows.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Load-more from the swipe layout and from the adapter both end in loadMoreData.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadMoreData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreData();
    }

    /**
     * The cursor becomes the last item's id and the next page is requested downward; an empty list
     * keeps the previous cursor.
     */
    private void loadMoreData() {
        if (adapter.getData().size() > 0) {
            mLastId = adapter.getData().get(adapter.getData().size() - 1).getId();
        }
        getNewsList(FlipDirection.FLIP_BOTTOM);
    }

    /**
     * The cursor becomes the first item's id only with more than one item; with one item the
     * previous cursor is kept.
     */
    @Override
    public void onUpFetch() {
        if (adapter.getData().size() > 1) {
            mLastId = adapter.getData().get(0).getId();
        }
        // Stays set until responseEnd clears it on success or failure.
        adapter.setUpFetching(true);
        getNewsList(FlipDirection.FLIP_TOP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A refresh clears the cursor for types other than 2, so the response replaces the list.
        // Type 2 keeps the first item's id and asks for earlier items.
        if (mType != 2) {
            // The list will be replaced, so the acted-on position returns to the first item.
            toDoPos = 0;
            mLastId = "";//清空lastId
        } else {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                mLastId = adapter.getData().get(0).getId();
            }
        }
        getNewsList(FlipDirection.FLIP_TOP);
    }

    /**
     * Maps to the type 2 request's "BACKWARD" and "FORWARD"; type 1 ignores it.
     */
    enum FlipDirection {
        //向顶部
        FLIP_TOP,
        //向底部
        FLIP_BOTTOM,
    }

    /**
     * 获取列表
     *
     * @param flipDirection
     */
    private void getNewsList(FlipDirection flipDirection) {
        // Types other than 1 and 2 load no list, so a refresh or load-more for articles ends at
        // once here.
        if (mType == 1) {
            //小视频
            RetrofitUtil.createRequest(VideoRequest.class)
                    .getSmallVideoList(mLastId, "", Configs.getUserId(), mColunmsId, videoTypeForSmallVideo, "")
                    .request(new HttpCallBack<CustomResponse<SmallVideoListResponseBean>>() {
                                 // Copies each title into the synopsis, replaces the list when the
                                 // cursor is empty and appends otherwise, then moves the cursor to
                                 // the last received id; an empty page changes nothing.
                                 @Override
                                 public void onSuccess(Response<CustomResponse<SmallVideoListResponseBean>> response) {
                                     responseEnd();
                                     if (response.body().data != null && response.body().data.getDataList() != null && response.body().data.getDataList().size() > 0) {
                                         List<NewsEntity> newsEntities = response.body().data.getDataList();
                                         for (int i = 0; i < newsEntities.size(); i++) {
                                             newsEntities.get(i).setSynopsis(newsEntities.get(i).getTitle());
                                         }
                                         if (ObjectUtils.isEmpty(mLastId)) {
                                             adapter.setDataList(newsEntities);
                                         } else {
                                             adapter.addData(newsEntities);
                                         }
                                         mLastId = newsEntities.get(newsEntities.size() - 1).getId();
                                     }
                                 }

                                 @Override
                                 public void onFailed(String errorMsg) {
                                     responseEnd();
                                 }
                             },
                            this);
        } else if (mType == 2) {
            //短视频（上下滚动）
            LogUtils.i("getNewsList: lastid " + mLastId);
            // FLIP_TOP asks for items before the cursor, FLIP_BOTTOM for items after it.
            RetrofitUtil.createRequest(VideoRequest.class)
                    .getUpDownVideoList(mLastId,
                            flipDirection == FlipDirection.FLIP_TOP ? "BACKWARD" : "FORWARD")
                    .request(new HttpCallBack<CustomResponse<List<NewsEntity>>>() {
                                 @Override
                                 public void onSuccess(Response<CustomResponse<List<NewsEntity>>> response) {
                                     responseEnd();
                                     if (response.body().data != null && response.body().data.size() > 0) {
                                         List<NewsEntity> dataList = response.body().data;
                                         for (int i = 0; i < dataList.size(); i++) {
                                             dataList.get(i).setSynopsis(dataList.get(i).getTitle());
                                         }
                                         LogUtils.i("notifiy: 1    " + System.currentTimeMillis());

                                         // The cursor is not moved here; loadMoreData, onUpFetch
                                         // and onRefresh recompute it before each call. For
                                         // example, up-fetch on [a,b,c] sends cursor a and inserts
                                         // [x,y] to give [x,y,a,b,c].
                                         if (ObjectUtils.isEmpty(mLastId)) {
                                             adapter.setDataList(dataList);
                                         } else {
                                             if(flipDirection == FlipDirection.FLIP_BOTTOM) {
                                                 adapter.addData(dataList);
                                             } else {
                                                 adapter.addData(0,dataList);
                                             }
                                         }

                                     }
                                 }

                                 @Override
                                 public void onFailed(String errorMsg) {
                                     responseEnd();
                                 }
                             },
                            this);
        } else {
            responseEnd();
        }
    }

    /**
     * Ends every loading state at once, whichever one started, so each response path can call it.
     */
    private void responseEnd() {
        mMainSwp.finishLoadMoreRefresh();
        mMainSwp.finishRefresh();
        adapter.setUpFetching(false);
        adapter.loadMoreComplete();
    }

    /**
     * Makes the selected page the current item, fetches its extra info at that position, tries to
     * grant reading points and reports a view start.
     */
    @Override
    public void onPageSelected(int position, boolean isBottom) {
        super.onPageSelected(position, isBottom);
        toDoPos = position;


        if (adapter.getDataList() != null && adapter.getDataList().size() > position) {
            // The current item follows the selected page, so later clicks act on it.
            mExtraNewItemInfo = adapter.getDataList().get(position);

        }
        requestExtraInfo(adapter.getDataList().get(position), position);

        addIntegral();

        if (mExtraNewItemInfo != null) {
            String informationId = mExtraNewItemInfo.getInformationId();

            //阅读量上报
            String sourceId = mType == 1 ? mExtraNewItemInfo.getId() : informationId;
            // Reports the view with the activity's entry time as start and an empty end time.
            ServiceManager.get(UserService.class).addViewCount(sourceId, mExtraNewItemInfo.getSourceType() + "", TimeUtils.date2String(enterDate, "yyyy-MM-dd HH:mm:ss"), "", null);

        }

    }

    /**
     * Reports the released page's view with the entry time as start and now as end.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        super.onPageRelease(isNext, position);
        if (mExtraNewItemInfo != null) {
            String informationId = mExtraNewItemInfo.getInformationId();
            //阅读量上报
            String sourceId = mType == 1 ? mExtraNewItemInfo.getId() : informationId;
            ServiceManager.get(UserService.class).addViewCount(sourceId, mExtraNewItemInfo.getSourceType() + "", TimeUtils.date2String(enterDate, "yyyy-MM-dd HH:mm:ss"), TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"), null);
        }
    }


    /**
     * 收到刷新消息，取出信息刷新相应插入评论的item的评论数
     *
     * @param entity 新的评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshItemData(EventBusEntity entity) {
        // Accepts only this key with String data and position -1, that is a new reply count from
        // elsewhere.
        if (entity == null || !entity.getKey().equals(EVENT_BUS_KEY_UPDATE_COMMENT_COUNT) || entity.getData() == null
                || !(entity.getData() instanceof String) || entity.getPostion() != -1) {//key不跟对就跳过
            return;
        }
        if (listOrNot && adapter.getData() != null && adapter.getData().size() > toDoPos) {
            String replyCnt = "" + entity.getData().toString();
            adapter.getData().set(toDoPos, mExtraNewItemInfo);
            adapter.getData().get(toDoPos).setReplyCount(replyCnt);
            adapter.notifyItemChanged(toDoPos);

            // Re-posts with the position and the entity; that post carries a NewsEntity, so this
            // handler ignores it.
            entity.setPostion(toDoPos);
            entity.setData(adapter.getData().get(toDoPos));
            EventBus.getDefault().post(entity);
        }
    }

    /**
     * Unregisters from EventBus and sends a final view report for the current item.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Unlike the page reports, this one always sends informationId, whatever the type.
        if (mExtraNewItemInfo != null) {
            //阅读量上报
            ServiceManager.get(UserService.class).addViewCount(mExtraNewItemInfo.getInformationId(), mExtraNewItemInfo.getSourceType() + "", TimeUtils.date2String(enterDate, "yyyy-MM-dd HH:mm:ss"), TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"), null);
        }
    }
}
