/*
 * Drives a screen where a user writes a news tip and posts it to the server: a title, body text,
 * up to nine images with a description for each, an optional place, and a terms checkbox. Image
 * paths live in mListPicture, which ends with an "add" marker that the grid adapter callback draws
 * as the add tile. The camera and gallery flows return through onActivityResult, which inserts new
 * paths before that marker. Tapping the place row runs one location fix; its listener opens a
 * picker whose choice fills the place label. Submitting checks the form, then dealPicture encodes
 * the images and releaseMsg posts them with coordinates and place text read from static Configs
 * fields, which the listener fills on a network fix.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.ReleaseMsgDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.BottomDiaogThreeButton;
import com.seltatro.fengdu.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;
import org.xutils.x;

// 随手拍报料
public class ReleaseMessageActivity extends BaseActivity implements View.OnClickListener{
    @ID("iv_back") private ImageView iv_back;
    @ID("tv_right") private TextView tv_right;
    @ID("tv_top_title") private TextView tv_top_title;
    @ID("tvplaceposition") private TextView tvplaceposition;
    @ID("llplaceposition") private LinearLayout llplaceposition;
    @ID("gvaddpicture") private MyGridView gvaddpicture;
    @ID("etshootContent") private EditText etshootContent;   // 内容
    @ID("etshootTitle") private EditText etshootTitle;   // 标题
    @ID("icreleasebar") private LinearLayout icreleasebar;   // 发布栏
    @ID("ivlocation") private ImageView ivlocation;   // 位置icon
    @ID("lldellocation") private LinearLayout lldellocation;   // 删除位置
    @ID("rldescribe") private RelativeLayout rldescribe;   // 描述

    // 条款
    @ID("ll_clause") private LinearLayout ll_clause;
    @ID("iv_allow_clause") private ImageView iv_allow_clause;
    @ID("ll_clause_detail") private LinearLayout ll_clause_detail;
    @ID("ll_clause_detail_container") private LinearLayout ll_clause_detail_container;
    @ID("tv_clause") private TextView tv_clause;
    @ID("tv_clause_back") private TextView tv_clause_back;
    @ID("tv_clause_accept") private TextView tv_clause_accept;

    /**
     * Grid adapter over mListPicture. Each cell is bound by mHandleCallBack, so any change to the
     * list must be followed by notifyDataSetChanged for the grid to redraw.
     */
    private CommonAdapter mCommonadapter;   // 添加图片适配器
    /**
     * Local image paths in display order, plus the literal "add" as the last entry for the add
     * tile. The add paths put the marker back while the list holds fewer than nine entries, so
     * nine real images means no marker.
     */
    private ArrayList<String> mListPicture;   // 存放添加的图片
    /**
     * One description per image, filled with "" as images are added and replaced wholesale by the
     * DESCRIBE result. dealPicture reads it by the same index as mListPicture.
     */
    private ArrayList<String> mListPicturedescribe;   // 存放添加的图片的描述
    /**
     * Paths returned by the gallery picker in the CHOOSEPICTURE result, used to decide how many of
     * them fit under the nine-image limit.
     */
    private List<String> mListPictureAddTemp;   // 临时
    /**
     * File the camera is told to write into. takePhoto sets it, and the TAKE_PICTURE result
     * appends it to mListPicture, so it must be set before the camera intent is started.
     */
    private String mCamerPath;     // 拍照的目录，返回依据
    /**
     * Comma-separated list of encoded images, rebuilt from scratch by dealPicture on each submit.
     */
    private String uploadPictureStr;    // 上传图片拼成的字符串
    /**
     * Read once in initControl; each grid cell is a third of this width minus 20 pixels.
     */
    private int screentWidth; // 屏幕宽度

    /**
     * Names of nearby places from the last fix. It is cleared before each start because the
     * listener only appends to it.
     */
    private ArrayList<String> mListLocation;    // 获取的附近地点列表
    public LocationClient mLocationClient = null;   // 声明LocationClient类
    /**
     * Inner listener, so it can reach mListLocation, mLocationClient and startActivityForResult on
     * this activity.
     */
    public BDLocationListener myListener = new MyLocationListener();    //自定义位置监听器
    private LocationClientOption option;    // 创建LocationClientOption
    /**
     * Request codes for onActivityResult; each has a distinct value so the switch there can tell
     * the five flows apart.
     */
    private static final int TAKE_PICTURE = 0;    // 拍照后返回
    private static final int CHOOSEPICTURE = 1000;    // 选择本地图片
    private static final int GETLOCATION = 1001;    // 获取地理位置后返回请求码
    private static final int DESCRIBE = 1002;    // 编辑图片描述后返回请求码
    private static final int GOTOPERSONCENTER = 1003;    // 登陆后返回请求码
    /**
     * Descriptions as one string. It is set from the DESCRIBE result and then overwritten by
     * dealPicture with the descriptions joined by the same separator that the DESCRIBE branch
     * splits on.
     */
    private String imgDescs = "";
    /**
     * Height of the release bar, measured when the description screen is opened and passed to it.
     */
    private int topbarHeight;   // 顶部高度

    /**
     * Permission request codes, only matched in onRequestPermissionsResult to pick the toast.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE=100;   //写sd卡
    private static final int CAMER_REQUEST_CODE = 101;  // 拍照
    private static final int ACCESS_COARSE_LOCATION_CODE = 102;  // 位置


    /**
     * Shared image loader instance, fetched in initControl and used by the grid callback for both
     * file and drawable images.
     */
    protected ImageLoader imageLoader ;
    DisplayImageOptions options;

    /**
     * The location client is built and configured before initControl. Its listener appends to
     * mListLocation, which initControl creates, but locating only starts from a tap on the place
     * row, so that list exists by the time any fix arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasemmessage_baoliao);
        // 声明定位
        mLocationClient = new LocationClient(getApplicationContext());        // 声明LocationClient类
        // The listener is registered once here. Each later start() on the client then delivers one
        // result to onReceiveLocation.
        mLocationClient.registerLocationListener(myListener);           //注册监听函数
        initLocation();     // 初始化定位
        initControl();  // 初始化控件
    }


    // 判断  editext 是否可以滑动
    private boolean canVerticalScroll(BaseActivity activity, EditText editText) {
        // Returns whether the text is taller than the box. Example: laid-out text 200 px high in a
        // box with 500 px inside the padding gives a difference of -300; at scrollY 0 both tests
        // fail, so it returns false. With 800 px of text the difference is 300, and any scrollY of
        // 0 or more returns true.
        int scrollY=editText.getScrollY();
        int scrollRange=editText.getLayout().getHeight();
        int scrollExtent=editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
        int scrollDifference=scrollRange-scrollExtent;
        if(scrollDifference==0)
            return false;
        return (scrollY>0)||scrollY<scrollDifference-1;
    }

    /**
     * Wires every click listener to onClick, fills the terms text, and seeds the picture list with
     * the add marker before the adapter is attached.
     */
    private void initControl() {
        etshootContent.setMovementMethod(new ScrollingMovementMethod());
        // When the content box can scroll, the parent is asked not to steal the gesture so the
        // drag scrolls the text and not the page; the request is lifted on ACTION_UP.
        etshootContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etshootContent) {
                    if (canVerticalScroll(mContext, etshootContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText itself, so cursor placement and
                // scrolling still work.
                return false;
            }
        });

        findViewById(R.id.tv_main_search).setVisibility(View.GONE);

        tv_clause.setMovementMethod(new ScrollingMovementMethod());

        iv_allow_clause.setOnClickListener(this);
        ll_clause.setOnClickListener(this);
        tv_clause_back.setOnClickListener(this);
        tv_clause_accept.setOnClickListener(this);
        ll_clause_detail_container.setOnClickListener(this);
        // The backdrop is black with 0x99 alpha, dimming the form behind the terms panel; tapping
        // it closes the panel through onClick.
        ll_clause_detail_container.setBackgroundColor(Color.parseColor("#99000000"));

        // The title bar's right-hand text is reused as the submit button, handled by the tv_right
        // case in onClick.
        tv_right.setText("提交");
        // Terms shown in the scrollable tv_clause panel; accepting them ticks iv_allow_clause,
        // which submit requires.
        StringBuilder sb = new StringBuilder();
        sb.append("1、请网友客观、理性、正当地进行问政和留言。要求实事求是，有理有据；严禁恶意中伤、打击报复、造谣诽谤、猜测夸大等问政和留言内容，以及牵涉他人隐私、涉及人身攻击等违反法律法规规定、国家政策的问政和留言内容。看丰都APP问政工作人员一经发现，有权对该问政和留言进行处理。");
        sb.append("\n\n2、凡在本栏目问政和留言的用户应遵守中华人民共和国有关法律法规，遵守网络道德和社会公德，承担一切因您的行为直接或间接引起的法律责任。");
        sb.append("\n\n3、网友问政和留言仅代表发布者个人的观点立场，发布者本人对事实负责，承担相关责任。网友所有问政和留言均不代表看丰都的观点，与看丰都APP立场无关。");
        sb.append("\n\n4、由于看丰都APP无权亦无法对网友问政和留言内容的真实性进行审核，如果网友问政和留言内容有虚假或违规内容，涉及的单位和个人可及时与看丰都APP报料台工作人员联系，并提供相应的情况说明和事实理由，我们将及时配合处理");
        sb.append("\n\n5、由于看丰都APP后台问政每天均有30条以上，审核后转交回复需要一定时间，请网友耐心等待，不要重复发帖。此外，问政时请将事件、人物、时间地点、进程、涉及部门等相关内容表述清楚。");
        sb.append("\n\n6、为将提供新闻线索与问政内容分开，看丰都APP将原“投诉”栏目改为“新闻报料”，欢迎广大热心网友提供新闻线索，一经采用或记者采访报道，我们将根据新闻价值给予30-50元／条的稿酬。");
        sb.append("\n\n7、敬告用户：您参与看丰都APP报料台进行问政或新闻报料、留言，即表明您已阅读并接受了上述各项条款");
        tv_clause.setText(sb.toString());

        tv_top_title.setText("我要报料");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setTextSize(18);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        rldescribe.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        mListPicture = new ArrayList<>();
        mListPictureAddTemp = new ArrayList<>();
        mListLocation = new ArrayList<>();
        mListPicturedescribe = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        screentWidth = ScreenUtils.getScreenWidth(mContext);
        // The list starts as just the add marker, so an empty form shows one add tile. Submit and
        // the description button both treat this single-marker state as "no images".
        mListPicture.add("add");
        // CommonAdapter is given the ViewHolder class and mHandleCallBack, and calls the callback
        // to bind each cell of item_addpicture_local.
        mCommonadapter = new CommonAdapter(getApplicationContext(), mListPicture, R.layout.item_addpicture_local, ViewHolder.class, mHandleCallBack);
        gvaddpicture.setAdapter(mCommonadapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes every click registered in initControl by view id. The submit case runs a chain of
     * checks, and only the last one reaches the upload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:   // 返回
                // Back closes the keyboard and returns RESULT_OK to the caller, the same result as
                // a successful post.
                BaseTools.getInstance().closeKeyBoard(iv_back);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.llplaceposition:   // 设置位置
                // 首先判断定位服务是否开启
                boolean islocation = (boolean) SPreferencesmyy.getData(mContext, Configs.KET_LOCATION,false);
                // The stored location switch defaults to false, so until it has been saved as true
                // the user only gets the toast. If the permission is missing, the request is made
                // and nothing else happens; the user must tap again once it is granted, because
                // onRequestPermissionsResult only shows a toast.
                if (islocation) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION_CODE);
                    } else {
                        // Cleared first because the listener appends each fix's place names to
                        // this list.
                        mListLocation.clear();
                        mLocationClient.start();    // 调用start()方法启动定位
                    }
                } else {
                    Toast.makeText(mContext,R.string.toast_please_open_location,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lldellocation:     // 删除位置
                // This placeholder text is the same string the GETLOCATION branch compares against
                // to decide whether a place is set.
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            case R.id.ll_clause:
                ll_clause_detail.setVisibility(View.VISIBLE);
                ll_clause_detail_container.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clause_back:
            // Tapping the dim backdrop closes the panel like the back text does, without ticking
            // the box.
            case R.id.ll_clause_detail_container:
                ll_clause_detail.setVisibility(View.GONE);
                ll_clause_detail_container.setVisibility(View.GONE);
                break;
            // Accepting both closes the panel and ticks the terms box that submit checks.
            case R.id.tv_clause_accept:
                ll_clause_detail.setVisibility(View.GONE);
                ll_clause_detail_container.setVisibility(View.GONE);
                iv_allow_clause.setSelected(true);
                break;
            case R.id.iv_allow_clause:
                if (iv_allow_clause.isSelected()) {
                    iv_allow_clause.setSelected(false);
                } else {
                    iv_allow_clause.setSelected(true);
                }
                break;
            case R.id.tv_right:    // 提交
                // Submitting with no token opens login for GOTOPERSONCENTER instead. The post does
                // not resume after login; the user taps submit again.
                String token = Configs.getUserInfo().getToken();
                if (TextUtils.isEmpty(token)) {
                    Intent loginit = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(loginit, GOTOPERSONCENTER);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // A whitespace-only title is cleared before the toast, so the hint text shows
                    // again. The content check below works the same way.
                    if (TextUtils.isEmpty(etshootTitle.getText().toString().trim())) {
                        etshootTitle.setText("");
                        showToast("请输入要发送的标题");
                    } else {
                        if (TextUtils.isEmpty(etshootContent.getText().toString().trim())) {
                            etshootContent.setText("");
                            showToast("请输入要发送的内容");
                        } else {
                            // 至少有一张图片（不只是+号）时才可提交
                            if (mListPicture.size() != 0 && (mListPicture.size() != 1
                                    || TextUtils.isEmpty(mListPicture.get(0)) || !mListPicture.get(0).equals("add"))) {
                                // The condition above passes once there is a real image. Example:
                                // ["add"] has size 1 and its first entry is the marker, so it
                                // fails; ["/a.jpg","add"] has size 2 and passes. The terms box is
                                // then checked, and the method returns early if it is not ticked.
                                if (!iv_allow_clause.isSelected()) {
                                    showToast("请阅读并接受上善丰都报料公告");
                                    return;
                                }
                                // Hides the keyboard after KeyBoard's 300 ms delay, while the
                                // upload starts right away.
                                KeyBoard(etshootContent,"close");
                                if (isNetworkAvailable(mContext)) {
                                    // 1、处理图片
                                    dealPicture();
                                } else {
                                    showToast(Configs.INTENT_ERROR);
                                }
                            } else {
                                // Reached when the list is empty or holds only the add marker.
                                showToast("请选择上传图片");
                            }
                        }
                    }
                }
                break;
            case R.id.rldescribe:   // 编辑描述
                // Opens the description editor only when there is a real image, passing the image
                // list, current descriptions and the release bar height. The height goes under two
                // keys, topbarHeight and topheight.
                if (mListPicture.size() == 0 || (mListPicture.size() == 1 && mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                    showToast("请选择一张图片");
                    break;
                }
                topbarHeight = icreleasebar.getHeight(); // 获取发布栏高度
                Intent describe = new Intent(mContext, DescribeBigPicActivity.class);
                describe.putStringArrayListExtra("imagelist", mListPicture);
                describe.putExtra("topbarHeight", topbarHeight);
                describe.putStringArrayListExtra("imgDescs", mListPicturedescribe);
                describe.putExtra("topheight", icreleasebar.getHeight());
                startActivityForResult(describe, DESCRIBE);
                break;
            default:
                break;
        }
    }

    // 处理拍照和本地选择
    private void choicePhoto() {
        // Shows a bottom dialog with two actions, camera and gallery, plus its own cancel button;
        // the third button is hidden. Each action checks its permissions first and only dismisses
        // the dialog once it launches.
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(this);
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_1 = (Button) dialog.getButton1();
        Button btn_2 = (Button) dialog.getButton2();
        Button btn_3 = (Button) dialog.getButton3();
        Button btn_cancel = (Button) dialog.getButtonCancel();

        btn_3.setVisibility(View.GONE);
        btn_1.setText("拍照");
        btn_2.setText("从相册中选取");
        btn_3.setText("取消");
        btn_1.setTextColor(Color.parseColor("#666666"));
        btn_2.setTextColor(Color.parseColor("#666666"));
        btn_3.setTextColor(Color.parseColor("#666666"));
        btn_cancel.setTextColor(Color.parseColor("#999999"));

        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 拍照
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The camera needs the camera permission and then write storage. Each
                        // missing one is requested on its own tap, so up to two taps may pass
                        // before the camera opens.
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, CAMER_REQUEST_CODE);
                    } else {
                        // 首先判断下是否有读写权限
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            // 已经拥有了读取内存卡权限
                            takePhoto();
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 先首先判断下是否有读取本地sd卡权限，没有先申请
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        // How many images the picker may return so the total stays at nine.
                        // Example: ["a","b","add"] has size 3, giving 10 - 3 = 7, and 2 + 7 = 9; a
                        // list of eight images plus the marker has size 9 and gets 1.
                        int picNum = 9;
                        if (mListPicture != null && mListPicture.size() > 0 && mListPicture.size() < 9) { // 最大能选到9张照片
                            picNum = 10 - mListPicture.size();
                        } else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")){ // 第九张
                            picNum = 1;
                        } else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")) { // 最后一张
                            showToast("当前已经选择了9张照片");
                            return;
                        }
                        // The picker receives the cap as picNum, and its result arrives as
                        // CHOOSEPICTURE.
                        Intent chooseintent = new Intent(ReleaseMessageActivity.this,ReadLocalImageActivity.class);
                        chooseintent.putExtra("picNum",picNum);
                        startActivityForResult(chooseintent, CHOOSEPICTURE);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.btn_3_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 选择照片后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, picker, editor or login
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:      // 拍照
                    // 判断最后一张是否为add
                    if (mListPicture.size() > 0) {
                        // The trailing marker is taken off first, so the new photo lands before
                        // it. Example: ["a","add"] becomes ["a"], then ["a", photo, "add"].
                        if (!TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1))) {
                            if (mListPicture.get(mListPicture.size() - 1).equals("add")) {
                                mListPicture.remove(mListPicture.size() - 1);
                            }
                        }
                    }
                    // Eight or fewer real images leave room for one more. A list already holding
                    // nine images, with no marker to remove, stays at 9 and gets the limit toast.
                    if (mListPicture.size() <= 8) {
                        mListPicture.add(mCamerPath);
                        mListPicturedescribe.add("");
                        if (mListPicture.size() < 9) {
                            mListPicture.add("add"); // 末尾加上添加按钮
                        }
                        mCommonadapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    dismissProgressDialog();
                    break;
                case CHOOSEPICTURE:     // 选择本地
                    // Before merging, the marker is removed: on a 9-entry list only if the last
                    // entry is "add", and on a shorter list the last entry is removed without a
                    // check. Shorter lists always end with the marker.
                    if (mListPicture.size() <= 9) {
                        // 选择图片之前，先清空临时列表并去掉末尾的+号
                        mListPictureAddTemp.clear();
                        if (mListPicture.size() > 0) {
                            if (mListPicture.size() == 9) {
                                if (mListPicture.get(mListPicture.size() - 1).equals("add")) {
                                    mListPicture.remove(mListPicture.size() - 1);
                                }
                            } else {
                                mListPicture.remove(mListPicture.size() - 1);
                            }
                        }
                        mListPictureAddTemp = data.getStringArrayListExtra("selectorpicture");
                        // Merging by total size. Example: 2 images plus 3 picks is 5, under 9, so
                        // all are added and the marker returns. 2 plus 7 is exactly 9, so all are
                        // added with no marker. Above 9, only the first 9 - size picks are added.
                        if ((mListPicture.size() + mListPictureAddTemp.size()) < 9) {
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));
                            mListPicture.add("add"); // 末尾加上添加按钮
                        } else if ((mListPicture.size() + mListPictureAddTemp.size()) == 9){
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));
                        } else if ((mListPicture.size() + mListPictureAddTemp.size()) > 9) {
                            if (mListPicture.size() < 9) {
                                int putnum = 9 - mListPicture.size();
                                if (mListPictureAddTemp.size() > putnum) {
                                    for (int i = 0; i < putnum; i++) {
                                        mListPicture.add(mListPictureAddTemp.get(i));
                                    }
                                } else if (mListPictureAddTemp.size() < putnum) {
                                    for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                                        mListPicture.add(mListPictureAddTemp.get(i));
                                    }
                                }
                            }
                        }
                        // Adds one empty description per picked path, checking the entries of
                        // mListPicture at the same indices and skipping any that are empty or the
                        // marker.
                        for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                            if (!TextUtils.isEmpty(mListPicture.get(i))) {
                                if (!mListPicture.get(i).equals("add")) {
                                    mListPicturedescribe.add("");
                                }
                            }
                        }
                        dismissProgressDialog();
                        mCommonadapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    break;
                case GETLOCATION:  // 选择位置
                    // A non-empty place from the picker replaces the label. The label then decides
                    // the controls: the placeholder text hides the delete row and shows the plain
                    // icon, while any other text shows the delete row and the selected icon.
                    String sellocation = data.getStringExtra("location");
                    if (!TextUtils.isEmpty(sellocation)) {
                        tvplaceposition.setText(sellocation);
                    }
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString())) {
                        if (tvplaceposition.getText().toString().equals("点击获取位置")) {
                            lldellocation.setVisibility(View.GONE);
                            ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                        } else {
                            lldellocation.setVisibility(View.VISIBLE);
                            ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                        }
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    break;
                case DESCRIBE:    // 更新传递的信息
                    // The editor returns all descriptions as one string joined by the separator.
                    // Empty pieces are dropped before the list is rebuilt, and an empty result
                    // leaves the old list untouched.
                    imgDescs = data.getStringExtra("describeStr");
                    if (!TextUtils.isEmpty(imgDescs)) {
                        String []describearray = imgDescs.split("фи");
                        if (describearray.length > 0) {
                            mListPicturedescribe.clear();
                            for (int i = 0; i < describearray.length; i++) {
                                if (!TextUtils.isEmpty(describearray[i])) {
                                    mListPicturedescribe.add(describearray[i]);
                                }
                            }
                        }
                    }
                    break;
                case GOTOPERSONCENTER:     // 登陆成功后
                    // After login this looks up the stored user with id 1; submit must be tapped
                    // again.
                    UserDao userdao = new UserDao(getApplicationContext());
                    userdao.queryForId(1);
                    break;
                default:
                    break;
            }
        }
    }

    // 初始化定位
    private void initLocation(){
        // One high-accuracy fix per start() (scan span 0) with address, place description and
        // nearby POIs. The listener needs these to build the place list, and it stops the client
        // after each result.
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置定位结果的坐标系类型
        option.setScanSpan(0);//设置发起定位请求的间隔，0代表单次定位
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);   // 将配置好的LocationClientOption对象传递给LocationClient
    }

    // 拍照
    public void takePhoto() {
        // Sends the camera to a new file named with the current milliseconds under the myimage
        // folder of external storage. The parent folders are created if needed, and a file already
        // at that path is deleted.
        Intent intent_phone = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   // 激活相机
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {// 7.0及以上通过MediaStore获取输出Uri
            mCamerPath = Environment.getExternalStorageDirectory() + "/myimage" +"/"+ System.currentTimeMillis() + ".jpg";
            File outPutFile = new File(mCamerPath);
            if (!outPutFile.exists()){
                outPutFile.getParentFile().mkdirs();
            }else if(outPutFile.exists()){
                outPutFile.delete();
            }
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outPutFile.getAbsolutePath());
            uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            mCamerPath = Environment.getExternalStorageDirectory() + "/myimage" +"/"+ System.currentTimeMillis() + ".jpg";
            File outPutFile = new File(mCamerPath);
            if (!outPutFile.exists()) {
                outPutFile.getParentFile().mkdirs();
            } else if (outPutFile.exists()) {
                outPutFile.delete();
            }
            // Below API 24 a plain file Uri is passed straight to the camera.
            uri = Uri.fromFile(outPutFile);
        }
        // With EXTRA_OUTPUT set, the camera writes the full image to mCamerPath instead of
        // returning a thumbnail, which is why the TAKE_PICTURE branch reads the path and not the
        // intent data.
        intent_phone.putExtra(MediaStore.EXTRA_OUTPUT, uri);		// 指定存储路径，这样就可以保存原图了
        mContext.startActivityForResult(intent_phone, TAKE_PICTURE);
    }

    private void releaseMsg(String appId, String sessionId, String token, String place, String lat, String lng, String content,
                            String type, String imgs, String title, String imgDescs){
        // Submit is disabled for the whole request and re-enabled in CallBack.onFinished, so
        // repeated taps cannot post the same tip twice.
        tv_right.setEnabled(false);
        // Posts to shootInfoSave.html on Net.URL with every field as a form body parameter. appId
        // comes from Configs, and v is fixed at "1".
        RequestParams params = new RequestParams(Net.URL+ "shootInfoSave.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "1");
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("content", content);
        params.addBodyParameter("shootType", type);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("title", title);
        params.addBodyParameter("imgDescs", imgDescs);
        // Connection timeout of 60000 ms, that is one minute.
        params.setConnectTimeout(60000);
        // HttpsUtils returns the params object with its HTTPS settings, so the reassignment must
        // happen before the post.
        params = HttpsUtils.setXtuilsHttps(params);
        // Flag 1 tells CallBack.onMySuccess to parse the reply as a tip-release result.
        x.http().post(params, new CallBack(1));
    }

    // 网络请求回调
    private class CallBack extends MainCallBack{
        /**
         * Chooses how a successful reply is parsed; only 1 is handled, and other values make
         * onMySuccess do nothing.
         */
        private int flag;
        public CallBack (int flag){
            this.flag = flag;
        }
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

        }
        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // A network failure hides the progress dialog and shows the shared error text. Submit
            // is re-enabled by onFinished.
            dismissProgressDialog();
            showToast(Configs.INTENT_ERROR);
        }
        @Override
        public void onFinished() {
            // Runs after success, error or cancel, so this is where submit is enabled again.
            dismissProgressDialog();
            tv_right.setEnabled(true);
        }
        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }
        @Override
        public void onStarted() {
            // The progress dialog is shown when the request starts and hidden on error, success or
            // finish.
            showProgressDialog();
        }
        @Override
        public void onWaiting() {

        }
        @Override
        public void onMySuccess(String arg0) {
            dismissProgressDialog();
            if (flag == 1) {
                // 随手拍发布
                ReleaseMsgDataClass rmdc = new ReleaseMsgDataClass();
                // The reply text is parsed into code, msg and data fields on the data object.
                rmdc.getDataClassFromStr(arg0);
                // A code of "0" closes the screen with RESULT_OK only when data is true; otherwise
                // the screen stays open with the report.
                if (!TextUtils.isEmpty(rmdc.code) && rmdc.code.equals("0")) {
                    if (rmdc.data) {
                        showToast(rmdc.msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("随手拍发布失败");
                    }
                } else {
                    // Any other code shows the server's message, or a generic failure text when
                    // the server sent none.
                    if (!TextUtils.isEmpty(rmdc.msg)) {
                        showToast(rmdc.msg);
                    } else {
                        showToast("发布失败");
                    }
                }
            }
        }
    }

    // 定位监听
    public class MyLocationListener implements BDLocationListener {
        /**
         * Address from the last GPS or network fix. It persists in this listener between fixes and
         * is the fallback entry when a fix brings no POIs.
         */
        private String locationAddress;  // 定位地址描述
        String cityname = "";   // 当前所在的城市定位
        /**
         * Builds a text summary of the fix, records the address and city on GPS and network
         * results, and collects POI names into mListLocation. It then stops the client and opens
         * MyLocationActivity with the names, whose choice comes back as GETLOCATION.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());    //获取定位时间
            sb.append("\nerror code : ");
            sb.append(location.getLocType());    //获取定位类型
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());    //获取纬度信息
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());    //获取经度信息
            sb.append("\nradius : ");
            sb.append(location.getRadius());    //获取定位精准度
            if (location.getLocType() == BDLocation.TypeGpsLocation){
                // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());    //获取卫星数
                sb.append("\nheight : ");
                sb.append(location.getAltitude());    //获取海拔高度信息
                sb.append("\ndirection : ");
                sb.append(location.getDirection());    //获取方向信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息
                // A GPS fix records the address and city here but does not write the shared
                // coordinates in Configs.
                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());    //获取地址信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());    //获取运营商信息
                // Coordinates are stored as strings in shared static fields that dealPicture later
                // sends as lat, lng and place.
                Configs.lat = location.getLatitude()+"";
                Configs.lng = location.getLongitude()+"";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                Configs.location = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation){
                // 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError){
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException){
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException){
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());

            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    // Each nearby place name becomes one choice in the picker, in the order the
                    // fix returned them.
                    mListLocation.add(p.getName());
                }
            }
            // With no POIs, the last recorded address is offered as the single choice.
            if (mListLocation.size() == 0) {
                mListLocation.add(locationAddress);
            }
            // The client is stopped after each result, so every tap on the place row gives exactly
            // one fix.
            mLocationClient.stop();
            if (mListLocation.size() != 0) {
                Intent intent = new Intent(mContext,MyLocationActivity.class);
                intent.putExtra("listlocation", mListLocation);
                startActivityForResult(intent, GETLOCATION);
            } else {
                showToast("定位失败");
            }
        }
    }

    // 使用holder
    public static class ViewHolder {
        /**
         * Holds the two image views of one grid cell. CommonAdapter receives this class and passes
         * an instance to mHandleCallBack as its holder argument.
         */
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }
    /**
     * Shows or hides the keyboard for the given field after 300 ms, using a new Timer on each
     * call. The status "open" shows it; any other string hides it.
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager)
                        txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                } else {
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),0);
                }
            }

        }, 300);

    }

    // 添加图片的回调
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
        // Binds one grid cell. The marker cell gets the add drawable and a click that hides the
        // keyboard and opens choicePhoto; a path cell loads the file and shows its delete button.
        @Override
        public void handle(final int position, View convertView, ViewGroup parent, Object holder, Object data) {
            ViewHolder hold = (ViewHolder) holder;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)hold.ivsendpicture.getLayoutParams();
            // Cells are square, a third of the screen width minus 20 pixels; for example, a width
            // of 1080 gives 340 px.
            params.width = (screentWidth / 3 - 20);
            params.height = (screentWidth / 3 - 20);
            hold.ivsendpicture.setLayoutParams(params); // 设置大小

            if (!TextUtils.isEmpty(mListPicture.get(position)) && mListPicture.get(position).equals("add")) { // add--+号
                hold.ivdeletepicture.setVisibility(View.GONE);
                imageLoader.displayImage("drawable://" + R.drawable.addpicture_send, hold.ivsendpicture, options);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭键盘
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // 点击后+操作
                        choicePhoto();
                    }
                });
            } else {
                // Cells are reused as the grid scrolls, so a cell that once held the add tile must
                // lose its click listener when it shows a picture.
                convertView.setOnClickListener(null);
                imageLoader.displayImage("file://" + mListPicture.get(position), hold.ivsendpicture, options);
                hold.ivdeletepicture.setVisibility(View.VISIBLE);
            }
            // 图片上的X按钮
            hold.ivdeletepicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is by value, so if the same path was added twice, the first copy is
                    // the one removed.
                    mListPicture.remove(mListPicture.get(position));
                    mListPicturedescribe.remove(position);
                    if ((mListPicture.size() < 9)  && (!mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                        mListPicture.add("add");
                    }
                    mCommonadapter.notifyDataSetChanged();
                }
            });
        }
    };

    // 拼接上传的图片和描述并提交
    private void dealPicture () {
        // Only a list with more than one entry has an image to send, because a single entry is the
        // marker. Each real path is encoded by ImageFactory.bitmapToString and appended with a
        // comma, and each description is joined with the separator.
        if (mListPicture.size() > 1) {
            uploadPictureStr = "";
            imgDescs = "";
            for (int i = 0; i < mListPicture.size(); i++) {   // 更新选中的图片和描述
                // The first entry starts both strings with no leading comma or separator. Later
                // entries prepend one, so the result never begins with a delimiter.
                if ((i == 0) && (!TextUtils.isEmpty(mListPicture.get(i))) && (!mListPicture.get(i).equals("add"))){   // 保存第一张
                    uploadPictureStr = ImageFactory.bitmapToString(mListPicture.get(i));
                    // A blank description is sent as a single space so every image keeps its slot.
                    // Example: descriptions "x" and "" become x, the separator, and a space.
                    if (TextUtils.isEmpty(mListPicturedescribe.get(i))) {
                        imgDescs = " ";
                    } else {
                        imgDescs = mListPicturedescribe.get(i);
                    }
                } else {
                    if ((!TextUtils.isEmpty(mListPicture.get(i))) && (!mListPicture.get(i).equals("add"))){
                        String tempHeadPicStr = ImageFactory.bitmapToString(mListPicture.get(i));
                        uploadPictureStr = uploadPictureStr +"," + tempHeadPicStr;
                        // When the description list is shorter than the image list, the missing
                        // slots are filled with a space.
                        if (mListPicturedescribe != null && mListPicturedescribe.size() > i) {
                            if (!TextUtils.isEmpty(mListPicturedescribe.get(i))) {
                                imgDescs = imgDescs + "фи" + mListPicturedescribe.get(i);
                            } else {
                                imgDescs = imgDescs + "фи" + " ";
                            }
                        } else {
                            imgDescs = imgDescs + "фи" + " ";
                        }
                    }
                }
            }
        } else {
            uploadPictureStr = "";
        }
        // Sends type "0" with the current title, content and the place and coordinates in Configs.
        // Any exception is printed and nothing is posted.
        try {
            // 上传信息
            releaseMsg(Configs.appId,Configs.getUserInfo().getSessionId(),Configs.getUserInfo().getToken(), Configs.location,
                    Configs.lat, Configs.lng, etshootContent.getText().toString(),"0",uploadPictureStr,etshootTitle.getText().toString(),imgDescs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request code only toasts the outcome. The action that asked for the permission is not
     * run again, so the user repeats the tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                    showToast("授权成功");
                } else {// Permission Denied
                    showToast("授权失败");
                }
                break;
            case CAMER_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                    showToast("授权成功");
                } else {// Permission Denied
                    showToast("授权失败");
                }
                break;
            case ACCESS_COARSE_LOCATION_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                    showToast("授权成功");
                } else {// Permission Denied
                    showToast("授权失败");
                }
                break;
            default:
                break;
        }

    }



    /**
     * 滑屏监听
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returns false so a fling is not reported as handled.
        return false;
    }
}
