/*
 * Shows a single video item with its player, praise, collect, share and report controls, the
 * item's comment section, and a related-items list. initControl reads the launching intent, wires
 * every control to the shared onClick dispatcher and fires the first network requests. Each
 * request posts through xUtils to a CallBack whose integer flag picks the branch that parses the
 * reply and updates the views, so the fields for counts, collect state and reply target are
 * rewritten by those replies. Playback goes through MediaHelp and a static player reference, which
 * the lifecycle methods pause, resume or release. Comment drafts collect text, an optional picture
 * and an optional place, and they are sent through the same callback path.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.bean.response.CommentResult;
import com.seltatro.fengdu.bean.response.VideoBean;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.CollectedDataClass;
import com.seltatro.fengdu.dataclass.CollectedDataClassData;
import com.seltatro.fengdu.dataclass.DoPraiseDataClass;
import com.seltatro.fengdu.dataclass.GetCommentsDataClass;
import com.seltatro.fengdu.dataclass.InfomationDetailDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.CommentListInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.AppUtil;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.util.MediaHelp;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.util.VideoSuperPlayer;
import com.seltatro.fengdu.view.BottomDiaogThreeButton;
import com.seltatro.fengdu.view.CircleImageView;
import com.seltatro.fengdu.view.DialogView;
import com.seltatro.fengdu.view.MyListView;
import com.seltatro.fengdu.view.XlvCommentListvScrollviewView;
import com.seltatro.fengdu.webview.model.IntentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that answers all its own view clicks through one onClick switch. It also implements
 * CommentListInterface so the embedded comment list view can show progress, open the full comment
 * page and start a reply here. Most of its state lives in fields that the network callbacks
 * rewrite, so the order in which replies arrive decides what the screen shows.
 */
public class VideoDetailActivity extends BaseActivity implements OnClickListener, CommentListInterface {
    /**
     * Backing list for mAdapterCorrelation. CallBackCorrelation clears and refills it on each
     * reply, and a row click indexes into it by adapter position to bump that row's view count.
     */
    private List<NewListItemDataClass.NewListInfo> mListCorrelation;
    private static final int ABOUTNEWSJUMPTONEWS = 1006;
    /**
     * Codes of the report reasons currently ticked, stored as strings "1" to "11" in the order
     * they were picked. The reason toggles keep it at three entries at most. Submitting joins it
     * into a comma list, and it must be cleared together with setReportSelectFalse so the count
     * matches the ticked rows.
     */
    private ArrayList<String> mListrReportCode;
    private  CommonAdapter mAdapterCorrelation;
    /**
     * Wraps the videourl extra. Every play path loads its URL, and MyVideoPlayCallback hands it to
     * the full-screen activity.
     */
    VideoBean mVideoBean;
    private TextView tvstartplayvideo;
    private TextView tvstopplayvideo;
    /**
     * Id of the comment being replied to or reported. The write-comment button resets it to "" for
     * a top-level comment, and the reply paths set it from a comment row. getReportNews sends it
     * as the reported source id, so a report targets whichever comment last set it.
     */
    private String replyId;
    private DialogView mDialogReport;
    private RelativeLayout rladvertisement;
    private RelativeLayout rlobsolete;
    private RelativeLayout rlrepeat;
    private RelativeLayout rlTypos;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private RelativeLayout rlContentformaterror;
    private RelativeLayout rlArticlesuspectedplagiarism;
    private RelativeLayout rlArticlequalitydifference;
    private PopupWindow mPopuwindowReport;
    private View mReportView;
    private ImageView ivpopzan;
    private ImageView ivcollectpop;
    @ID("tvlistcommont")
    private TextView tvlistcommont;
    /**
     * Taken from the "informationId" extra. It is the source id for fetching comments and for
     * praising the item itself, while newsid is used for detail, collect, save, related items and
     * view count.
     */
    private String informationId;
    private String newsid;
    /**
     * Local file path of the picture attached to the next comment. takePhoto sets it before the
     * camera opens, and a gallery result replaces it. The delete button and a finished send clear
     * it, and so does a cancelled camera shot unless a gallery picture is attached.
     */
    private String mCamerPath;
    private NewListItemDataClass.NewListInfo mNewListInfo;

    private Button btreportsubmit;
    private RelativeLayout rlclosedialog;
    @ID("rlcommentview")
    private RelativeLayout rlcommentview;
    @ID("etinputcommont")
    private EditText etinputcommont;
    @ID("btsendcomment")
    private Button btsendcomment;
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    private String passiveReplyName;
    private String passiveReplyId;
    private Context mContext;
    /**
     * When false, the next comments reply replaces mListMyComment. When true, the reply is
     * appended. onResume and a saved comment set it back to false.
     */
    private boolean isAddCOMMENT = false;
    /**
     * Set after a successful comment save. The next detail reply (flag 8) consumes it once and
     * opens the full comment page after the counts have refreshed.
     */
    private boolean isCommentSuccess = false;
    private LocationClientOption option;
    //定位客户端
    public LocationClient mLocationClient = null;
    /**
     * Registered on mLocationClient in initControl. Each fix it receives fills mListLocation and
     * opens the location picker.
     */
    public BDLocationListener myListener = new MyLocationListener();
    //定位返回地址列表
    private  ArrayList<String> mListLocation;
    /**
     * Request code for MyLocationActivity. Its result carries the chosen place under "location".
     */
    private static final int GETLOCATION = 1000;
    private String title;
    private String columnsId;
    private String mUpdataPicturePath;
    private static final int CHOOSEPICTURE = 1008;
    /**
     * Request code 0 for the camera intent. It is the only code that onActivityResult also handles
     * on a non-OK result, which restores the picture path after a cancelled shot.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Permission request code for gallery access. The gallery is only opened from the click
     * handler once the permission is already granted.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    /**
     * Permission request code for the camera. It asks for CAMERA and WRITE_EXTERNAL_STORAGE
     * together, although the click handler checks only CAMERA.
     */
    private static final int CAMER_REQUEST_CODE = 102;
    private String mCamerPathToServer;
    /**
     * Encoded picture string sent as the "img" field. dealPicture refreshes it only when a path is
     * present, and the delete button and a finished send reset it to "".
     */
    private String uploadPictureStr;
    /**
     * Place text sent with a comment. It is "" while the place label still shows its placeholder.
     */
    private String location;
    private String videotitle;
    private String videourl;
    private String videoimage;
    private CommonAdapter mCommonAdapter;
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
    /**
     * Type value that the next collect request sends. A detail reply sets it to "0" when the item
     * is already collected and "1" when it is not, and each collect reply flips it to match the
     * new icon state.
     */
    private String typecollect;
    @ID("icon")
    private ImageView icon;
    /**
     * Width in pixels used to size the cover image and the player to a 16:9 box.
     */
    private int screenWidth;
    @ID("ivcollect")
    private ImageView ivcollect;
    @ID("ivlocation")
    private ImageView ivlocation;
    @ID("iv_back")
    private ImageView iv_back;
    @ID("ivnewszan")
    private ImageView ivnewszan;
    @ID("ivcommentshare")
    private ImageView ivcommentshare;
    @ID("ivAddCommentPic")
    private ImageView ivAddCommentPic;

    @ID("tvcommentcancel")
    private TextView tvcommentcancel;
    @ID("tvvideotitle")
    private TextView tvvideotitle;
    @ID("tv_top_title")
    private TextView tv_top_title;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    @ID("svNewDetail")
    private ScrollView svNewDetail;
    /**
     * Confirmation dialog shown when play is tapped off Wi-Fi. Its start button plays through
     * mSuperVideoPlayerPlay and its stop button only dismisses it.
     */
    private DialogView mDialogVideoNoteView;
    private View mViewVideoNote;
    @ID("tv_right")
    private TextView tv_right;
    private TextView llhas_image_tv;
    private ImageView llhas_image_iamge;
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;
    @ID("tvreplyCount")
    private TextView tvreplyCount;
    @ID("tvcommentmore")
    private TextView tvcommentmore;
    /**
     * Position of the active player, or -1 when none plays. The play tap sets it to the MyOnclick
     * position (0 here). Back, other key presses and closeVideo reset it, and it is still -1 when
     * initControl checks it, so the player starts hidden.
     */
    private int indexPostion = -1;

    @ID("llwritecomment")
    private LinearLayout llwritecomment;
    @ID("llcommentview")
    private LinearLayout llcommentview;
    /**
     * Set when the full-screen activity returns with RESULT_OK. The next onResume consumes it once
     * to decide whether to resume playback.
     */
    private boolean isJumpFromFullActivityFlag = false;
    @ID("llplaceposition")
    private LinearLayout llplaceposition;
    @ID("llAddCommentPic")
    private LinearLayout llAddCommentPic;
    @ID("llaboutread")
    private LinearLayout llaboutread;
    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;
    @ID("xlvnewsdetailcomments")
    private XlvCommentListvScrollviewView xlvnewsdetailcomments;
    @ID("lleditcontent")
    private LinearLayout lleditcontent;
    @ID("flCommentShow")
    private FrameLayout flCommentShow;
    /**
     * True from a play tap until the player closes, the back button is pressed or another key
     * press stops playback.
     */
    private boolean isPlaying;

    /**
     * The "position" extra, defaulting to 0. It is passed through to the embedded comment list
     * view.
     */
    private int position;
    @ID("myCorrelation")
    private MyListView myCorrelation;
    @ID("ivCommentCamera")
    private ImageView ivCommentCamera;
    @ID("ivCommentGallery")
    private ImageView ivCommentGallery;
    /**
     * Paths returned by the gallery picker. Its first entry restores mCamerPath when a camera shot
     * is cancelled while a gallery picture is attached.
     */
    private ArrayList<String> mListPictureAdd;
    @ID("tvDeleteCommentPic")
    private TextView tvDeleteCommentPic;
    @ID("llAddCommentShowPic")
    private LinearLayout llAddCommentShowPic;
    @ID("lldellocation")
    private LinearLayout lldellocation;
    @ID("play_btn")
    private ImageView mPlayBtnView;
    @ID("video")
    private VideoSuperPlayer mVideoViewLayout;
    /**
     * Player that setVideoPause and setVideoPlay act on. The MyVideoPlayCallback constructor sets
     * it, and closeVideo clears it. Because it is static, it is shared by every instance of this
     * activity and outlives any one of them.
     */
    private static VideoSuperPlayer mVideoViewLayouttemp;
    /**
     * Player and play button captured by the MyOnclick constructor, so the Wi-Fi warning dialog's
     * start button can play the same player later.
     */
    private VideoSuperPlayer mSuperVideoPlayerPlay;
    private ImageView mPlayBtnViewPlay;

    /**
     * The layout must be set before initControl, because initControl immediately uses the view
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_videdetail);
        initControl();
    }

    /**
     * Reads the intent extras, wires listeners, builds adapters and dialogs, sizes the player and
     * fires the first requests. mNewListInfo must be read before any request is built, because
     * each request builder reads its sourceType.
     */
    private void initControl() {
        mContext = this;
        position=getIntent().getIntExtra("position",0);
        mListPictureAdd = new ArrayList<>();
        ivCommentCamera.setOnClickListener(this);
        ivCommentGallery.setOnClickListener(this);
        tvDeleteCommentPic.setOnClickListener(this);
        llAddCommentPic.setVisibility(View.VISIBLE);

         // Bundles the session refresh with the comment and detail requests into one callback of
         // the type BaseTools declares.
         mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                getSessionIdAndToken();
                getDataComments("");
                getBusinessDetail();
            }
        };

        tv_top_title.setText("");
        // Precondition: the launcher must put a serializable "newsinfo" extra. getExtras() is null
        // when there are no extras, and almost every request and the share dialog dereference
        // mNewListInfo.
        mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newsinfo");
        mListrReportCode = new ArrayList<>();
        lldellocation.setOnClickListener(this);
        tvcommentmore.setOnClickListener(this);
        // The "id" extra. It is the source id for the detail, collect, save, related-items and
        // view-count requests.
        newsid = getIntent().getStringExtra("id");
        videourl=getIntent().getStringExtra("videourl");
        videoimage=getIntent().getStringExtra("videoimage");
        videotitle=getIntent().getStringExtra("videotitle");
        mVideoBean = new VideoBean(videourl);
        screenWidth= ScreenUtils.getScreenWidth(mContext);
        tvvideotitle.setText(videotitle);
        getSessionIdAndToken();
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数
        // Applies the options before any start() call, so the first location request already uses
        // them.
        initLocation();
        mListLocation= new ArrayList<>();
        mListMyComment = new ArrayList<>();
        mListCorrelation = new ArrayList<>();
        // Rows come from item_correlation and are filled by mHandleCallBackCorrelation. The list
        // stays empty until CallBackCorrelation fills it.
        mAdapterCorrelation = new CommonAdapter(mContext, mListCorrelation, R.layout.item_correlation, ViewHolderCorrelation.class, mHandleCallBackCorrelation);
        myCorrelation.setAdapter(mAdapterCorrelation);

        informationId = getIntent().getStringExtra("informationId");
        title = getIntent().getStringExtra("title");
        columnsId = getIntent().getStringExtra("columnsId");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        ivcommentshare.setOnClickListener(this);
        ivnewszan.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        ivcollect.setOnClickListener(this);
        llwritecomment.setOnClickListener(this);
        rlcommentview.setOnClickListener(this);
        // Setting even a null listener makes the edit area clickable, so taps inside it are
        // consumed and do not reach rlcommentview, whose click hides the comment panel.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        // Focus is requested up front so the input is ready when the comment panel and keyboard
        // appear.
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        tv_right.setText("");
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_ellipse);
        // The image span covers all four characters of "icon" (start 0, end 4), so the share
        // button shows the ellipse bitmap instead of that text.
        ImageSpan span = new ImageSpan(this, bitmap);
        SpannableString sb = new SpannableString("icon");
        sb.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(sb);
        iv_back.setOnClickListener(this);
        // Adapter for the short comment list, built on the application context.
        // mHandleCallBackListComment binds each row.
        mCommonAdapter = new CommonAdapter(getApplicationContext(), mListMyComment, R.layout.item_deliciouscomment, ViewHolderListComment.class, mHandleCallBackListComment);
        // The report sheet is inflated once and reused. Each reason row toggles its selected
        // state, and the submit and close buttons live in the same view.
        mReportView =  LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);
        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);
        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);
        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);
        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);
        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);
        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);
        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);
        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);
        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);
        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);
        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);
        
        if(!TextUtils.isEmpty(videoimage)) {
            ImageLoader.getInstance().displayImage(videoimage, this.icon);
        }else{
            ImageLoader.getInstance().displayImage("drawable://2131231299", this.icon);
        }
        RelativeLayout.LayoutParams layoutParamsBig = (RelativeLayout.LayoutParams) mVideoViewLayout.getLayoutParams();
        // Integer math for a 16:9 box minus 20px. For example, a width of 1080 gives 1080*9 =
        // 9720, 9720/16 = 607, and 607-20 = 587. The cover image gets the same height, so cover
        // and player overlap exactly.
        layoutParamsBig.height = screenWidth*9/16-20;
        mVideoViewLayout.setLayoutParams(layoutParamsBig);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();
        layoutParams.height = screenWidth*9/16-20;
        this.icon.setLayoutParams(layoutParams);
        // Besides wiring the play button, the MyOnclick constructor stores the player and button
        // in mSuperVideoPlayerPlay and mPlayBtnViewPlay. The Wi-Fi dialog's start button needs
        // them.
        this.mPlayBtnView.setOnClickListener(new MyOnclick(icon, mPlayBtnView, mVideoViewLayout, 0));
        // indexPostion is still -1 here, so this always takes the else branch, hiding the player
        // and closing it until play is tapped.
        if(indexPostion!=-1){
            mVideoViewLayout.setVisibility(View.VISIBLE);

        }else {
            mVideoViewLayout.setVisibility(View.GONE);
            mVideoViewLayout.close();
        }
        // Wi-Fi warning content. Both of its buttons route back to onClick.
        mViewVideoNote = LayoutInflater.from(mContext).inflate(R.layout.item_video_netnote, null);
        tvstartplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstartplayvideo);
        tvstopplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstopplayvideo);
        tvstartplayvideo.setOnClickListener(this);
        tvstopplayvideo.setOnClickListener(this);
        mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);
        // First requests: item detail and counts, related items for newsid, and a view-count bump.
        getBusinessDetail();
        getCorrelation(newsid);
        getIncreaseViewCount(newsid);
        // Hands the session, item info and column to the embedded comment list view, with this
        // activity as its callback. The fetch that follows loads its first page.
        xlvnewsdetailcomments.setCommentListData("",Configs.getUserInfo().getSessionId(),
                Configs.getUserInfo().getToken(),
                mNewListInfo,
                columnsId,
                -1L,position,this);
        xlvnewsdetailcomments.getDataFromNet();
    }

    /**
     * When returning from full screen, playback resumes unless a stored pause flag says otherwise.
     * Every resume then refreshes comments and detail, so counts changed on other screens show up,
     * and isAddCOMMENT is reset first so the list is replaced, not appended to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isJumpFromFullActivityFlag ) {
            isJumpFromFullActivityFlag = false;
            // Playback resumes only when both the "videopause" and "screenOffStopVideo"
            // preferences read false.
            if (!(Boolean) SPreferencesmyy.getData(mContext, "videopause", false)
                    && !(Boolean)SPreferencesmyy.getData(mContext, "screenOffStopVideo", false)) {
                if((Boolean) SPreferencesmyy.getData(mContext, "videopause", false)){

                }else{
                    setVideoPlay();
                }
            }
            else {
                // Otherwise the video stays paused and "screenOffStopVideo" is written back to
                // false, so a stale flag does not block the next return.
                setVideoPause();
                SPreferencesmyy.getData(mContext, "videopause", true);
                SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
            }
        }
        getSessionIdAndToken();
        isAddCOMMENT =false;
        getDataComments("");
        getBusinessDetail();
    }

    /**
     * Pauses whatever player mVideoViewLayouttemp holds, which does nothing when no video is
     * active, and clears the screen-off flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setVideoPause();
        SPreferencesmyy.getData(mContext, "videopause", true);
        SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
    }

    /**
     * Resets the shared picture flag so the next instance does not treat a gallery picture as
     * attached, and releases the shared media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Configs.commentflag = false;
        MediaHelp.release();
    }

    /**
     * One dispatcher for every registered view, keyed by view id. Several cases share a helper,
     * such as the reason toggles or the two routes to the full comment page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://分享
                setVideoPause();
                showShareDialog(false);
                break;
            case R.id.btsendcomment://发送评论
                // Text that is empty after trimming only shows a toast and clears any whitespace.
                // No request is sent.
                if(TextUtils.isEmpty(etinputcommont.getText().toString().trim())){
                    showToast("请输入评论内容");
                    etinputcommont.setText("");
                    return;
                }
                try {
                    // The placeholder label means no place was chosen. For example, a label still
                    // reading "点击获取位置" sends "", and any other text is sent as it is.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        location = "";
                    } else {
                        location = tvplaceposition.getText().toString();
                    }
                    String isAnonymous;
                    isAnonymous = (cbwhetheranonymous.isChecked()) ? "true" : "false";
                    // Send stays disabled until CallBack.onFinished runs for the save request, so
                    // repeated taps cannot post the same comment twice.
                    btsendcomment.setEnabled(false);
                    dealPicture(isAnonymous);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Stops and releases the player before finishing, so audio does not continue after the
            // activity leaves.
            case R.id.iv_back://返回
                indexPostion = -1;
                isPlaying =  false;
                mVideoViewLayout.pausePlay();
                mVideoViewLayout.stopPlay();
                MediaHelp.release();
                BaseTools.getInstance().closeKeyBoard(iv_back);
                finish();
                break;
            // The overlay behind the panel acts as a tap-outside area. It hides the keyboard and
            // panel and re-enables the share button that opening the panel disabled.
            case R.id.rlcommentview:
                if (rlcommentview.isShown()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                    tv_right.setEnabled(true);
                }
                break;

            // Passing true opens the share sheet without the extra mode items.
            case R.id.ivcommentshare://分享
                setVideoPause();
                showShareDialog(true);
                break;
            // Praises the item itself: an empty user id, informationId as source and type flag
            // "0". On success, CallBack(2) bumps tvpraiseCount and selects ivnewszan.
            case R.id.ivnewszan:
            case R.id.llpopclickzan:
                getDataDoPraise("", title, informationId, "2", ivnewszan, tvpraiseCount, null,"0");
                break;
            // Collecting requires a token. Without one, login opens with request code 1003, which
            // onActivityResult leaves to its default branch, and the onResume refresh then reloads
            // the collect state.
            case R.id.ivcollect:
                if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                    setVideoPause();
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                } else {
                    getDataCollect(title, newsid, "0", ivcollect, columnsId);
                }
                break;
            // Same login rule as the main collect icon. The reply updates ivcollectpop, and
            // CallBack(4) always updates ivcollect too.
            case R.id.llcollect:
                if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                    setVideoPause();
                    showToast("请登录后收藏");
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
                } else {
                    getDataCollect(title, newsid, "0", ivcollectpop, columnsId);
                }
                break;
            // Opens the report sheet with no reasons ticked and an empty code list.
            case R.id.llrepoetnewsdetail:
                setReportSelectFalse();
                mListrReportCode.clear();
                mDialogReport.show();
                break;
            // Dismissing the popup also restores the window alpha to 1.0.
            case R.id.llsharecancel:
                if(mPopuwindowReport!=null && mPopuwindowReport.isShowing()){
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha =1.0f;
                    getWindow().setAttributes(lp);
                    mPopuwindowReport.dismiss();
                    mPopuwindowReport=null;
                }
                break;
            case R.id.rlclosedialog:
                if (mDialogReport!=null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            case R.id.rlopposedfact:
                // Rule shared by all eleven reason rows: with three codes already chosen, tapping
                // an unticked row is ignored, while a ticked row can always be unticked. For
                // example, with ["1","3","8"], tapping rlTypos does nothing, and tapping rlrepeat
                // removes "3" by value.
                if (mListrReportCode.size() == 3&&!rlopposedfact.isSelected()) {
                    return;
                }
                if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3&&!rlrepeat.isSelected()) {
                    return;
                }
                if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rladvertisement:
                if (mListrReportCode.size() == 3&&!rladvertisement.isSelected()) {
                    return;
                }
                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3&&!rlobsolete.isSelected()) {
                    return;
                }
                if (rlobsolete.isSelected()) {
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.rlTypos://错字病句
                if (mListrReportCode.size() == 3&&!rlTypos.isSelected()) {
                    return;
                }
                if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlObscene://低俗色情
                if (mListrReportCode.size() == 3&&!rlObscene.isSelected()) {
                    return;
                }
                if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            case R.id.rlTitleexaggeration://标题夸张
                if (mListrReportCode.size() == 3&&!rlTitleexaggeration.isSelected()) {
                    return;
                }
                if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlErropointview://错误观点
                if (mListrReportCode.size() == 3&&!rlErropointview.isSelected()) {
                    return;
                }
                if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.rlContentformaterror://内容格式错误
                if (mListrReportCode.size() == 3&&!rlContentformaterror.isSelected()) {
                    return;
                }
                if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism://文章疑似抄袭
                if (mListrReportCode.size() == 3&&!rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                }
                if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference://文章质量差
                if (mListrReportCode.size() == 3&&!rlArticlequalitydifference.isSelected()) {
                    return;
                }
                if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            case R.id.btreportsubmit:
                // At least one reason is required. Codes are joined with a trailing comma, so
                // ["1","8"] becomes "1,8,", and they are sent against the current replyId.
                if (mListrReportCode.size()==0) {
                    showToast("至少选择一个举报类型才可以提交");
                    return;
                }
                String str="";
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    str += mListrReportCode.get(i)+",";
                }
                getReportNews(str, replyId);
                break;
            case R.id.llhas_image:
                try {
                    // Toggles the no-picture setting stored in settings row 1: 1 becomes 0 and 0
                    // becomes 1, with the label and icon switched to match. A missing row or a
                    // failed update is only logged.
                    SettingDao settingDao = new SettingDao(mContext);
                    SettingClass  settingClass=settingDao.queryForId(1);
                    if (settingClass.getIsNoPic()==1) {
                        llhas_image_tv.setText("有图模式");
                        llhas_image_iamge.setImageResource(R.drawable.photo);
                        settingClass.setIsNoPic(0);
                        new SettingDao(mContext).update(settingClass);
                    } else {
                        llhas_image_tv.setText("无图模式");
                        llhas_image_iamge.setImageResource(R.drawable.non_photo);
                        settingClass.setIsNoPic(1);
                        new SettingDao(mContext).update(settingClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llwritecomment://显示弹出框写评论
                try {
                    // Sends the user to login only when a stored user row exists with an empty
                    // token. A missing row or an exception falls through and the panel opens
                    // anyway.
                    UserClass userCommentClass = new UserDao(mContext).queryForId(1);
                    if (userCommentClass != null && TextUtils.isEmpty(userCommentClass.getToken())) {
                        BaseTools.getInstance().showToast(mContext, "请登录后评论");
                        Configs.gotoLogin(this);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the reply target, so the comment being written is top-level rather than a
                // reply.
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";
                etinputcommont.setFocusable(true);
                rlcommentview.setVisibility(View.VISIBLE);
                // The anonymous option is only offered to users with a token.
                if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                //显示软件盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Share stays disabled while the panel is open. The overlay tap and
                // CallBack.onFinished re-enable it.
                tv_right.setEnabled(false);
                break;
            case R.id.flCommentShow://跳转详情
                setVideoPause();
                // Pauses playback, then opens the full comment page with the same item and column
                // that goToCommentList passes.
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                intent.putExtra("columnsId", columnsId);
                mContext.startActivity(intent);
                break;
            case R.id.tvcommentmore://跳转详情
                setVideoPause();
                Intent intent2 = new Intent(mContext, NewCommentActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("newscontent", mNewListInfo);
                intent2.putExtras(bundle2);
                intent2.putExtra("columnsId", columnsId);
                mContext.startActivity(intent2);
                break;
            case R.id.tvcommentcancel:
                // Hides the panel without clearing the typed text or the reply target, so
                // reopening through a reply path keeps the draft.
                rlcommentview.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                break;
            case R.id.llplaceposition://获取位置
                setVideoPause();
                // Requires the app's location setting (Configs.KET_LOCATION) to be on, then coarse
                // location permission. With both, the list is cleared and a single fix starts. Its
                // result arrives in MyLocationListener, and a missing permission is requested with
                // code 100.
                if((Boolean) SPreferencesmyy.getData(mContext, Configs.KET_LOCATION, false)){
                    if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                } else {
                    mListLocation.clear();
                    mLocationClient.start();
                }
                }else{
                    Toast.makeText(mContext, R.string.toast_please_open_location, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivCommentCamera:
                BaseTools.getInstance().closeKeyBoard(v);
                try {
                    // Only CAMERA is checked here, but the request asks for storage too, because
                    // takePhoto writes the photo to external storage.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                CAMER_REQUEST_CODE);
                    }else {
                        takePhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivCommentGallery:
                BaseTools.getInstance().closeKeyBoard(v);
                try {
                    // The gallery picker is asked for one picture, and its paths come back under
                    // "selectorpicture" with request code CHOOSEPICTURE.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }else {
                        //从本地相册选择一张图片
                        Intent in = new Intent(this,ReadLocalImageActivity.class);
                        in.putExtra("picNum",1);
                        startActivityForResult(in, CHOOSEPICTURE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.tvDeleteCommentPic:
                // Removes the attached picture: the path, the encoded string and the gallery flag
                // are all reset, and the preview is hidden.
                Configs.commentflag = false;
                uploadPictureStr = "";
                mCamerPath = "";
                mCamerPathToServer = "";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                break;
            case R.id.lldellocation:
                // Putting the placeholder back makes the next send treat the comment as having no
                // place.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.tvstartplayvideo:
                // Plays through the player captured by MyOnclick. It releases any previous media
                // first and attaches a callback so the static player reference is set for pause
                // and resume.
                mDialogVideoNoteView.dismiss();
                MediaHelp.release();
                mPlayBtnViewPlay.setVisibility(View.GONE);
                mSuperVideoPlayerPlay.setVisibility(View.VISIBLE);
                mSuperVideoPlayerPlay.loadAndPlay(MediaHelp.getInstance(), mVideoBean.getUrl(), 0, false);
                mSuperVideoPlayerPlay.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayerPlay, mVideoBean));
                break;
            case R.id.tvstopplayvideo:
                // Declining only closes the dialog. The play button stays visible for another try.
                mDialogVideoNoteView.dismiss();
                break;
        }
    }

    /**
     * Builds the share payload from mNewListInfo and opens the BaseTools share dialog with
     * shareListener. A false argument adds the four mode items, and true passes null for them.
     */
    private void showShareDialog(Boolean isTopDialog) {


        String[] modeDate = null;
        if(!isTopDialog) {
            modeDate = new String[]{
                    "无图模式", "夜间模式", "字体设置", "举报"
            };
        }
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        shareDialogBean.shareTitle = mNewListInfo.title;
        shareDialogBean.shareContext = mNewListInfo.synopsis;
        String imageurl = Configs.shareImageUrl;
        // Only the first of a comma-separated image list is shared. For example, "a.jpg,b.jpg"
        // gives "a.jpg". Without images, Configs.shareImageUrl is used.
        if (!TextUtils.isEmpty(mNewListInfo.images)) {
            imageurl = mNewListInfo.images.split(",")[0];
        }
        shareDialogBean.shareUrl = mNewListInfo.shareUrl;
        shareDialogBean.shareImageUrl = imageurl;
        shareDialogBean.shareTitle = mNewListInfo.title;
        shareDialogBean.shareContext = mNewListInfo.synopsis;
        shareDialogBean.newsId = mNewListInfo.id;
        shareDialogBean.informationId = mNewListInfo.informationId;
        shareDialogBean.sourceType = mNewListInfo.sourceType;
        BaseTools.getInstance().openShareDialog(this,null,modeDate,shareDialogBean, shareListener,0,null, null,null);
    }

    /**
     * 设置日间夜间模式
     */
    private void showNightStyle() {
        try {
            SettingDao settingDao = new SettingDao(mContext);
            SettingClass  settingClass=settingDao.queryForId(1);
            // Reads settings row 1. A night value of 1 gives a fully transparent background, and
            // any other value gives black at alpha 0x99. A missing row or view is only logged.
            if (settingClass.getIsNightStyle()==1) {
                LinearLayout mLlday_night_mode = (LinearLayout) findViewById(R.id.lldaynighmode);
                mLlday_night_mode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                LinearLayout mLlday_night_mode = (LinearLayout) findViewById(R.id.lldaynighmode);
                mLlday_night_mode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 编码待上传的图片并提交评论
     * @param isAnonymous
     */
    private void dealPicture(String isAnonymous){
        // The path is copied and encoded only when present. Otherwise uploadPictureStr keeps its
        // previous value, which the delete button and a finished send set to "".
        mCamerPathToServer = mCamerPath;
        if (!TextUtils.isEmpty(mCamerPathToServer)){
            uploadPictureStr=ImageFactory.bitmapToString(mCamerPathToServer);
        }
        // Always sends source type "1", and the coordinates come from Configs, which only
        // network-type location fixes update.
        sendCommentSave(newsid, "1", location, Configs.lng, Configs.lat,
                replyId, passiveReplyName, passiveReplyId,
                etinputcommont.getText().toString().trim(),
                isAnonymous, uploadPictureStr);
    }
    public void takePhoto() {
        //此方法用于打开手机的照相机，
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片的输出路径
        mCamerPath = Environment.getExternalStorageDirectory() +"/myimage/"+ System.currentTimeMillis()+".jpg";
        File file = new File(mCamerPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }else {
            if (file.exists()) {
                file.delete();
            }
        }
        Uri imageUri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA,file.getAbsolutePath());
            imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((Activity)mContext).startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The share SDK must see every result for its own callbacks. An IllegalStateException
            // from it is only logged, so the handling below still runs.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The camera wrote to mCamerPath, so the preview loads that file. The gallery
                    // flag is left unchanged.
                    llAddCommentShowPic.setVisibility(View.VISIBLE);
                    ivAddCommentPic.setImageResource(0);
                    ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                    break;
                case CHOOSEPICTURE:
                    // Only the first chosen path is used. Setting the flag makes a later cancelled
                    // camera shot restore this path.
                    mListPictureAdd = data.getStringArrayListExtra("selectorpicture");
                    if (mListPictureAdd != null && mListPictureAdd.size()>0) {
                        mCamerPath = mListPictureAdd.get(0);
                        llAddCommentShowPic.setVisibility(View.VISIBLE);
                        ivAddCommentPic.setImageResource(0);
                        ImageLoader.getInstance().displayImage("file://" + mCamerPath, ivAddCommentPic);
                        Configs.commentflag = true;
                    }
                    break;
                case GETLOCATION:
                    String location = data.getStringExtra("location");
                    tvplaceposition.setText(location);
                    // The placeholder hides the delete control. Any real place shows it and
                    // switches the location icon.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    // The 1000 ms delay lets the picker activity finish closing before focus and
                    // the keyboard return to the comment input.
                    etinputcommont.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etinputcommont.setFocusable(true);
                            etinputcommont.setFocusableInTouchMode(true);
                            etinputcommont.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) etinputcommont.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etinputcommont, 0);
                        }
                    },1000);
                    break;
                case 1:
                    // Full-screen result. The shared player seeks to the position reached there,
                    // and onResume then decides whether to resume playback.
                    isJumpFromFullActivityFlag = true;
                    MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
                    break;
                default:
                    break;
            }
        } else if (requestCode == TAKE_PICTURE) {
            if(!Configs.commentflag){
                mCamerPath="";
            }else{
                if(mListPictureAdd!=null && mListPictureAdd.size()>0){
                    mCamerPath = mListPictureAdd.get(0);
                } else {
                    mCamerPath="";
                }
            }
        }
    }
    /**
     * Delegates progress display from the comment list view to the activity's own dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }
    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }
    /**
     * Called by the comment list view. It pauses playback and opens the same comment page as the
     * "more" link.
     */
    @Override
    public void goToCommentList() {
        setVideoPause();
        Intent intent = new Intent(mContext, NewCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newscontent", mNewListInfo);
        intent.putExtras(bundle);
        intent.putExtra("columnsId", columnsId);
        mContext.startActivity(intent);
    }

    /**
     * Called by the comment list view for a reply. It targets the tapped comment and opens the
     * panel, showing the anonymous option only when a token exists.
     */
    @Override
    public void replyComment(GetCommentsDataClass.CommentsInfo item) {
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();

        VideoDetailActivity.this.replyId = item.replyId;
        VideoDetailActivity.this.passiveReplyName = item.userName;
        VideoDetailActivity.this.passiveReplyId = item.userId;
        VideoDetailActivity.this.rlcommentview.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
            VideoDetailActivity.this.cbwhetheranonymous.setVisibility(View.GONE);
        } else {
            VideoDetailActivity.this.cbwhetheranonymous.setVisibility(View.VISIBLE);
        }
        //显示软件盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Posts to comments.html with informationId as source. An empty lastReplyId asks for the first
     * page. The reply goes to CallBack branch 1, which shows at most five entries.
     */
    private void getDataComments(String lastReplyId){
        RequestParams params = new RequestParams(Net.URL + "comments.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType",mNewListInfo.sourceType);
        params.addBodyParameter("lastReplyId", lastReplyId);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(1, null, null,null));
    }
    /**
     * The flag argument becomes the server's "type" field: "0" for the item, "1" for a comment.
     * The views passed in travel with CallBack(2), which updates them on success and re-enables
     * the row's button on every outcome.
     */
    private void getDataDoPraise(String infoCommentUserId, String title, String sourceId,
                                 String type, ImageView ivPraise, TextView tvcount,
                                 LinearLayout llpopclickzan, String flag){
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("v", "1");
        params.addBodyParameter("userId",infoCommentUserId);
        params.addBodyParameter("title",title);
        params.addBodyParameter("type",flag);
        params.addBodyParameter("sourceId",sourceId);
        params.addBodyParameter("sourceType",mNewListInfo.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(2, ivPraise, tvcount,llpopclickzan));
    }

    /**
     * 提交收藏或取消收藏请求，类型取自 typecollect
     * @param title
     * @param sourceId
     * @param flag
     * @param ivcollect
     * @param columnsId
     */
    private void getDataCollect(String title, String sourceId, String flag,
                                ImageView ivcollect, String columnsId){
        // The type field is typecollect, which is unset until the first detail or collect reply,
        // so a collect tap before that sends no known type.
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("type", typecollect);
        params.addBodyParameter("columnsId", columnsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType",mNewListInfo.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(4, ivcollect, null,null));
    }
    /**
     * 评论举报**/
    private void getReportNews(String reportCodes, String sourceId) {
        // The source is the reported comment's replyId, with type "1" and empty content. The reply
        // goes to CallBack branch 5.
        RequestParams params = new RequestParams(Net.URL+"/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId",Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("content","");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("reportCodes", reportCodes);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(5, null, null,null));
    }

    /**
     * 保存评论接口——对评论进行保存用于展示
     * params: appId、sessionId、source、sourceType、lng  经度、lat纬度、replyId回复Id、passiveReplyId被回复人Id、passiveReplyName被回复人名称
     */
    private void sendCommentSave(String sourceId, String sourceType, String place,
                                 String lng, String lat,
                                 String replyId, String passiveReplyName, String passiveReplyId,
                                 String content, String isAnonymous, String img) {
        // The reply goes to CallBack branch 7, which clears the draft and refreshes the comment
        // list whatever the outcome.
        RequestParams params = new RequestParams(Net.URL + "/commentSave.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v","1");
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("replyId", replyId);
        params.addBodyParameter("passiveReplyName", passiveReplyName);
        params.addBodyParameter("passiveReplyId", passiveReplyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", isAnonymous);
        params.addBodyParameter("img", img);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(7, null, null,null));
    }
    /**
     * Fetches counts and the praise and collect state for newsid. It runs on create, on every
     * resume and after a saved comment. The reply goes to CallBack branch 8.
     */
    private void getBusinessDetail(){
        RequestParams params = new RequestParams(Net.URL + "/getBusinessDetail.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType",mNewListInfo.sourceType);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(8, null, null,null));
    }

    /**
     * 获取相关推荐
     */
    private void getCorrelation(String id) {
        // Only appId and the item id are sent. CallBackCorrelation fills or hides the
        // related-items section.
        RequestParams params = new RequestParams(Net.URL + "getCorrelation.html");
        params.addBodyParameter("appId", Configs.appId);

        params.addBodyParameter("id", id);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBackCorrelation());
    }

    /**
     * Click handler for the play button over the cover image. The constructor also publishes its
     * player and button to the activity fields that the Wi-Fi dialog uses.
     */
    class MyOnclick implements OnClickListener {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;
        ImageView icon;
        int position;

        public MyOnclick(ImageView icon, ImageView start, VideoSuperPlayer videoPlayer, int position) {
            this.position = position;
            this.mSuperVideoPlayer = videoPlayer;
            this.mPlayBtnView = start;
            this.icon=icon;
            mSuperVideoPlayerPlay=videoPlayer;
            mPlayBtnViewPlay=start;
        }

        @Override
        public void onClick(View v) {
            // Any earlier media is released first so only one stream plays. The index and play
            // flag are set even when the network check below fails.
            MediaHelp.release();
            indexPostion = position;
            isPlaying =  true;
            if (!isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
                return;
            }
            // Off Wi-Fi, the user confirms in mDialogVideoNoteView first. On Wi-Fi, the cover
            // button hides and the player loads from position 0.
            if(!AppUtil.isWifiConnected(mContext)) {
                mDialogVideoNoteView.show();

            }else {
                mPlayBtnView.setVisibility(View.GONE);
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), mVideoBean.getUrl(), 0, false);
                mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, mVideoBean));
            }

        }
    }
    /**
     * Player events for the current video. The constructor makes its player the static target that
     * pause and resume act on.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoBean info;
        VideoSuperPlayer mSuperVideoPlayer;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, VideoBean info) {
            this.mPlayBtnView = mPlayBtnView;
            this.info = info;
            this.mSuperVideoPlayer = mSuperVideoPlayer;
            mVideoViewLayouttemp = mSuperVideoPlayer;
        }

        /**
         * 关闭视频
         */
        @Override
        public void onCloseVideo() {
            closeVideo();
        }

        /**
         * Full screen opens only from portrait. It passes the video and the current position, and
         * request code 1 brings the new position back to onActivityResult.
         */
        @Override
        public void onSwitchPageType() {
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(mContext, FullVideoActivity.class));
                intent.putExtra("video", info);
                intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPlayFinish() {
            closeVideo();
        }

        /**
         * Restores the cover button, hides the player and clears the static reference, so
         * setVideoPause and setVideoPlay do nothing until play is tapped again.
         */
        private void closeVideo() {
            isPlaying = false;
            indexPostion = -1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            mVideoViewLayouttemp = null;
        }
    }
    /**
     * One callback for several endpoints. The flag picks the reply branch: 1 comments, 2 praise, 4
     * collect, 5 report, 7 comment save, 8 detail. The view fields hold what branches 2 and 4
     * update, and onFinished re-enables send and share for every flag.
     */
    private class CallBack extends MainCallBack {
        private int flag;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;
        public CallBack(int flag, ImageView imageView, TextView textView,LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
        }
        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            // An empty or missing data list hides the whole comment section. A non-empty list with
            // a non-zero code shows the server message but keeps the section visible.
            if (flag == 1) {
                GetCommentsDataClass getCommentsDataClass = new GetCommentsDataClass();
                getCommentsDataClass.getDataClassFromStr(result);
                if(getCommentsDataClass.data != null && getCommentsDataClass.data.dataList.size()>0){
                    if (getCommentsDataClass.code != null && getCommentsDataClass.code.equals("0") && getCommentsDataClass.data.dataList.size() > 0) {
                if (!isAddCOMMENT) {
                    mListMyComment.clear();
                }
                    // At most five entries are shown. For example, eight returned shows five plus
                    // the "more" link, three shows all three, and exactly five hides the link.
                    if (getCommentsDataClass.data.dataList.size() > 5) {
                        tvcommentmore.setVisibility(View.VISIBLE);
                        for (int h = 0; h < 5; h++) {
                            mListMyComment.add(getCommentsDataClass.data.dataList.get(h));
                        }
                    } else {
                        tvcommentmore.setVisibility(View.GONE);
                        mListMyComment.addAll(getCommentsDataClass.data.dataList);
                    }
                mCommonAdapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(getCommentsDataClass.msg)) {
                    showToast(getCommentsDataClass.msg);
                } else {
                    showToast(Configs.INTENT_ERROR);
                }
            }
            llcommentview.setVisibility(View.VISIBLE);
                }else{
                    llcommentview.setVisibility(View.GONE);
                }
            } else if (flag == 2) {
                DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
                doPraiseDataClass.getDataClassFromStr(result);
                // Success shows a points dialog when points are awarded, or a plain toast
                // otherwise, and then re-fetches the comments so praise states refresh.
                if(!TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")) {
                    if(doPraiseDataClass.data!=null && !TextUtils.isEmpty(doPraiseDataClass.data.point)){
                        LayoutInflater mInflater=((Activity)mContext).getLayoutInflater();
                        UserIntegralSystem.getInstance().createCustomDialog(mInflater,(Activity) mContext, "点赞成功",doPraiseDataClass.data.point);
                    }else{
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    }
                    if(linearLayout != null){
                        linearLayout.setEnabled(true);
                    }
                    getDataComments("");
                    // Local count bump: "9999" becomes "1万", text already containing "万" stays as
                    // it is, "12" becomes "13", and unparsable text becomes "1".
                    if(textView!=null && !textView.getText().toString().contains("万")){
                        if(textView.getText().toString().equals("9999")){
                            textView.setText("1万");
                        }else{
                            int num = 1;
                            try{
                                num= Integer.parseInt(textView.getText().toString());
                                num +=1;
                            } catch (Exception e){
                            }
                            textView.setText(""+num);
                        }
                    }
                    imageView.setSelected(true);
                    if(ivpopzan!=null){
                        ivpopzan.setSelected(true);
                    }
                } else {
                    if(linearLayout != null){
                        linearLayout.setEnabled(true);
                    }
                    if (!TextUtils.isEmpty(doPraiseDataClass.msg)) {
                        showToast(doPraiseDataClass.msg);
                    } else {
                        showToast(Configs.INTENT_ERROR);
                    }
                }
            } else if (flag == 4) {
                CollectedDataClass collectedDataClass = new CollectedDataClass();
                collectedDataClass.getDataClassFromStr(result);
                // With code "0" and data true, the state flips. For example, typecollect "0"
                // (shown collected) unselects the icons and sets "1", and "1" does the reverse.
                // Data false or an error code always shows the item as not collected and sets "1".
                if (!TextUtils.isEmpty(collectedDataClass.code) && collectedDataClass.code.equals("0")) {
                    if(collectedDataClass.data){
                        if(!TextUtils.isEmpty(typecollect) && typecollect.equals("0")){
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            ivcollect.setSelected(false);
                            typecollect = "1";
                            showToast("取消收藏");
                        }else{
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            ivcollect.setSelected(true);
                            typecollect = "0";
                            showToast("收藏成功");
                        }
                    }else{
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        ivcollect.setSelected(false);
                        showToast("取消收藏");
                        typecollect = "1";
                    }
                } else {
                    typecollect = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    ivcollect.setSelected(false);
                    if (!TextUtils.isEmpty(collectedDataClass.msg)) {
                        showToast(collectedDataClass.msg);
                    }
                }
            } else if (flag == 5) {
                CollectedDataClassData collectedDataClassData = new CollectedDataClassData();
                collectedDataClassData.getDataClassFromStr(result);
                // A successful report clears both the code list and the ticked rows and closes the
                // sheet. A failed report leaves them so the user can resubmit.
                if (!TextUtils.isEmpty(collectedDataClassData.code) && collectedDataClassData.code.equals("0")) {
                    showToast("举报成功");
                    mListrReportCode.clear();
                    setReportSelectFalse();
                    if(mDialogReport != null && mDialogReport.isShowing()){
                        mDialogReport.dismiss();
                    }
                } else {
                    if (!TextUtils.isEmpty(collectedDataClassData.msg)) {
                        showToast(collectedDataClassData.msg);
                    } else {
                        showToast("举报失败");
                    }
                }
            } else if (flag == 7) {

                // The draft picture is cleared before the reply is parsed, so it is dropped
                // whether the save succeeded or not.
                Configs.commentflag = false;
                uploadPictureStr="";
                mCamerPath="";
                ivAddCommentPic.setImageResource(0);
                llAddCommentShowPic.setVisibility(View.GONE);
                String message = "评论成功";
                String point = null;
                Gson gson = new Gson();
                // Unlike the other branches, this reply is parsed with Gson into CommentResult,
                // and success means a numeric code 0.
                CommentResult commentResult = gson.fromJson(result, CommentResult.class);
                if (commentResult != null && commentResult.getCode() == 0) {
                    if (commentResult.getData() != null && !TextUtils.isEmpty(commentResult.getData().getPoint())) {
                        point = commentResult.getData().getPoint();
                        if(!TextUtils.isEmpty(commentResult.getMessage())){
                            message = commentResult.getMessage();
                        }
                        LayoutInflater mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        UserIntegralSystem.getInstance().createCustomDialog(mInflater,(Activity) mContext, message,point);
                    } else {
                        if(!TextUtils.isEmpty(commentResult.getMessage())){
                            Toast.makeText(mContext, commentResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Marking success and re-fetching the detail makes branch 8 refresh the counts
                    // and then open the full comment page.
                    isAddCOMMENT =false;
                    isCommentSuccess = true;
                    getBusinessDetail();
                } else {
                    if (commentResult.getData() != null && !TextUtils.isEmpty(commentResult.getData().getPoint())) {
                        point = commentResult.getData().getPoint();
                        if (!TextUtils.isEmpty(commentResult.getMessage())) {
                            message = commentResult.getMessage();
                        }
                        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        UserIntegralSystem.getInstance().createCustomDialog(mInflater, (Activity) mContext, message, point);
                    } else {
                        if (!TextUtils.isEmpty(commentResult.getMessage())) {
                            Toast.makeText(mContext, commentResult.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The embedded list reloads, and the input, panel and keyboard close on every
                // outcome.
                xlvnewsdetailcomments.sendCommentRefresh();
                etinputcommont.setText("");
                rlcommentview.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            } else if (flag == 8) {
                InfomationDetailDataClass infomationDetailDataClass = new InfomationDetailDataClass();
                infomationDetailDataClass.getDataClassFromStr(result);
                // The reply count is also stored in preferences under "listdatatypecount". An
                // empty count shows "评论(0)" in the header and a blank counter.
                if (!TextUtils.isEmpty(infomationDetailDataClass.code) && infomationDetailDataClass.code.equals("0")) {
                    if (!TextUtils.isEmpty(infomationDetailDataClass.data.replyCount)) {
                        SPreferencesmyy.setData(mContext, "listdatatypecount", infomationDetailDataClass.data.replyCount);
                        tvreplyCount.setText(infomationDetailDataClass.data.replyCount);
                        tvlistcommont.setText(" 评论(" + infomationDetailDataClass.data.replyCount+")");
                    } else {
                        tvreplyCount.setText("");
                        tvlistcommont.setText("评论(0)");
                    }
                    if (!TextUtils.isEmpty(infomationDetailDataClass.data.praiseCount)) {
                        tvpraiseCount.setText(infomationDetailDataClass.data.praiseCount);
                    } else {
                        tvpraiseCount.setText("");
                    }
                    // 是否点赞 true-是，false-否
                    if (infomationDetailDataClass.data.isPraised) {
                        ivnewszan.setSelected(true);
                    } else {
                        ivnewszan.setSelected(false);
                    }
                    //是否收藏 true-是，false-否

                    if (infomationDetailDataClass.data.isCollected) {
                        // typecollect is kept in step with the icon so the next collect request
                        // sends the opposite action.
                        typecollect = "0";
                        ivcollect.setSelected(true);
                    } else {
                        ivcollect.setSelected(false);
                        typecollect = "1";
                    }
                }else {
                    if (!TextUtils.isEmpty(infomationDetailDataClass.msg)) {
                        showToast(infomationDetailDataClass.msg);
                    } else {
                        showToast("获取数据失败");
                    }
                }
                // The flag is consumed before the page opens, so a later detail refresh does not
                // open it again.
                if(isCommentSuccess){
                    isCommentSuccess = false;
                    setVideoPause();
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("columnsId", columnsId);
                    mContext.startActivity(intent);
                }
            }
        }

        /**
         * Re-enables the praised row's button and shows the generic network error. onFinished
         * still runs afterwards.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (flag == 2) {
                if(linearLayout != null){
                    linearLayout.setEnabled(true);
                }
            }
            Toast.makeText(getApplicationContext(), Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancelled(CancelledException cex) {
            if (flag == 2) {
                if(linearLayout != null){
                    linearLayout.setEnabled(true);
                }
            }
            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
        }

        /**
         * Runs after success, error or cancel, and it is what releases the send and share locks
         * set in onClick.
         */
        @Override
        public void onFinished() {
            tv_right.setEnabled(true);
            btsendcomment.setEnabled(true);
            if (flag == 2) {
                if(linearLayout != null){
                    linearLayout.setEnabled(true);
                }
            }
        }
    }

    /**
     * Binds one short-list comment row: text fields, the quoted reply, the place and the praise
     * state. It also sets the row tap, praise tap and reply tap handlers.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View convertView, ViewGroup convertViewParants, Object viewHolder, Object object) {
            ViewHolderListComment mViewHolder = ((ViewHolderListComment) viewHolder);
            GetCommentsDataClass.CommentsInfo commentsInfo = (GetCommentsDataClass.CommentsInfo) object;
            ImageLoader.getInstance().displayImage(commentsInfo.headerImg, mViewHolder.ivheaderImg);
            mViewHolder.tvuserName.setText(commentsInfo.userName);
            mViewHolder.tvcommentTime.setText(commentsInfo.commentTime);
            mViewHolder.tvpraise.setText(commentsInfo.praise);
            mViewHolder.tvcontent.setText(commentsInfo.content);
            // Set after the praise field, so the counter shows praiseCount.
            mViewHolder.tvpraise.setText(commentsInfo.praiseCount);
            mViewHolder.tvreplyCount.setText(commentsInfo.replyCount);
            convertView.setOnClickListener(new ItemOnClick(commentsInfo.content,commentsInfo));


            if(TextUtils.isEmpty(commentsInfo.passiveReplyName)) {
                mViewHolder.llpassiveReplyview.setVisibility(View.GONE);
            }else{
                mViewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                // A passive reply status of "99" draws the quoted text small and in red. Other
                // statuses show it plain after the colored name.
                if("99".equals(commentsInfo.passiveRelpsyStatus)) {
                    mViewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复" + "  <font color='#d11516'>"
                            + commentsInfo.passiveReplyName + "</font>" + "  的评论：" + "<font color ='#FF0000'><small>" +
                            commentsInfo.passiveReplyContent +"</small></font>"));
                }else{
                    mViewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复" + "  <font color='#d11516'>"
                            + commentsInfo.passiveReplyName + "</font>" + "  的评论：" +
                            commentsInfo.passiveReplyContent));
                }
            }
            if(TextUtils.isEmpty(commentsInfo.place)){
                mViewHolder.llcommentlocation.setVisibility(View.GONE);
            }else{
                mViewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                mViewHolder.tvcommentlocation.setText(commentsInfo.place);
            }

            // Only the string "1" counts as praised. Null or any other value shows the icon
            // unselected.
            if (!TextUtils.isEmpty(commentsInfo.isPraised) && commentsInfo.isPraised.equals("1")) {
                mViewHolder.ivdoPraise.setSelected(true);
            } else {
                mViewHolder.ivdoPraise.setSelected(false);
            }
            mViewHolder.llclickzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until CallBack(2) re-enables it, so a second tap
                    // cannot send a second praise.
                    mViewHolder.llclickzan.setEnabled(false);
                    getDataDoPraise(commentsInfo.userId, commentsInfo.content,
                            commentsInfo.replyId, "0", mViewHolder.ivdoPraise,
                            mViewHolder.tvpraise, mViewHolder.llclickzan,"1");
                }
            });
            mViewHolder.llReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets this comment for the reply, with the same panel and anonymous-option
                    // rules as replyComment.
                    VideoDetailActivity.this.replyId = commentsInfo.replyId;
                    VideoDetailActivity.this.passiveReplyName = commentsInfo.userName;
                    VideoDetailActivity.this.passiveReplyId = commentsInfo.userId;
                    VideoDetailActivity.this.rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                        VideoDetailActivity.this.cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        VideoDetailActivity.this.cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    //显示软件盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
    };

    /**
     * Row tap handler that opens a bottom sheet with copy, reply and report actions for one
     * comment.
     */
    private class ItemOnClick implements OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo info;


        public ItemOnClick(String str,GetCommentsDataClass.CommentsInfo commentsInfo) {
            this.commentStr = str;
            this.info = commentsInfo;
        }

        @Override
        public void onClick(View v) {
            final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(VideoDetailActivity.this);
            // 设置单机事件监听器
            dialog.btn_cancel_Listener(new OnClickListener() {
                /**
                 * 点击取消按钮
                 */
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            Button copyButton = (Button) dialog.getButton1();
            Button replyButton =  (Button) dialog.getButton2();
            Button reportButton =  (Button) dialog.getButton3();
            Button cancel = (Button) dialog.getButtonCancel();
            copyButton.setText("复制");
            replyButton.setText("回复");
            reportButton.setText("举报");
            copyButton.setTextColor(Color.parseColor("#00a0e7"));
            replyButton.setTextColor(Color.parseColor("#00a0e7"));
            reportButton.setTextColor(Color.parseColor("#00a0e7"));
            cancel.setTextColor(Color.parseColor("#FF4711"));

            dialog.btn_1_Listener(new OnClickListener() {
                /**
                 * 点击复制按钮
                 */
                @Override
                public void onClick(View arg0) {
                    ClipboardManager  clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                    // The returned text is not used. Only setText changes the clipboard.
                    clipboard.getText();
                    clipboard.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            dialog.btn_2_Listener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    // Sets the reply target from the captured comment, so a later send posts as a
                    // reply to it.
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(Configs.getUserInfo().getToken())) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    //显示软件盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            dialog.btn_3_Listener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Points the report at this comment and opens the sheet with nothing ticked.
                    replyId = info.replyId;
                    setReportSelectFalse();
                    mListrReportCode.clear();
                    mDialogReport.show();
                }
            });
        }
    }
    /**
     * Holder type given to CommonAdapter for item_deliciouscomment rows.
     * mHandleCallBackListComment reads these fields.
     */
    public static class ViewHolderListComment {
        LinearLayout llReplyComment;
        CircleImageView ivheaderImg;
        TextView tvuserName;
        TextView tvcommentTime;
        TextView tvcontent;
        TextView tvpraise;
        TextView tvreplyCount;
        ImageView ivdoPraise;
        LinearLayout llclickzan;
        LinearLayout llpassiveReplyview;
        TextView tvpassiveReplyContent;
        LinearLayout llcommentlocation;
        TextView tvcommentlocation;
    }

    /**
     * 设置举报选择为否
     */
    private void setReportSelectFalse() {
        // Unticks all eleven reason rows. Callers clear mListrReportCode alongside, so the
        // three-item cap counts only what is shown.
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }
    /**
     * Handles one location fix. The text built in sb is diagnostic. Only network-type fixes update
     * Configs.lat, lng and location, GPS fixes only record the address and city, and every fix
     * ends by stopping the client and opening the picker.
     */
    public class MyLocationListener implements BDLocationListener {
        String cityname="";
        private String locationAddress;
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation){
                // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // locationAddress keeps the value of an earlier fix when this fix is neither GPS
                // nor network.
                locationAddress=location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                Configs.lat = location.getLatitude() + "";
                Configs.lng = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                Configs.location = locationAddress = location.getAddrStr();

                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // Each POI name becomes a choice in the picker, in the order the SDK returns them.
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    mListLocation.add(p.getName());
                }
            }
            // With no POI names, the address is the single choice, and it may be null or from an
            // earlier fix.
            if(mListLocation.size()==0){
                mListLocation.add(locationAddress);
            }
            Intent intent = new Intent(mContext, MyLocationActivity.class);
            intent.putExtra("listlocation",mListLocation);
            // The client is stopped before the picker opens, so each tap yields one fix and one
            // picker.
            mLocationClient.stop();
            startActivityForResult(intent,GETLOCATION);
        }
    }

    /**
     * Binds one related-item row. The first row hides its divider. Type "4" items show a
     * live-status badge in place of the comment and time block, and tapping a row opens it in the
     * web view.
     */
    private CommonAdapter.HandleCallBack mHandleCallBackCorrelation = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(final int position, View convertView,
                           ViewGroup parent, Object holder, Object data) {

            ViewHolderCorrelation mViewHolder = (ViewHolderCorrelation) holder;
            if (position == 0) {
                mViewHolder.viewcorrelation.setVisibility(View.GONE);
            } else {
                mViewHolder.viewcorrelation.setVisibility(View.VISIBLE);
            }
            NewListItemDataClass.NewListInfo newListInfo = (NewListItemDataClass.NewListInfo) data;
            mViewHolder.tvcorrelationcomment.setText(newListInfo.replyCount);
            mViewHolder.tvcorrelationcontent.setText(newListInfo.title);
            mViewHolder.tvcorrelationViewNum.setText("浏览量 " + newListInfo.viewCount);
            mViewHolder.tvcorrelationtime.setText(newListInfo.onlineDate);
            // Only live items of type "4" get a badge. liveType "1" uses the live icon set and "2"
            // the video set, and any other liveType keeps the badge visible after the reset style.
            if(newListInfo != null && !TextUtils.isEmpty(newListInfo.type) && newListInfo.type.equals("4")){
                mViewHolder.tvDirectSeedingStatus.setVisibility(View.VISIBLE);
                mViewHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                mViewHolder.llCommentViews.setVisibility(View.GONE);
                mViewHolder.tvcorrelationtime.setVisibility(View.GONE);
                resetdirectSeedingStatus(mViewHolder.tvDirectSeedingStatus);
                if(!TextUtils.isEmpty(newListInfo.liveType) && "1".equals(newListInfo.liveType)){
                    if(newListInfo.liveStatus.equals("0")){
                        mViewHolder.tvDirectSeedingStatus.setText("直播未开始"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatus(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("1")){
                        mViewHolder.tvDirectSeedingStatus.setText("正在直播"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatus(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("2")){
                        mViewHolder.tvDirectSeedingStatus.setText("直播结束"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatus(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("-1")){
                        mViewHolder.llCommentViews.setVisibility(View.VISIBLE);
                        mViewHolder.tvcorrelationtime.setVisibility(View.VISIBLE);
                        mViewHolder.tvDirectSeedingStatus.setVisibility(View.GONE);
                        mViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                } else if(!TextUtils.isEmpty(newListInfo.liveType) && "2".equals(newListInfo.liveType)){
                    if(newListInfo.liveStatus.equals("0")){
                        mViewHolder.tvDirectSeedingStatus.setText("预告中"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatusVideo(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("1")){
                        mViewHolder.tvDirectSeedingStatus.setText("正在直播"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatusVideo(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("2")){
                        mViewHolder.tvDirectSeedingStatus.setText("回看"+"  ");//liveStatus=0-预告，1-直播中，2-结束
                        setdirectSeedingStatusVideo(mViewHolder.tvDirectSeedingStatus,newListInfo.liveStatus);
                        mViewHolder.tvdirectSeedingMsg.setText("");
                    } else if(newListInfo.liveStatus.equals("-1")){
                        mViewHolder.llCommentViews.setVisibility(View.VISIBLE);
                        mViewHolder.tvcorrelationtime.setVisibility(View.VISIBLE);
                        mViewHolder.tvDirectSeedingStatus.setVisibility(View.GONE);
                        mViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                    }
                }
            }else{
                mViewHolder.tvDirectSeedingStatus.setVisibility(View.GONE);
                mViewHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                mViewHolder.llCommentViews.setVisibility(View.VISIBLE);
                mViewHolder.tvcorrelationtime.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bounds check guards against a list refilled since binding. The local
                    // count bump turns "41" into "42", and a non-numeric count is only logged.
                    if(mListCorrelation!=null && mListCorrelation.size()>position){
                        if(!TextUtils.isEmpty(mListCorrelation.get(position).viewCount)){
                            try {
                                int num = Integer.parseInt(mListCorrelation.get(position).viewCount);
                                mListCorrelation.get(position).setViewCount((num+1)+"");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The tapped index is saved under "listdatatypeindex" before the web view
                    // opens.
                    SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
                    IntentManager.intentToX5WebView(mContext,
                            IntentManager.nothideTopAndBottom(newListInfo.getTitle()),
                            newListInfo
                    );
                }
            });
        }
    };

    /**
     * Holder type given to CommonAdapter for item_correlation rows. mHandleCallBackCorrelation
     * reads these fields.
     */
    public static class ViewHolderCorrelation {
        TextView tvcorrelationcontent;
        View viewcorrelation;
        TextView tvcorrelationcomment;
        TextView tvcorrelationtime;
        TextView tvcorrelationViewNum;
        LinearLayout llCommentViews;
        TextView tvDirectSeedingStatus;
        TextView tvdirectSeedingMsg;
    }

    /**
     * 获取百度定位
     */
    private void initLocation(){
        option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//返回百度经纬度坐标

        option.setScanSpan(0);//设置为0代表单次定位

        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);

        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);
        // The options take effect on the next start() call, which happens on each location tap.
        mLocationClient.setLocOption(option);


    }
    /**
     * Bumps the view count with source type "1". The reply is ignored, because every method of
     * CallBackIncreaseViewCount is empty.
     */
    private void getIncreaseViewCount(String informationId) {
        RequestParams params = new RequestParams(Net.URL + "increaseViewCount.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("sourceType", "1");
        params.addBodyParameter("sourceId", informationId);
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBackIncreaseViewCount());
    }

    /**
     * Does nothing when no video is active, because closeVideo clears the static reference.
     */
    private void setVideoPause() {
        if (mVideoViewLayouttemp != null) {
            mVideoViewLayouttemp.pausePlay();
        }
    }
    /**
     * Resumes the static player, which is only set once play has been tapped.
     */
    private void setVideoPlay() {
        if (mVideoViewLayouttemp != null) {
            mVideoViewLayouttemp.startPlayVideo();
        }
    }
    /**
     * Related items from getCorrelation: a successful non-empty list replaces the rows under
     * "related reading" and shows that section; otherwise the section is hidden.
     */
    private class CallBackCorrelation extends MainCallBack {

        @Override
        public void onMySuccess(String result) {
            NewListItemDataClass correlation = new NewListItemDataClass();
            correlation.getDataClassFromStr(result);
            // The list is cleared before the check, so a failing reply also empties the section
            // and then hides it.
            mListCorrelation.clear();
            if ("0".equals(correlation.code) && correlation.data != null
                    && correlation.data.dataList != null) {
                mListCorrelation.addAll(correlation.data.dataList);
            }
            mAdapterCorrelation.notifyDataSetChanged();
            llaboutread.setVisibility(mListCorrelation.isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A network error hides the related section and keeps whatever rows the list held.
            llaboutread.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the view-count bump. Every event, including errors, is ignored.
     */
    private class CallBackIncreaseViewCount extends MainCallBack {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }
    /**
     * Back closes an open comment panel or popup first and returns false in both cases. Volume
     * keys record "isVideoPopShow" and return false, so they count as not handled. Every other key
     * stops and releases the player before default handling, which finishes the activity on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下Back键
        if(keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()){
            rlcommentview.setVisibility(View.GONE);
            return false;
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && mPopuwindowReport != null && mPopuwindowReport.isShowing()){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha =1.0f;
            getWindow().setAttributes(lp);
            mPopuwindowReport.dismiss();
            mPopuwindowReport=null;
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SPreferencesmyy.setData(mContext, "isVideoPopShow", true);
            return false;
        }else{
            indexPostion = -1;
            isPlaying = false;
            mVideoViewLayout.pausePlay();
            mVideoViewLayout.stopPlay();
            MediaHelp.release();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Neutral badge style applied before any status styling, so recycled rows do not keep the
     * icons and colors of an earlier status.
     */
    private void resetdirectSeedingStatus(TextView  tvdirectSeedingStatus){
        tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
        tvdirectSeedingStatus.setTextColor(Color.parseColor("#b3b3b3"));
        tvdirectSeedingStatus.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Single-icon badge variant with the live icon on the right and white text.
     */
    private void setdirectSeedingStatus(TextView  tvdirectSeedingStatus){
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding, null);
        }else{
            drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // set to its minimum size first.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvdirectSeedingStatus.setCompoundDrawables(null, null, drawable, null);
        tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press);
        tvdirectSeedingStatus.setCompoundDrawablePadding(5);
        tvdirectSeedingStatus.setTextColor(Color.parseColor("#ffffff"));
    }
    /**
     * Styles the badge for liveType "1": "0" gives the trailer icons, "1" the now icons and "2"
     * the lookback icons, each with its own text color. Null or other values keep the reset style.
     */
    private void setdirectSeedingStatus(TextView  tvdirectSeedingStatus,String liveStatus){
        if(liveStatus != null){
            Drawable drawable = null;
            Drawable drawable1 = null;
            if("0".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                // The play icon (drawable1) goes on the left and the status icon on the right.
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#01c1f1"));
            } else if("1".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#d70908"));
            } else if("2".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
    /**
     * Same status styling for liveType "2", using the video icon set with the same colors per
     * status.
     */
    private void setdirectSeedingStatusVideo(TextView  tvdirectSeedingStatus,String liveStatus){
        if(liveStatus != null){
            Drawable drawable = null;
            Drawable drawable1 = null;
            if("0".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#01c1f1"));
            } else if("1".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#d70908"));
            } else if("2".equals(liveStatus)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback, null);
                }else{
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback, null);
                }else{
                    drawable1 = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback);
                }
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable1.setBounds(0, 0,
                        drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tvdirectSeedingStatus.setCompoundDrawables(drawable1, null, drawable, null);
                tvdirectSeedingStatus.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                tvdirectSeedingStatus.setCompoundDrawablePadding(12);
                tvdirectSeedingStatus.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
    private BaseTools.GetSessionRequestNetInterFace mInterface;
    private void getSessionIdAndToken() {
    }
    /**
     * Share menu callback. Only the night and day mode items act here, re-applying the overlay
     * from the stored setting, and other items are ignored.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean showHasPhone, int index) {
            if(shareItemDataClass.getShareName().equals("夜间模式") || shareItemDataClass.getShareName().equals("日间模式")){
                showNightStyle();
            }
        }
    };
}
