/*
 * Drives a live TV screen: it fetches channel categories, builds one LiveTvDetailRcFragment page
 * per category inside a ViewPager with a tab strip, and plays the chosen channel in an
 * XHLVideoView. initLiveTvData feeds initTabAndVP, which prepares the first channel without
 * playing it. Taps in any page come back through rcInVpItemClick and the play button through
 * onClick, and both end in setVideoUrl. lastVpIndex and lastTvIndex are shared by these paths to
 * remember the current page and channel, so highlighting can move between pages. Playback is
 * paused on pause and released on page switch and view teardown.
 */
package com.teltavia.radiotvcomponent.tv;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.teltavia.basecomponet.base.BaseFragment;
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter;
import com.teltavia.basecomponet.customview.XHLViewPager;
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.interfacer.CommonInterface;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.RadioTvRequest;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;
import com.teltavia.videocomponet.customview.XHLVideoView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LiveTvFragment extends BaseFragment {

    private FragmentViewPagerAdapter mVPAdapter;
    private XHLViewPager mViewPager;
    private View mTabLayout;
    private RadioDataBean mData;
    private RadioTvRequest mRequest;

    /**
     * Tab titles in category order, cleared and rebuilt on each successful load.
     */
    List<String> titleList = new ArrayList<>();

    private TextView play_tv;
    private ImageView coverImg;
    private TextView channel_tv;
    private XHLVideoView detailPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    /**
     * Page index of the category whose channel was last selected; -1 until initTabAndVP has set up
     * the first channel.
     */
    private int lastVpIndex = -1;

    /**
     * Each call builds a fresh request object through RetrofitUtil and also stores it in mRequest.
     */
    public RadioTvRequest getRequest() {
        return mRequest = RetrofitUtil.createRequest(RadioTvRequest.class);
    }

    private boolean isPlaying = false;
    /**
     * Channel index within the lastVpIndex page; -1 means nothing has been loaded yet, which
     * onClick reports to the user as no data.
     */
    private int lastTvIndex = -1;
    private int lastFocusIndex = 0;//上次选中的位置 默认是第一个item

    @Override
    protected void loadData() {
        initLiveTvData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_fragment_layout;
    }

    /**
     * The default of 1 falls into the detail fragment's "other value" case, so each page is a
     * three-column grid unless the arguments say otherwise.
     */
    private int mLayoutDirection = 1; //LayoutManager的方向  0为垂直的LinearLayoutManager，2为横向的LinearLayoutManager，其他为3列的GridLayoutManager
    private boolean isDivider = false;//item间是否需要分割线默认false
    /**
     * -1 in either custom layout field means the player keeps its built-in layout for that mode.
     */
    private int CUSTOM_VIDEO_LAYOUT = -1;//自定义视频小屏幕布局
    private int CUSTOM_VIDEO_LAND_LAYOUT = -1;//自定义视频全屏布局

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLayoutDirection = getArguments().getInt("radiotv.tvfragment.direction", 1);
            isDivider = getArguments().getBoolean("isDivider", false);
            CUSTOM_VIDEO_LAYOUT = getArguments().getInt("radiotv.tvfragment.videocustomlayout", -1);
            CUSTOM_VIDEO_LAND_LAYOUT = getArguments().getInt("radiotv.tvfragment.videocustomlandlayout", -1);
        }

    }

    @Override
    protected void initView() {

        play_tv = mView.findViewById(R.id.play_tv);
        coverImg = mView.findViewById(R.id.cover_img);
        channel_tv = mView.findViewById(R.id.channel_tv);

        detailPlayer = mView.findViewById(R.id.live_video);
        if (CUSTOM_VIDEO_LAYOUT != -1)
            detailPlayer.setCustomLayoutRes(CUSTOM_VIDEO_LAYOUT);
        if (CUSTOM_VIDEO_LAND_LAYOUT != -1)
            detailPlayer.setLandCustomLayoutRes(CUSTOM_VIDEO_LAND_LAYOUT);
        getLifecycle().addObserver(detailPlayer);


        mTabLayout = mView.findViewById(R.id.mainSlide);
        mViewPager = mView.findViewById(R.id.mainVp);
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                detailPlayer.startWindowFullscreen(requireContext(), true, true);
            }
        });
        detailPlayer.setBackFromFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving fullscreen through the player's back listener goes through the same
                // onBackProcess path the host uses for back presses.
                LiveTvFragment.this.onBackProcess();
            }
        });
        detailPlayer.getBackButton().setVisibility(View.GONE);
        play_tv.setOnClickListener(this);
        initLiveTvData();
    }


    //初始化头部和vp
    private void initTabAndVP(List<Fragment> list) {
        // The network callback can arrive after the fragment has left its host, and
        // getChildFragmentManager needs the fragment to be added, so in that case, or without
        // data, the pager is left untouched.
        if (mData == null || !isAdded()) return;
        mVPAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), list);
        mViewPager.setAdapter(mVPAdapter);
        // mTabLayout is kept as a plain View so the layout may supply either tab widget; any other
        // view type leaves the tabs unbound while the pager still works.
        if (mTabLayout instanceof SlidingTabLayout) {
            ((SlidingTabLayout) mTabLayout).setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));
        } else if (mTabLayout instanceof XHLTabLayout3) {
            ((XHLTabLayout3) mTabLayout).setTitles(titleList);
            ((XHLTabLayout3) mTabLayout).setupWithViewPager(mViewPager);
        }
        // Prepares the first channel of the first category: its name is shown, the player is
        // configured without autoplay, and lastTvIndex becomes 0 so the play button works.
        // Example: one category holding channels A and B on a fresh pager loads A, with
        // lastVpIndex 0 and lastTvIndex 0.
        if (mData.getDataList().size() > 0 && mData.getDataList().get(0).getDataList().size() > 0) {
            RadioDataBean.DataListBean.RadioBean radioBean = mData.getDataList().get(0).getDataList().get(0);
            channel_tv.setText(radioBean.getName());
            setVideoUrl(radioBean.getUrl(), radioBean.getName(), false);
            lastVpIndex = mViewPager.getCurrentItem();
            lastTvIndex = 0;
        }
    }

    private void initLiveTvData() {

        // The loading spinner is shown before the call and dismissed in both callbacks, so it goes
        // away on success and on failure alike.
        Call<CustomResponse<RadioDataBean>> radioTvData = getRequest().getRadioTvData("2");
        showLoadingProgress();
        RetrofitUtil.post(radioTvData, new HttpCallBack<CustomResponse<RadioDataBean>>() {
            @Override
            public void onSuccess(Response<CustomResponse<RadioDataBean>> response) {
                dismissLoadingProgress();
                mData = response.body().data;
                // A missing or empty category list returns before any pages are built, leaving the
                // pager as it was.
                if (mData == null || mData.getDataList().size() <= 0) return;
                List<Fragment> list = new ArrayList<>();
                // Titles are cleared first so a repeated load doesn't append duplicate tabs.
                // Titles and fragments are added in the same loop, keeping tab i aligned with page
                // i and with mData.getDataList().get(i).
                titleList.clear();
                for (RadioDataBean.DataListBean listBean : mData.getDataList()) {
                    titleList.add(listBean.getCategoryData().getCategoryName());
                    LiveTvDetailRcFragment detailRcFragment = LiveTvDetailRcFragment.newInstance(listBean, mLayoutDirection, isDivider);
                    // All pages share one click listener, which finds the page from the
                    // ViewPager's current item rather than from the fragment that raised the tap.
                    detailRcFragment.setItemClickLitener(rcInVpItemClick);
                    list.add(detailRcFragment);
                }
                initTabAndVP(list);
                if (getFragmentManager() != null)
                    getFragmentManager().beginTransaction();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the spinner is removed and the failure logged; earlier data and pages
                // are kept.
                dismissLoadingProgress();
                LogUtils.i("onFailed: ");
            }
        });
    }


    private CommonInterface rcInVpItemClick = new CommonInterface() {
        @Override
        public void callback(Object o) {
            if (o instanceof Integer) {
                // When the tap comes from a different page than the last selection, the old page's
                // adapter first gets doFocusAndBlur(-1), then the current page becomes
                // lastVpIndex. Example: channel 2 was selected on page 0 and the user taps channel
                // 1 on page 1, so page 0 gets -1, lastVpIndex becomes 1, page 1 gets 1, and
                // mData.getDataList().get(1).getDataList().get(1) plays with autoplay.
                if (lastVpIndex != mViewPager.getCurrentItem()) {
                    if (lastVpIndex != -1)
                        ((LiveTvDetailRcFragment) mVPAdapter.getItem(lastVpIndex)).getAdapter().doFocusAndBlur(-1);
                    lastVpIndex = mViewPager.getCurrentItem();
                    int position = (int) o;
                }
                ((LiveTvDetailRcFragment) mVPAdapter.getItem(lastVpIndex)).getAdapter().doFocusAndBlur((Integer) o);
                RadioDataBean.DataListBean.RadioBean tvBean = mData.getDataList().get(lastVpIndex).getDataList().get((Integer) o);
                lastTvIndex = (Integer) o;
                setVideoUrl(tvBean.getUrl(), tvBean.getName(), true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_tv) {
            // -1 means initTabAndVP never chose a channel, so there is no page or channel to index
            // into.
            if (lastTvIndex == -1) {
                ToastUtils.showLong("暂无数据");
                return;
            }
            // Replays the last remembered channel on the page it belongs to, highlighting it and
            // starting playback with autoplay.
            ((LiveTvDetailRcFragment) mVPAdapter.getItem(lastVpIndex)).getAdapter().doFocusAndBlur(lastTvIndex);
            RadioDataBean.DataListBean.RadioBean tvBean = mData.getDataList().get(lastVpIndex).getDataList().get(lastTvIndex);
            setVideoUrl(tvBean.getUrl(), tvBean.getName(), true);
        }
    }


    /**
     * Starts playback and hides the cover image, play button and channel label that sit over the
     * idle player.
     */
    private void playVideo() {
        detailPlayer.startPlayLogic();
        coverImg.setVisibility(View.GONE);
        play_tv.setVisibility(View.GONE);
        channel_tv.setVisibility(View.GONE);
    }


    /**
     * Retries left for the current stream; onPlayError spends them and onPrepared resets the count
     * to 3.
     */
    private int repeatRequestLimitCount = 3;//播放失败重试限制次数

    private void setVideoUrl(String radioUrl, String videoName, boolean isAutoPlay) {
        if (TextUtils.isEmpty(radioUrl)) {
            ToastUtils.showLong("视频地址有误");
            return;
        }

        // The player and every GSY video are released before rebuilding, so the previous channel's
        // stream stops before the new URL is applied.
        detailPlayer.release();
        GSYVideoManager.releaseAllVideos();

        // The option builder and its callback are created once, on first use. Later calls only
        // swap URL and title, so every other option and the callback stay the same.
        if (gsyVideoOptionBuilder == null) {
            gsyVideoOptionBuilder =
                    new GSYVideoOptionBuilder()
                            .setIsTouchWiget(true)
                            .setRotateViewAuto(false)
                            .setLockLand(false)
                            .setShowFullAnimation(false)
                            .setNeedLockFull(false)
                            .setSeekRatio(1)
                            .setBottomProgressBarDrawable(null)
                            .setUrl(radioUrl)
                            .setCacheWithPlay(false)
                            .setVideoTitle(videoName)
                            .setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onPlayError(String url, Object... objects) {
                                    super.onPlayError(url, objects);
                                    // On error the arguments are searched for a
                                    // StandardGSYVideoPlayer, which is rebuilt with the failed URL
                                    // and restarted after 1000 ms. The counter drops when that
                                    // restart runs. Example: starting at 3, three failed retries
                                    // bring it to 0, and the next error only logs. A successful
                                    // prepare resets it to 3.
                                    if (objects != null)
                                        for (Object object : objects) {
                                            if (object instanceof StandardGSYVideoPlayer) {
                                                if (repeatRequestLimitCount > 0) {
                                                    gsyVideoOptionBuilder
                                                            .setUrl(url)
                                                            .build((StandardGSYVideoPlayer) object);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ((StandardGSYVideoPlayer) object).startPlayLogic();
                                                            repeatRequestLimitCount--;
                                                        }
                                                    }, 1000);
                                                } else {
                                                    Log.i("zp", "已经请求了三次了");
                                                }
                                                return;
                                            }
                                        }
                                }

                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    repeatRequestLimitCount = 3;//每次播放视频都会重置播放失败重试限制次数
                                    play_tv.setVisibility(View.GONE);
                                    channel_tv.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    super.onAutoComplete(url, objects);
                                    // When a stream ends on its own, the play button and channel
                                    // label return so the user can start it again.
                                    play_tv.setVisibility(View.VISIBLE);
                                    channel_tv.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    //此处重要竖屏
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    // Whether the overlays return after leaving fullscreen depends
                                    // on the player state: states 2 and 3 keep them hidden, and
                                    // any other state shows them.
                                    if (detailPlayer.getCurrentState() == 2 || detailPlayer.getCurrentState() == 3) {
                                        play_tv.setVisibility(View.GONE);
                                        channel_tv.setVisibility(View.GONE);
                                    } else {
                                        play_tv.setVisibility(View.VISIBLE);
                                        channel_tv.setVisibility(View.VISIBLE);

                                    }
                                }
                            });

        } else {
            gsyVideoOptionBuilder.setUrl(radioUrl).setVideoTitle(videoName);
        }

        gsyVideoOptionBuilder.build(detailPlayer);
        // Without autoplay the player is only configured, which is how initTabAndVP prepares the
        // first channel without starting it.
        if (isAutoPlay)
            playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailPlayer != null) {
            detailPlayer.onVideoPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this fragment stops being the visible page of an outer pager, every GSY video is
        // released rather than paused.
        if (isVisibleToUser == false) {// 切换到其他viewPage
            if (detailPlayer != null) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    public boolean onBackProcess() {
        // Returns true only when GSYVideoManager reports it handled the back press by leaving
        // window fullscreen, so the caller knows whether to consume it.
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing all videos here stops any stream once this fragment's view is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
