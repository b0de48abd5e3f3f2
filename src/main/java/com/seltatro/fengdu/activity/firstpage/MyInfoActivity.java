/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, email, verification
 * status and third-party account binding. Profile values come from the local user record with id 1
 * through UserDao and from the "isAuthenticed" preference. Each row of the screen either opens
 * another screen for a result or opens a bottom dialog. Results come back through
 * onActivityResult, keyed by the request code given to startActivityForResult, and the affected
 * label is then re-read from storage. A new avatar comes from the camera or the gallery and goes
 * through setPic, which shows a scaled bitmap and uploads the file; a successful upload saves the
 * returned URL and posts it to the head-change endpoint.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.AlterAuthenticatedActivity;
import com.seltatro.fengdu.activity.AuthenticatedActivity;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BindThirdAccountActivity;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.bean.response.UrlResponseBean;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.util.Options;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.BottomDialog;
import com.seltatro.fengdu.view.BottomDiaogThreeButton;
import com.seltatro.fengdu.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener: onClick dispatches on view id, and every network reply goes
 * through the inner callBack, whose flag selects how the JSON is handled.
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private TextView tv_title;
    private LinearLayout liner_head, liner_name, liner_sex, liner_email, mLinerAuthentication;
    private CircleImageView iv_headPic;
    private TextView tv_nickName, mTvAuthentication;
    private TextView tv_sex, tv_email;
    /**
     * CAMER_REQUEST_CODE and WRITE_EXTERNAL_STORAGE_REQUEST_CODE are permission request codes,
     * matched again in onRequestPermissionsResult; they are separate from the activity-result
     * codes 1 to 9 used with startActivityForResult.
     */
    private static final int CAMER_REQUEST_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    /**
     * Holds this same instance, used as the Context for UserDao, preferences and toasts, including
     * from inside the anonymous listeners and callBack.
     */
    private FragmentActivity activity;
    private UserClass userinfo;
    /**
     * Path of the image being set as the avatar: takePhoto fills it before launching the camera so
     * handleTakeImage can find the file afterwards, handlePickImage overwrites it with the gallery
     * file's path, and setPic reads it again to build the upload.
     */
    private String mCurrentPhotoPath = null;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    @ID("llBindAccount")
    private LinearLayout llBindAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView and initUserData, which pass it to UserDao and preferences.
        this.activity = this;
        setContentView(R.layout.my_info_act);
        options = Options.getListOptions();
        imageLoader = ImageLoader.getInstance();
        // Must run before initUserData, which writes into the TextViews and the image view that
        // initView looks up.
        initView();//初始化控件
        initUserData();//初始化用户数据
        // Registers this screen with the ActContainer singleton.
        ActContainer.getInstance().addActivity(this);
    }

    /**
     * 初始化用户数据
     */
    private void initUserData() {
        // Kept in a field so onClick can tell whether a local user record exists; the labels below
        // are filled from a second query of the same id.
        userinfo = new UserDao(activity).queryForId(1);
        // The preference holds the displayed verification text itself; when the key is absent the
        // default "未认证" is shown, and onClick compares this text with "已认证".
        mTvAuthentication.setText(SPreferencesmyy.getData(activity, "isAuthenticed", "未认证").toString());
        llBindAccount.setOnClickListener(this);
        //从数据库中获取用户信息
        UserClass uc = new UserDao(activity).queryForId(1);
        tv_nickName.setText(uc.getNickname());
        tv_sex.setText(uc.getSex());

        tv_email.setText(uc.getEmail());

        //加载图片
        if (uc.getToken() != null && !uc.getToken().equals("") && uc != null
                && uc.getImg_url() != null && !uc.getImg_url().equals("")) {
            imageLoader.displayImage(uc.getImg_url(), iv_headPic, options);
        } else {
            iv_headPic.setImageResource(R.drawable.personal_head_default);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mLinerAuthentication = (LinearLayout) findViewById(R.id.liner_authentication);
        mLinerAuthentication.setOnClickListener(this);
        mTvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        // Makes the back arrow visible; tapping it closes the screen with a left-to-right slide,
        // the reverse of the slide used when the edit screens are opened.
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("个人资料");

        liner_head = (LinearLayout) findViewById(R.id.liner_head);
        liner_head.setOnClickListener(this);
        liner_name = (LinearLayout) findViewById(R.id.liner_name);
        liner_name.setOnClickListener(this);
        liner_sex = (LinearLayout) findViewById(R.id.liner_sex);
        liner_sex.setOnClickListener(this);
        liner_email = (LinearLayout) findViewById(R.id.liner_email);
        liner_email.setOnClickListener(this);

        //头像
        iv_headPic = (CircleImageView) findViewById(R.id.iv_headPic);
        // Set here so the circle shows a picture even before initUserData decides whether to load
        // the remote avatar.
        iv_headPic.setImageResource(R.drawable.personal_head_default);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);//显示的用户名
        tv_sex = (TextView) findViewById(R.id.tv_sex);// 显示的性别
        tv_email = (TextView) findViewById(R.id.tv_email); //显示的邮箱
    }


    /**
     * Builds a path of the form <external storage>/myimage/<current millis>.jpg, creates the
     * folder if the file is new or deletes a file already at that path, and asks the camera app to
     * write its full-size output there; the result arrives as request code 1.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCurrentPhotoPath = Environment.getExternalStorageDirectory()
                + "/myimage/" + System.currentTimeMillis() + ".jpg";
        File file = new File(mCurrentPhotoPath);
        if (!file.exists()) {
            // 创建文件夹
            file.getParentFile().mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    //监听其他界面跳转过来的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are skipped entirely, so a path set by takePhoto stays in
        // mCurrentPhotoPath until the next attempt overwrites it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case 1:
                    // Code 1 comes from takePhoto; the camera writes to mCurrentPhotoPath instead
                    // of returning data, so the Intent is not read here.
                    handleTakeImage();
                    break;

                // Code 2 comes from the gallery pick in the avatar dialog and carries the chosen
                // image URI.
                case 2:
                    //从系统相册中选择图片
                    handlePickImage(data);
                    break;
                //修改昵称回调
                case 4:
                    // The nickname and email screens (codes 4 and 5) return nothing useful here;
                    // the new value is re-read from the local user record with id 1.
                    UserClass uc = new UserDao(activity).queryForId(1);
                    tv_nickName.setText(uc.getNickname());
                    break;
                //修改邮箱回调
                case 5:
                    UserClass user = new UserDao(activity).queryForId(1);
                    tv_email.setText(user.getEmail());
                    break;
                //实名认证后的回调
                case 7:
                    // Codes 7 and 9 both refresh the verification label from the same preference
                    // that initUserData reads.
                    mTvAuthentication.setText(SPreferencesmyy.getData(activity, "isAuthenticed", "未认证").toString());
                    break;
                case 9:
                    mTvAuthentication.setText(SPreferencesmyy.getData(activity, "isAuthenticed", "未认证").toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns the picked content URI into a file path by querying the MediaStore DATA column. If the
     * cursor is null, empty or lacks the column, or if the value is null, it returns without
     * touching the avatar; otherwise the path becomes mCurrentPhotoPath so setPic uploads that
     * file.
     */
    private void handlePickImage(Intent data) {
        Uri imageUri = data.getData();
        String[] IMG = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(imageUri, IMG, null, null, null);
        if (cursor == null) {
            return;
        }
        String path = null;
        int index = cursor.getColumnIndex(IMG[0]);
        //获取图片路径
        if (cursor.moveToFirst() && index >= 0) {
            path = cursor.getString(index);
        }
        // Closed before the null check, so the cursor is released whether or not a path was found.
        cursor.close();
        if (path == null) {
            return;
        }
        mCurrentPhotoPath = path;
        setPic(iv_headPic, mCurrentPhotoPath);
    }

    /**
     * Acts only when takePhoto stored a path. Clearing it afterwards means a repeated code-1
     * result with no new takePhoto does nothing.
     */
    private void handleTakeImage() {
        if (mCurrentPhotoPath != null) {
            setPic(iv_headPic, mCurrentPhotoPath);
            galleryAddPic(mCurrentPhotoPath);
            // Cleared only after setPic, because setPic reads this field to build the upload.
            mCurrentPhotoPath = null;
        }
    }

    /**
     * Broadcasts a media-scanner request for the file so the new photo is indexed and shows up in
     * the system gallery.
     */
    private void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }

    public String getAlbumName() {
        return "AlbumStore";
    }

    private File getAlbumDir() {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = getAlbumStorageDir(getAlbumName());

            if (storageDir != null) {
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("AlbumStore", "failed to create directory");
                        return null;
                    }
                }
            }

        } else {
            Log.v(getString(R.string.app_name),
                    "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, getAlbumDir());
    }

    private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }


    /**
     * Decodes in two passes: first only the bounds, so the photo size is known without allocating
     * pixels, then the full image subsampled to about the view's size. The upload is built from
     * the file at mCurrentPhotoPath through ImageFactory.bitmapToString, not from the scaled
     * bitmap shown here.
     */
    private void setPic(ImageView mImageView, String imagePath) {
		/* There isn't enough memory to open up more than a few camera photos */
		/* So pre-scale the target bitmap into which the file is decoded */
        /* Get the size of the ImageView */
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();
        /* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
		/* Figure out which way needs to be reduced less */
        int scaleFactor = 1;
        if ((targetW > 0) || (targetH > 0)) {
            // Uses the smaller of the two ratios so neither side drops below the view. Example: a
            // 3000x4000 photo into a 150x150 view gives min(3000/150, 4000/150) = min(20, 26) =
            // 20.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        } else {
            // When neither view size is positive, for example before layout, a fixed factor of 2
            // is used.
            scaleFactor = 2;
        }
		/* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so the factor 20 from the
        // example decodes at 1/16, giving 187x250.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
		/* Decode the JPEG file into a Bitmap */
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
		/* Associate the Bitmap to the ImageView */
        mImageView.setImageBitmap(bitmap);
        //上传头像
        uploadImg(ImageFactory.bitmapToString(mCurrentPhotoPath));
    }

    //压缩图片
    private String getCompressImg(String imagePath) {
        //压缩图片
        String bf_path = imagePath.substring(0, imagePath.length() - 4) + "_beifen.jpg";
        try {
            ImageFactory.compressAndGenImage(imagePath, bf_path, 1024, false);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bf_path;
    }

    /**
     * Each editing row opens its screen with its own request code so onActivityResult knows which
     * label to refresh: 4 nickname, 5 email, 6 or 7 verification, 9 account binding. Avatar and
     * gender use bottom dialogs instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_authentication:
                // If a local user exists and its stored status equals "已认证", opens the edit screen
                // (code 6); otherwise, including when no user record exists, opens the
                // verification screen (code 7).
                if (userinfo != null) {
                    if (SPreferencesmyy.getData(activity, "isAuthenticed", "未认证").toString().equals("已认证")) {
                        startActivityForResult(new Intent(MyInfoActivity.this, AlterAuthenticatedActivity.class), 6);
                    } else {
                        startActivityForResult(new Intent(MyInfoActivity.this, AuthenticatedActivity.class), 7);
                    }
                } else {
                    startActivityForResult(new Intent(MyInfoActivity.this, AuthenticatedActivity.class), 7);
                }
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.liner_head:
                // Two-choice avatar dialog: the first button uses the camera, the second the
                // gallery, and cancel only dismisses.
                final BottomDialog dialog = new BottomDialog(this);
                Button button1 = (Button) dialog.getButton1();
                Button button2 = (Button) dialog.getButton2();
                button1.setText("拍照");
                button2.setText("图库");
                dialog.btn_1_Listener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The camera path needs CAMERA and storage write. If CAMERA is
                            // missing, both are requested together; if only storage is missing,
                            // just that one is requested. The photo is taken only when both are
                            // granted, and the dialog stays open meanwhile, so the user taps again
                            // after granting.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMER_REQUEST_CODE);
                            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                            } else {
                                takePhoto();
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.btn_2_Listener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Gallery picking needs only storage write; once it is granted, the
                            // pick result returns as request code 2.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 2);
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                dialog.btn_cancel_Listener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.liner_name:
                startActivityForResult(new Intent(MyInfoActivity.this, ChangeNameActivity.class), 4);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.liner_sex:
                // Three-choice gender dialog: each choice dismisses it and passes its label to
                // setSex, which maps the label to the server's code.
                final BottomDiaogThreeButton dialogSex = new BottomDiaogThreeButton(this);
                Button button_1 = (Button) dialogSex.getButton1();
                Button button_2 = (Button) dialogSex.getButton2();
                Button button_3 = (Button) dialogSex.getButton3();
                button_1.setText("男");
                button_2.setText("女");
                button_3.setText("保密");
                dialogSex.btn_1_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSex.dismiss();
                        setSex("男");
                    }
                });
                dialogSex.btn_2_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSex.dismiss();
                        setSex("女");
                    }
                });
                dialogSex.btn_3_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSex.dismiss();
                        setSex("保密");
                    }
                });
                dialogSex.btn_cancel_Listener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogSex.dismiss();
                    }
                });
                break;
            case R.id.liner_email:
                startActivityForResult(new Intent(MyInfoActivity.this, ChangeEmailActivity.class), 5);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.llBindAccount:
                //绑定第三方帐号
                startActivityForResult(new Intent(mContext, BindThirdAccountActivity.class), 9);
                break;
        }
    }

    /**
     * 设置性别
     */
    private void setSex(String sex) {
        // Posts the gender as "1" for 男, "2" for 女 and "0" for 保密, together with appId and the
        // stored token. The local record and the label change only in callBack flag 1 on code 0,
        // using the same label string kept in the callback.
        RequestParams params = new RequestParams(Net.URL + "my/modifyGender.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());

        if (sex.equals("男")) {
            params.addBodyParameter("gender", "1");
        } else if (sex.equals("女")) {
            params.addBodyParameter("gender", "2");
        } else if (sex.equals("保密")) {
            params.addBodyParameter("gender", "0");
        }

        // Every request passes through HttpsUtils.setXtuilsHttps before posting, and the returned
        // params object is the one sent.
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new callBack(1, sex));
    }

    /**
     * 上传头像
     */
    private void uploadImg(String photo) {
        // Sends the encoded image as "pic" together with appId. The reply (flag 2) carries the
        // stored image URL, which is then forwarded to changeHeadPic.
        RequestParams params = new RequestParams(Net.URL + "my/uploadImg.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("pic", photo);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new callBack(2, null));
    }

    /**
     * 修改头像
     */
    private void changeHeadPic(String url) {
        // Second step of an avatar change: tells the server to use the uploaded URL as the head
        // picture, identified by the stored token; the reply is handled as flag 3.
        RequestParams params = new RequestParams(Net.URL + "my/modifyHead.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());
        params.addBodyParameter("head", url);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new callBack(3, null));
    }

    /**
     * One class serves all three requests: flag 1 is gender, 2 is image upload and 3 is head
     * change. sex matters only for flag 1 and is null for the others.
     */
    private class callBack extends MainCallBack {
        int flag = -1;
        String sex = "";

        public callBack(int type, String sex) {
            this.flag = type;
            this.sex = sex;
        }

        @Override
        public void onFinished() {
            // Paired with onWaiting, which opens the progress dialog, so every request shows a
            // spinner until it ends in either success or error.
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onWaiting() {
            BaseTools.getInstance().openProgressDialog(MyInfoActivity.this, null, "网络交互中，请稍后...");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Any transport error shows the shared generic error message and changes no local
            // state.
            BaseTools.getInstance().showToast(MyInfoActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onMySuccess(String result) {
            // Each branch first checks for the login-required code and redirects to login, then
            // treats code 0 as success, and for any other code shows the server's message. An
            // exception while parsing or applying the reply is caught and shown as a data-parse
            // error toast.
            try {

                if (flag == 1) {
                    Gson gson = new Gson();
                    AllBackData bean = gson.fromJson(result.toString(), AllBackData.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "性别修改成功");
                        UserClass uc = new UserDao(activity).queryForId(1);
                        // Sets the id explicitly so the update targets the single local record
                        // with id 1.
                        uc.setId(1);
                        uc.setSex(sex);
                        new UserDao(activity).update(uc);
                        tv_sex.setText(sex);
                    } else {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                }

                if (flag == 2) {
                    Gson gson = new Gson();
                    UrlResponseBean bean = gson.fromJson(result.toString(), UrlResponseBean.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "图片上传成功");
                        UserClass uc = new UserDao(activity).queryForId(1);
                        // The URL is saved locally before the head-change request is sent, so
                        // initUserData shows it on the next visit even if the flag 3 request
                        // fails.
                        uc.setImg_url(bean.data.url);
                        new UserDao(activity).update(uc);
                        changeHeadPic(bean.data.url);
                    } else {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                }

                if (flag == 3) {
                    Gson gson = new Gson();
                    UrlResponseBean bean = gson.fromJson(result.toString(), UrlResponseBean.class);
                    if (bean != null && bean.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (bean != null && bean.code == 0) {
                        BaseTools.getInstance().showToast(activity, "头像修改成功");
                    } else {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }

        }
    }

    /**
     * Only shows a toast for the outcome and does not retry the photo or the pick. grantResults
     * follows the order of the requested array, so for CAMER_REQUEST_CODE index 0 is the CAMERA
     * result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
            }
            break;
            case CAMER_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
            }
            break;
            default:
                break;
        }

    }
}
