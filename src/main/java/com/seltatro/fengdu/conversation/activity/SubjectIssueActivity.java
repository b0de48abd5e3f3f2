/*
 * Builds a screen for publishing a topic with a title, a description, at least one image and at
 * least one category tag. Tags come from the launching intent as toggle views that add or remove
 * ids in choiseTypesList. Images come from a bottom dialog that starts a multi-image picker or the
 * camera, and onActivityResult turns each result into a removable thumbnail while keeping the add
 * tile last until nine exist. Publishing disables the button, validates, encodes the images on a
 * worker thread, and the handler then posts the request on the main thread; CallBack closes the
 * screen with RESULT_OK on success.
 */
package com.seltatro.fengdu.conversation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.customview.XCFlowLayout;
import com.seltatro.fengdu.conversation.utils.ImgHelper;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.TopicInfoSaveDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.ImageFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 双选发布话题界面
 */

public class SubjectIssueActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for inflating views, building the dialog, toasts
     * and starting the picker.
     */
    private Context context;
    private ImageView ivBack;                           //返回键
    private TextView tvTitle;                           //标题
    private TextView tvIssue;                           //标题右侧发布
    private EditText etTitle;                           //标题
    private EditText etCotent;                          //内容
    private LinearLayout llScrollview;                  //显示已经添加的图片
    private XCFlowLayout xcFlowLayout;                  //XCFlowLayout
    private View ivAdd;                                 //添加照片的界面
    /**
     * Labels shown as tags, copied from dropKindList after a leading 全部 entry is dropped; its
     * length decides how many tag views are created.
     */
    private String[] kindString;                        //分类的数组
    private List<String> dropKindList;                   //分类的标签
    /**
     * Ids of the currently selected tags in click order; it must hold at least one id before
     * encoding starts, and it is joined with commas into typeIds.
     */
    private List<String>choiseTypesList;                 //选择的分类id集合

    /**
     * Latest picker result; after removeAll it holds only the paths that were not already shown.
     */
    private ArrayList<String> mSelectPath;              //相册中获取的图片的路径集合
    /**
     * Shares the value 291 with ENCODER_FINISH without a clash, because this one is matched in
     * onActivityResult and the other against Message.what.
     */
    private int REQUESTCODE_BT_ALBUM = 291;             //从相册获取
    private int REQUESTCODE_BT_TAKE_PHOTPO = 292;       //照相获取
    /**
     * Limit of nine images, used both as the picker's count and to decide when the add tile is
     * removed or restored.
     */
    private int cutsomeIamgeVount = 9;                  //自定义的发布图片的数量
    private int screeWidth;                             //屏幕的宽
    private List<String>typedsIdList;                    //分类的id
    /**
     * Filled on the worker thread in base64Encoder and read by the handler only after
     * ENCODER_FINISH arrives, so the request carries the encoding of the latest publish attempt.
     */
    private StringBuffer imagesEncodBuffer;             //图片base64编码
    /**
     * Paths of the thumbnails currently shown; each thumbnail view carries its path as a tag so
     * its close button can remove the matching entry. The same list is encoded for upload and
     * handed to the picker as preselection.
     */
    private List<String>imagePathList;                   //图片的路径集合
    /**
     * Counts thumbnails separately from imagePathList; it rises when images are added and falls on
     * close, and the add tile reappears when it drops from nine to eight.
     */
    private int allImageCount ;                         //图片的总数
    /**
     * File Uri given to the camera; it is kept in the saved state so the photo can still be found
     * if the activity is recreated while the camera is in front.
     */
    private Uri imageUri;                               //拍照的图片路径
    private int screeHeight;                            //屏幕的高度
    //多线程使用，发送信息

    private final int ENCODER_FINISH = 291; //图片转码结束


    /**
     * Created on the main thread, so handleMessage runs there and may read the EditTexts and start
     * the request; the worker thread only signals it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer typesStringBuffer = new StringBuffer();
            if (msg.what == ENCODER_FINISH){
                // Joins the selected ids with commas and no trailing comma, e.g. ["3","7"] gives
                // "3,7" and a single ["5"] gives "5".
                for (int i = 0;i<choiseTypesList.size();i++){
                    if (i < choiseTypesList.size()-1){                 //选择的分类id拼接为逗号分隔的字符串
                        typesStringBuffer.append(choiseTypesList.get(i));
                        typesStringBuffer.append(",");
                    }else {
                        typesStringBuffer.append(choiseTypesList.get(i));
                    }
                }

                //数据库已经默认存的用户信息
                UserDao userDao = new UserDao(context);
                // The stored user row with id 1 supplies the session id and token sent with the
                // request.
                UserClass userClass = userDao.queryForId(1);
                RequestParams params = new RequestParams(Net.URL + "topicInfoSave.html");
                params.addBodyParameter("appId", Configs.appId);
                params.addBodyParameter("sessionId",userClass.getSessionId());
                params.addBodyParameter("token",userClass.getToken());
                params.addBodyParameter("name",etTitle.getText().toString().trim());
                params.addBodyParameter("content",etCotent.getText().toString().trim());
                params.addBodyParameter("imgs",imagesEncodBuffer.toString());
                params.addBodyParameter("typeIds",typesStringBuffer.toString());
                // The params returned by HttpsUtils.setXtuilsHttps replace the local ones and are
                // what xUtils posts; CallBack handles the reply.
                params = HttpsUtils.setXtuilsHttps(params);
                x.http().post(params,new CallBack());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_issue_activity);
        context = this;
        // imageUri is restored first, so a camera result delivered after recreation still knows
        // where the photo was written.
        if (savedInstanceState != null){
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        // The collections are created before init, initData and initKindViews, since tag click
        // handlers and thumbnails write into them.
        imagesEncodBuffer =  new StringBuffer();
        choiseTypesList = new ArrayList<>();
        imagePathList = new ArrayList<>();
        // init must come first: initData adds to llScrollview and initKindViews adds to
        // xcFlowLayout, both of which are looked up there.
        init();
        initData();
        initKindViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * 动态添加类名
     */
    private void initKindViews() {
        // Ids and labels arrive from the intent as two lists; typeIdContent must be present and
        // non-empty, because its first entry is checked.
        typedsIdList=getIntent().getStringArrayListExtra("typeIds");         //分类的id
        dropKindList=getIntent().getStringArrayListExtra("typeIdContent");  //分类的标签
        // When the first label is 全部 it is removed from the labels and kindString is sized one
        // smaller, so no tag is made for it.
        if (dropKindList.get(0).equals("全部")){                           //去除全部这个选项
            kindString = new String[dropKindList.size()-1];
            dropKindList.remove(0);
        } else {                                                           //添加其分类
            kindString = new String[dropKindList.size()];
        }
        for (int i = 0;i < dropKindList.size();i++){
            kindString[i] = dropKindList.get(i);
        }

        // One MarginLayoutParams instance with pixel margins is shared by every tag view.
        final ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.leftMargin = 8;
        mlp.rightMargin = 8;
        mlp.topMargin = 5;
        mlp.bottomMargin = 5;
        for ( int i=0;i<kindString.length;i++){
            final int position = i;
            final TextView textView = new TextView(this);
            textView.setText(kindString[i]);
            textView.setBackground(getResources().getDrawable(R.drawable.bt_border));
            textView.setTextColor(getResources().getColor(R.color.subject_kind_tv_font));
            textView.setTextSize(18);
            textView.setPadding(40,18,40,18);
            // Each tag gets its own listener holding its own clickStatus, so toggling one tag
            // leaves the others unchanged.
            textView.setOnClickListener(new View.OnClickListener() {
                boolean clickStatus = false;                           //点击类名的标签效果
                @Override
                public void onClick(View v) {
                    if (!clickStatus){                                    //点击改变标签UI
                        textView.setBackgroundColor(getResources().getColor(R.color.subject_kind_tv_font));
                        textView.setTextColor(getResources().getColor(R.color.white));
                        clickStatus = true;
                        // Selecting appends the typedsIdList entry at the same index as this tag.
                        choiseTypesList.add(typedsIdList.get(position));
                    }else if (clickStatus){                               //点击再次更改状态
                        textView.setBackground(getResources().getDrawable(R.drawable.bt_border));
                        textView.setTextColor(getResources().getColor(R.color.subject_kind_tv_font));
                        // Padding is set again because replacing the background drawable can
                        // replace the view's padding.
                        textView.setPadding(40,18,40,18);
                        clickStatus = false;
                        if (choiseTypesList.size()>0){                     //删除该类别的标签
                            // List.remove(Object) drops the first equal id; the size guard only
                            // avoids calling remove on an empty list.
                            choiseTypesList.remove(typedsIdList.get(position));
                        }
                    }
                }
            });
            xcFlowLayout.addView(textView,mlp);
        }
    }

    private void init() {
        // getView casts to the type of the variable it is assigned to.
        ivBack = (ImageView) getView(R.id.subject_title_back);          //通用黑色返回键
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) getView(R.id.subject_title_tv_name);       //通用标题
        // The shared title bar is reused here with its title hidden and the publish text shown.
        tvTitle.setVisibility(View.GONE);
        etTitle = (EditText) getView(R.id.subject_issue_et_tg);         //话题名称
        etCotent = (EditText) getView(R.id.subject_issue_et_describe);  //话题内容
        tvIssue =(TextView) getView(R.id.subject_title_tv_issue);       //标题右侧发布
        tvIssue.setVisibility(View.VISIBLE);
        tvIssue.setOnClickListener(this);
        llScrollview = (LinearLayout) getView(R.id.scrollview_linnear); //添加图片的scrollview容器
        xcFlowLayout = (XCFlowLayout) getView(R.id.xcflowlayout);       //标签容器
    }

    /**
     * 动态添加照片相关的视图
     */
    private void initData() {
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Thumbnail tiles are squares with side screeWidth / 3, e.g. 360 by 360 px on a 1080 px
        // wide screen; screeHeight later sizes the dialog.
        screeWidth = dm.widthPixels;                                    //获取手机屏幕宽度
        screeHeight = dm.heightPixels;
        ivAdd= LayoutInflater.from(context).inflate(R.layout.choise_image_view,null);  //添加图片按钮界面视图
        ImageView ivAdds = (ImageView)ivAdd.findViewById(R.id.image);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screeWidth/3, screeWidth/3);
        ivAdds.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.add_image));
        ivAdd.setLayoutParams(layoutParams);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();                               //弹出照相和相册选择的dialog
            }
        });
        // The add tile starts as the only child; thumbnails are later placed before it by removing
        // it and adding it back.
        llScrollview.addView(ivAdd);
    }

    /**
     * 弹出照相和相册选择的dialog
     */
    private void showDialog(){
        final View view= LayoutInflater.from(context).inflate(R.layout.subject_dialog_take_photo,null);
        final Dialog dialog = new Dialog(context,R.style.take_photo_anim);
        dialog.setContentView(view);
        dilogControlClick(dialog,view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        // Only the width field of a fresh RelativeLayout.LayoutParams is used, which is
        // MATCH_PARENT, so the dialog spans the screen width and is a quarter of its height, e.g.
        // 480 px on a 1920 px tall screen.
        p.width = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,screeHeight/4).width;
        p.height = screeHeight/4;
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(true );
        dialog.show();

    }

    /**
     * dilog的点击控制
     */
    private void dilogControlClick(final Dialog dialog, View view) {
        Button bt_photo = (Button) view.findViewById(R.id.btn_pick_photo);
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23, so older versions go straight to the
                // picker.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//是否真正拥有访问存储文件的权限
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        dialog.dismiss();
                        return;
                    }
                }
                // The picker is opened only once the permission is granted; otherwise the request
                // is made and the user taps again afterwards.
                pickImage();
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        Button bt_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
        bt_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check for the camera with request code 101; without the permission the
                // camera is not started on this tap.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//是否真正拥有启动相机的权限
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 101);
                        dialog.dismiss();
                        return;
                    }
                }
                //加载照相机Activity
                Intent intentCamere = new Intent("android.media.action.IMAGE_CAPTURE");
                // Each shot gets a new random file name in the public DCIM folder, stored in
                // imageUri before the camera starts, so onActivityResult reads the photo from that
                // path and not from the returned intent.
                imageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),UUID.randomUUID()+".png"));// 指定调用相机拍照后照片的储存路径
                intentCamere.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                startActivityForResult(intentCamere, REQUESTCODE_BT_TAKE_PHOTPO);
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.btn_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 动态添加图片View放到集合中
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving thumbnails and counts unchanged.
        if (resultCode == RESULT_OK){                                       //当再次选择图片时会判断添加的个数超出添加按钮 清除再次添加
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screeWidth/3, screeWidth/3);
            if (requestCode == REQUESTCODE_BT_ALBUM){
                mSelectPath= data.getStringArrayListExtra("select_result");     //图片的路径集合
                // The picker was seeded with imagePathList, so its result includes paths already
                // shown; removing them keeps only new ones. E.g. 3 shown and 5 returned including
                // those 3 leaves 2 new paths and allImageCount 5.
                mSelectPath.removeAll(imagePathList);
                allImageCount = allImageCount + mSelectPath.size();
                // The add tile is taken out first and added back after the new thumbnails so it
                // stays last.
                llScrollview.removeView(ivAdd);
                for (int i= 0;i<mSelectPath.size();i++) {
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                    image_close.setVisibility(View.VISIBLE);
                    image_close.bringToFront();
                    image_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llScrollview.removeView(itemView);                           //删除响应的视图
                            imagePathList.remove(itemView.getTag());                     //移出对应的集合
                            allImageCount --;
                            // The tile is restored only on the drop from nine to eight; at lower
                            // counts it is still present.
                            if (allImageCount == cutsomeIamgeVount-1){
                                llScrollview.addView(ivAdd);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                    String path = mSelectPath.get(i);
                    Picasso.with(context).load(new File(path)).resize(screeWidth / 3, screeWidth / 3).centerCrop().into(imageView);
                    itemView.setLayoutParams(layoutParams);
                    llScrollview.addView(itemView);
                    // The tag is set before the thumbnail can be clicked, so the close handler
                    // always finds its path.
                    itemView.setTag(path);
                    imagePathList.add(path);                                            //完成添加到集合
                }
                if (allImageCount<cutsomeIamgeVount){                                  //当没有添加到9张添加图片按钮会没删除出现在最后一位
                    llScrollview.addView(ivAdd);
                }
                if (imagePathList.size()==9){                                          //达到9张添加图片按钮消失
                    llScrollview.removeView(ivAdd);
                }
            }else if (requestCode == REQUESTCODE_BT_TAKE_PHOTPO){
                // Each camera result adds exactly one image.
                allImageCount ++;
                llScrollview.removeView(ivAdd);
                try {
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                    image_close.setVisibility(View.VISIBLE);
                    image_close.bringToFront();
                    image_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llScrollview.removeView(itemView);                           //删除响应的视图
                            allImageCount --;
                            if (allImageCount == cutsomeIamgeVount-1){
                                llScrollview.addView(ivAdd);
                            }
                            imagePathList.remove(itemView.getTag());                     //移出对应的集合
                        }
                    });
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                    itemView.setLayoutParams(layoutParams);
                    // The path comes from imageUri, set before the camera started or restored in
                    // onCreate.
                    String path = imageUri.getPath();
                    Picasso.with(context).load(new File(path)).resize(screeWidth / 3, screeWidth / 3).centerCrop().into(imageView);
                    llScrollview.addView(itemView);
                    if (allImageCount<cutsomeIamgeVount){                              //当没有添加到9张添加图片按钮会没删除出现在最后一位
                        llScrollview.addView(ivAdd);
                    }
                    itemView.setTag(path);
                    imagePathList.add(path);                                           //完成添加到集合
                    if (imagePathList.size()==9){                                      //达到9张添加图片按钮消失
                        llScrollview.removeView(ivAdd);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type fails with
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int resId){
        return (T) this.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.subject_title_tv_issue:                    //右侧发布按钮
                // Disabled before validation so repeated taps cannot start a second encode and
                // request; each validation failure, the encoder's failure path and
                // CallBack.onFinished turn it back on.
                tvIssue.setClickable(false);                 //禁止点击加载请求
                linkIsuue();
                break;
            case R.id.subject_title_back:                        //返回键
                finish();
                break;
        }
    }

    //校验输入后发布话题
    private void linkIsuue() {
        // Checks run in order: title, description, at least one image, at least one tag; the first
        // failure shows its toast and re-enables publish.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())){
            Toast.makeText(context,"请您输入标题...",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
        }else if (TextUtils.isEmpty(etCotent.getText().toString().trim())){
            Toast.makeText(context,"请您输入话题描述...",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
        }else if (imagePathList.size()<1){
            Toast.makeText(context,"请您添加照片...",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
        }else if (choiseTypesList.size()<1){
            Toast.makeText(context,"请您选择添加分类的标签...",Toast.LENGTH_SHORT).show();
            tvIssue.setClickable(true);
        }else {
            // The progress dialog stays up until CallBack or the encoder's failure path dismisses
            // it.
            showProgressDialog();                                        //添加加载动画
            base64Encoder(imagePathList);                               //数据准备完成 完成转码 进行http请求
        }
    }

    //相册
    private void pickImage(){
        MultiImageSelector selector = MultiImageSelector.create(context);
        selector.showCamera(false);                         //不显示照相机拍照
        // Caps the picker at nine in total, counting the preselected paths.
        selector.count(cutsomeIamgeVount);                  //限制图片的数量为9张
        selector.multi();
        // Hands over the current paths as preselection, which is why onActivityResult removes them
        // from the result.
        selector.origin((ArrayList)imagePathList);
        selector.start((Activity) context,REQUESTCODE_BT_ALBUM);
    }

    /**
     * 转换成base64图片
     */
    private  synchronized void base64Encoder(final List<String>list){
        // Encoding runs on a new thread so image work stays off the main thread; synchronized only
        // covers starting that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    imagesEncodBuffer.setLength(0);                 //重新发布时清除上次的编码
                    for (int j= 0;j<list.size();j++){
                        // Results are joined with commas and no trailing comma, e.g. three images
                        // give "a,b,c"; the last image goes through ImgHelper.encodeImage, the
                        // others through ImageFactory.bitmapToString.
                        if (j<list.size()-1){
                            imagesEncodBuffer.append(ImageFactory.bitmapToString(list.get(j)));
                            imagesEncodBuffer.append(",");
                        }else {
                            imagesEncodBuffer.append(ImgHelper.encodeImage(list.get(j)));
                        }
                    }
                    // ENCODER_FINISH is sent only after every image is encoded; if an IOException
                    // occurs, no request is made and the screen is made usable again.
                    handler.sendEmptyMessage(ENCODER_FINISH);
                }catch (IOException e){
                    e.printStackTrace();
                    // handler.post runs the reset on the main thread, where views may be touched.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            tvIssue.setClickable(true);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * xUtils callbacks for the publish request, delivered on the main thread.
     */
    public class CallBack extends MainCallBack{
        @Override
        public void onMySuccess(String result){
            // Parses the reply and shows the server's msg if present, else a default success
            // toast; in both cases the screen returns RESULT_OK and closes.
            TopicInfoSaveDataClass dataClass =new TopicInfoSaveDataClass();
            dataClass.getDataClassFromStr(result);
            dismissProgressDialog();
            if (!TextUtils.isEmpty(dataClass.msg)){
                showToast(dataClass.msg);
            }else {
                showToast("发布成功");
            }
            setResult(RESULT_OK);
            finish();
        }
        /**
         * Re-enables publish once the request has ended, after success or error.
         */
        @Override
        public void onFinished(){
            tvIssue.setClickable(true);
        }
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {}
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On error the screen stays open with its input, and onFinished then re-enables
            // publish.
            dismissProgressDialog();
            showToast("发布失败");
        }
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {}
        @Override
        public void onStarted() {}
        @Override
        public void onWaiting() {}
    }


    /**
     * Returns false so a fling on this screen is not reported as handled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
