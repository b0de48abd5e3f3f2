/*
 * Shows radio stations grouped by category. One fetch fills a tab per category in a sliding tab
 * bar and view pager, and a banner carousel in the header holds the current category's stations.
 * Playback goes through one GSY player. lastVpIndex and lastRadioIndex name the category and
 * station in use, and isPlaying records whether it is sounding. Taps on a list item, on the banner
 * or on the header controls end in a banner scroll, whose idle handler either starts the centred
 * station through initPlayer or pauses through the play/pause click path, after which
 * setPlayingViewState redraws the header and the mini controller from those indices.
 */
package com.teltavia.radiotvcomponent.radio;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.teltavia.basecomponet.base.BaseFragment;
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter;
import com.teltavia.basecomponet.customview.XHLViewPager;
import com.teltavia.basecomponet.http.CustomResponse;
import com.teltavia.basecomponet.http.HttpCallBack;
import com.teltavia.basecomponet.http.RetrofitUtil;
import com.teltavia.basecomponet.interfacer.CommonInterface;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.RadioTvRequest;
import com.teltavia.radiotvcomponent.customview.BannerLayout;
import com.teltavia.radiotvcomponent.customview.layoutmanager.BannerLayoutManager;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;
import com.teltavia.radiotvcomponent.utils.RadioControllerUtils;
import com.teltavia.videocomponet.customview.XHLVideoView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RadioFragment extends BaseFragment{
    private RadioTvRequest mRequest;
    public RadioTvRequest getRequest() {
        // Builds a fresh Retrofit request on every call and keeps the latest one in mRequest.
        return mRequest = RetrofitUtil.createRequest(RadioTvRequest.class);
    }

    private  RadioDataBean mData;
    private SlidingTabLayout mTabLayout;
    private XHLViewPager mViewPager;
    private FragmentViewPagerAdapter mVPAdapter;
    private XHLVideoView mRadioPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private BannerLayout mBannerLayout;
    private RadioAotuScrollRcAdapter mScrollRcAdapter;
    private View headerView;
    private ConstraintLayout scrollContainer;
    private Group oneItemNeedHideView;
    /**
     * Set when the banner's stations were swapped for another category, so the next idle scroll
     * starts play instead of reading a centred match as a pause.
     */
    private boolean isNeedRefreshHeadData = false;
    /**
     * Stays -1 until the first fetch binds the pager; the click handlers return while it is -1, so
     * no control acts before data is ready.
     */
    private int lastVpIndex = -1;
    /**
     * Station index inside the current category; initTabAndVP resets it to 0 when the pager is
     * first bound.
     */
    private int lastRadioIndex = -1;
    private TextView mTvRadioInfo;
    private TextView mTvRadioSmallName;
    private ImageView mIvRadioSwitch;
    private ImageView mIvRadioSmallLogo;
    private ImageView mIvRadioPlay;
    private ImageView mIvRadioNext;
    private ImageView mIvRadioClose;
    //FragmentArguments
    private int mLayoutDirection=1;
    /**
     * These two strings are swapped for each other inside mTvRadioInfo's text when play state
     * changes, so that text must keep holding one of them for the swap to take effect.
     */
    private final String lastRadioPlayStr=StringUtils.getString(R.string.last_radio_play_str);
    private final String radioPlayingStr=StringUtils.getString(R.string.radio_playing_str);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // Direction and divider flag are only passed on to each category's
            // RadioDetailRcFragment; they stay 1 and false when no arguments are given.
            mLayoutDirection=getArguments().getInt("radiotv.radiofragment.direction",1);
            isDivider=getArguments().getBoolean("isDivider",false);
        }
    }

    private boolean isDivider=false;

    @Override
    protected void loadData() {
        initRadioData();
    }
    List<String> titleList=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_layout;
    }

    @Override
    protected void initView() {
        List<VideoOptionModel> list = new ArrayList<>();
        // Sets the option named dns_cache_clear to 1 on the shared GSYVideoManager before any
        // player is built here, so it reaches every player that uses that manager.
        VideoOptionModel videoOptionModel = new VideoOptionModel(1, "dns_cache_clear", 1);
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
        mTabLayout=mView.findViewById(R.id.mainSlide);
        mRadioPlayer=mView.findViewById(R.id.radioPlayer);
        // Registers the player as a lifecycle observer so it receives this fragment's lifecycle
        // events.
        getLifecycle().addObserver(mRadioPlayer);
        mViewPager=mView.findViewById(R.id.mainVp);
        initRadioData();
        // Binds the header views that setPlayingViewState and setScrollRcData write to once the
        // asynchronous fetch returns.
        initRecyclerView();
        RadioControllerUtils.INSTANCE.initControllerSet((ConstraintLayout)mView.findViewById(R.id.radioController));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Play/pause toggle; the scroll handler and stopPlay also reach it through callOnClick.
        if(v.getId()==R.id.now_listen_item_rl||v.getId()==R.id.playBg){
            if(lastVpIndex==-1) return;
            if(mData==null) return;
            if(mData.getDataList()!=null&&mData.getDataList().size()>lastVpIndex){
                if(mData.getDataList().get(lastVpIndex).getDataList()!=null&& mData.getDataList().get(lastVpIndex).getDataList().size()>lastRadioIndex){
                    if(isPlaying){
                        GSYVideoManager.onPause();
                        // Calling doFocusAndBlur with the already focused station flips its play
                        // flag, which takes the list's playing mark off.
                        setPlayingViewState(!isPlaying);
                        ((RadioDetailRcFragment)(mVPAdapter.getItem(lastVpIndex))).getAdapter().doFocusAndBlur(lastRadioIndex);
                    }else{
                        initPlayer(lastRadioIndex,mData.getDataList().get(lastVpIndex).getDataList().get(lastRadioIndex),true);
                        // initPlayer has just set isPlaying to true, so it is reset here and the
                        // shared flip below leaves it true. Trace: playing goes to pause and ends
                        // false; stopped goes through initPlayer and ends true.
                        isPlaying=false;
                    }
                    isPlaying=!isPlaying;
                    RadioControllerUtils.INSTANCE.resetHandlerTime();
                }
            }
        }

        if(v.getId()==R.id.nextBg){
            if(lastVpIndex==-1) return;
            if(mData==null) return;
            if(mData.getDataList()!=null&&mData.getDataList().size()>lastVpIndex){
                int size=mData.getDataList().get(lastVpIndex).getDataList().size();
                int nextIndex=0;
                if(lastRadioIndex<size){
                   // Example: with 5 stations and lastRadioIndex 2 this gives 3. The scroll below
                   // only moves the banner, and scrollListener starts the station once scrolling
                   // goes idle.
                   nextIndex= lastRadioIndex%size+1;
                }else{
                    nextIndex=0;
                }
                mBannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(mBannerLayout.mRecyclerView,mBannerLayout.mLayoutManager.state,nextIndex);
                RadioControllerUtils.INSTANCE.resetHandlerTime();
            }
        }
    }

    /**
     * 第一次装载数据然后初始化scrollRecycler 的数据并且加载第一次播放
     */
    private void initTabAndVP(List<Fragment> list) {
        if(mData==null)return;
        // Skips setup when the response arrives after the fragment has been detached.
        if(!isAdded()) return;
        mVPAdapter=new FragmentViewPagerAdapter(getChildFragmentManager(),list);
        mViewPager.setAdapter(mVPAdapter);
        mTabLayout.setViewPager(mViewPager,titleList.toArray(new String[titleList.size()]));
        lastVpIndex=mViewPager.getCurrentItem();
        lastRadioIndex=0;
        if(mData!=null&&mData.getDataList().size()>lastVpIndex) {
            if(mData.getDataList().get(lastVpIndex)!=null&&mData.getDataList().get(lastVpIndex).getDataList()!=null&&mData.getDataList().get(lastVpIndex).getDataList().size()>lastRadioIndex){
                // The first station is prepared with isPlay false: its URL is bound and the header
                // shows it as last played, but nothing starts.
                initPlayer(lastRadioIndex, mData.getDataList().get(lastVpIndex).getDataList().get(lastRadioIndex), false);
                setScrollRcData(lastVpIndex);
            }
        }

    }

    private void initRadioData() {
        RadioTvRequest request = getRequest();
        // Requests the station list with the argument "1"; the loading indicator shown next is
        // dismissed in both callbacks.
        Call<CustomResponse<RadioDataBean>> radioTvData = request.getRadioTvData("1");
        showLoadingProgress();
        RetrofitUtil.post(radioTvData, new HttpCallBack<CustomResponse<RadioDataBean>>() {
            @Override
            public void onSuccess(Response<CustomResponse<RadioDataBean>> response) {
                dismissLoadingProgress();
                mData=response.body().data;
                // A null or empty list leaves the pager unbound and lastVpIndex at -1, so the play
                // controls do nothing.
                if(mData==null||mData.getDataList().size()<=0){
                    return;
                }
                List<Fragment> list=new ArrayList<>();
                titleList.clear();
                for(RadioDataBean.DataListBean item:mData.getDataList()){
                    titleList.add(item.getCategoryData().getCategoryName());
                    // One tab per category, with titles in the same order as the fragments, so
                    // pager position i matches mData.getDataList().get(i).
                    RadioDetailRcFragment fragment_one = RadioDetailRcFragment.newInstance(item, mLayoutDirection,isDivider);
                    fragment_one.setItemClickLitener(rcInVpItemClick);
                    list.add(fragment_one);
                }
                RadioControllerUtils.INSTANCE.resetHandlerTime();
                initTabAndVP(list);
            }

            @Override
            public void onFailed(String message) {
                dismissLoadingProgress();
                LogUtils.i("onFailed: ");
            }
        });
    }

    private boolean isPlaying=false;
    /**
     * Rebuilds the player options for the given station and binds them to mRadioPlayer. With
     * isPlay true it also highlights the station in the current category's list and starts
     * playback; otherwise it only prepares. In both cases the header is redrawn.
     */
    private void initPlayer(int index,RadioDataBean.DataListBean.RadioBean radioBean,boolean isPlay) {
        LogUtils.i("initPlayer: "+" vpIndex " + lastVpIndex+"\nradioIndex "+lastRadioIndex);
        isPlaying=isPlay;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(radioBean.getUrl())
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack(){
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Loading is shown just before startPlayLogic, so both the prepared and
                        // the error callback end it.
                        dismissLoadingProgress();
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        dismissLoadingProgress();
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                    }
                }).build(mRadioPlayer);

        // Must be set before the highlight and setPlayingViewState, because both read
        // lastRadioIndex.
        lastRadioIndex = index;
        if(isPlay) {
            if (lastVpIndex != -1) {
                ((RadioDetailRcFragment) (mVPAdapter.getItem(lastVpIndex))).getAdapter().doFocusAndBlur(lastRadioIndex);
                showLoadingProgress();
                mRadioPlayer.startPlayLogic();
            }
        }
        setPlayingViewState(isPlaying);
    }
    /**
     * Reads the station at lastVpIndex and lastRadioIndex, so both must point into mData. The
     * parameter shadows the field, so the caller decides which state is drawn.
     */
    private void setPlayingViewState(boolean isPlaying){
        RadioDataBean.DataListBean.RadioBean radioBean = mData.getDataList().get(lastVpIndex).getDataList().get(lastRadioIndex);
        String name = radioBean.getName();
        Glide.with(mIvRadioSmallLogo).load(radioBean.getIcon()).into(mIvRadioSmallLogo);
        if(isPlaying){
            // With an empty name the label keeps its text and only swaps the last-played prefix
            // for the playing one; otherwise it becomes the playing prefix, a full-width colon and
            // the name.
            mTvRadioInfo.setText(name.equals("")?mTvRadioInfo.getText().toString().replace(lastRadioPlayStr,radioPlayingStr):radioPlayingStr+"："+name);
            mTvRadioInfo.setTextColor(ColorUtils.getColor(R.color.app_theme_color));
            mTvRadioSmallName.setText(name);
            Glide.with(mIvRadioPlay).load(R.drawable.radio_controller_pause_icon).into(mIvRadioPlay);
            Glide.with(mIvRadioSwitch).load(R.drawable.icon_radio_playing).into(mIvRadioSwitch);
        }else{
            // Swaps the playing prefix back to the last-played one and keeps whatever name follows
            // it.
            mTvRadioInfo.setText(mTvRadioInfo.getText().toString().replace(radioPlayingStr,lastRadioPlayStr));
            mTvRadioInfo.setTextColor(ColorUtils.getColor(R.color.black));
            mTvRadioSmallName.setText(name);
            Glide.with(mIvRadioSwitch).load(R.drawable.icon_radio_play).into(mIvRadioSwitch);
            Glide.with(mIvRadioPlay).load(R.drawable.radio_controller_play_icon).into(mIvRadioPlay);
        }
    }

    private void initRecyclerView() {
        // Uses getView(), so it must run after the fragment's view exists, as it does from
        // initView.
        headerView = getView().findViewById(R.id.headView);
        scrollContainer=headerView.findViewById(R.id.scrollContainer);
        oneItemNeedHideView=headerView.findViewById(R.id.oneItemNeedHideView);
        mBannerLayout=headerView.findViewById(R.id.bannerLayout);
        mBannerLayout.setScrollListener(scrollListener);
        mTvRadioInfo=headerView.findViewById(R.id.tvRadioInfo);
        mTvRadioSmallName=getView().findViewById(R.id.tvRadioSmallName);
        C(R.id.now_listen_item_rl,R.id.nextBg,R.id.playBg);
        mIvRadioSwitch=headerView.findViewById(R.id.ivRadioSwitch);
        mIvRadioSmallLogo=getView().findViewById(R.id.ivRadioSmallLogo);
        mIvRadioPlay=getView().findViewById(R.id.ivRadioPlay);
        mIvRadioNext=getView().findViewById(R.id.ivRadioNext);
        mIvRadioClose=getView().findViewById(R.id.ivRadioClose);
        Glide.with(mContext).load(R.drawable.icon_radio_play).into(mIvRadioSwitch);
        mScrollRcAdapter=new RadioAotuScrollRcAdapter();
        mScrollRcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A tap on the centred station does nothing; any other tap scrolls the banner and
                // leaves play to scrollListener.
                if(position==lastRadioIndex){return;}
                mBannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(mBannerLayout.mRecyclerView,mBannerLayout.mLayoutManager.state,position);
            }
        });
    }

    /**
     * Receives the tapped position from a category list. In the same category, a tap on the
     * current station runs the idle branch at once (pause or replay), then the banner scrolls. In
     * another category, the old list loses its highlight, the banner is loaded with the new
     * category's stations, and isNeedRefreshHeadData makes the next idle start play.
     */
    private CommonInterface rcInVpItemClick=new CommonInterface() {
        @Override
        public void callback(Object obj) {
            if(obj instanceof Integer){
                if(lastVpIndex==mViewPager.getCurrentItem()){
                    if(lastRadioIndex==(Integer)obj){
                        scrollListener.onScrollStateChanged(mBannerLayout.mRecyclerView,0);
                    }
                }else{
                    ((RadioDetailRcFragment)(mVPAdapter.getItem(lastVpIndex))).getAdapter().doFocusAndBlur(-1);
                    lastVpIndex=mViewPager.getCurrentItem();
                    isNeedRefreshHeadData=true;
                    mScrollRcAdapter.setNewData(mData.getDataList().get(lastVpIndex).getDataList());
                    mBannerLayout.mRecyclerView.setAdapter(mScrollRcAdapter);
                    // Position 0 is handled by calling the idle branch directly, not by relying on
                    // the scroll below.
                    if((Integer)obj == 0)
                        scrollListener.onScrollStateChanged(mBannerLayout.mRecyclerView,0);
                }
                mBannerLayout.mRecyclerView.getLayoutManager().smoothScrollToPosition(mBannerLayout.mRecyclerView,mBannerLayout.mLayoutManager.state,(Integer)obj);
            }
        }
    };
    /**
     * On each idle state it compares the centred banner position with lastRadioIndex. Example:
     * station 2 is playing and the banner settles on 2, so it pauses through the play/pause click.
     * If it settles on 3, or on 2 while stopped, initPlayer runs for that position with play on.
     */
    private RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int centerPosition = ((BannerLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                if(lastRadioIndex==centerPosition&&!isNeedRefreshHeadData&&isPlaying){
                   //与当前的相等且正在播放 则暂停
                   getView().findViewById(R.id.now_listen_item_rl).callOnClick();
                }else {
                    //加载播放 或者更新数据
                    isNeedRefreshHeadData=false;
                    // Positions past the end of the category's list are ignored.
                    if(mData!=null&&mData.getDataList().get(lastVpIndex).getDataList().size()>centerPosition) {
                        RadioDataBean.DataListBean.RadioBean radioBean = mData.getDataList().get(lastVpIndex).getDataList().get(centerPosition);
                        initPlayer(centerPosition, radioBean, true);
                    }
                }
            }

        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    private void setScrollRcData(int vpIndex) {
        mScrollRcAdapter.setNewData(mData.getDataList().get(vpIndex).getDataList());
        // The header label is reset to the first station's name, which matches the lastRadioIndex
        // of 0 set by initTabAndVP.
        mTvRadioInfo.setText(lastRadioPlayStr+"："+mData.getDataList().get(vpIndex).getDataList().get(0).getName());
        // The adapter is attached only once; later calls only replace its data.
        if(mBannerLayout.getAdapter()==null) {
            mBannerLayout.setAdapter(mScrollRcAdapter);
        }
        // oneItemNeedHideView is hidden only when the station count equals the banner's
        // getAllowShowUiCount and that count is not -1; in every other case it is shown.
        if(mScrollRcAdapter.getData()!=null&&mScrollRcAdapter.getData().size()==mBannerLayout.getAllowShowUiCount()&&mBannerLayout.getAllowShowUiCount()!=-1){
            if(oneItemNeedHideView!=null) {
                oneItemNeedHideView.setVisibility(View.GONE);
            }
        }else {
            if(oneItemNeedHideView!=null) {
                oneItemNeedHideView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared GSYVideoManager, not only this fragment's.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Pauses from outside by routing through onClick's toggle. It does nothing before
     * initRecyclerView has run or while playback is stopped.
     */
    public void stopPlay() {
       if(headerView!=null){
           if(isPlaying){
               headerView.findViewById(R.id.now_listen_item_rl).callOnClick();
           }
       }
    }
}
