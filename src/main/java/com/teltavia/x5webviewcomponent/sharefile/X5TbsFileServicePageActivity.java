/*
 * Shows a file or image passed in by intent extras, and can share the downloaded file through the
 * system share sheet. onCreate reads fileUrl, isShare and fileName. A URL containing .jpg or .png
 * is loaded into an ImageView with Glide. Any other URL is downloaded while a loading dialog is
 * shown. When the download finishes, the file is kept in mFile and passed to displayFile, which
 * adds a new TbsReaderView to the container and opens the file. The share button only acts once
 * mFile is set, so sharing depends on a completed download.
 */
package com.teltavia.x5webviewcomponent.sharefile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.smtt.sdk.TbsReaderView;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.primitiveshare.ShareWay;
import com.teltavia.update.callback.DownloadListener;
import com.teltavia.update.http.DownloadManager;
import com.teltavia.x5webviewcomponent.R;

import java.io.File;

/**
 * tbs类型，分享的文档页面类型
 */
public class X5TbsFileServicePageActivity extends BaseActivity implements TbsReaderView.ReaderCallback, View.OnClickListener {

    /**
     * Created anew on each displayFile call; stays null on the image path or until a download
     * finishes, which is why onDestroy checks it.
     */
    private TbsReaderView mTbsReaderView;
    private RelativeLayout mRelativeLayout;
    /**
     * Built once when the activity is constructed; it serves as the download directory for app id
     * 16, the directory the name-collision check looks in, and the reader's tempPath.
     */
    private final String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    private final String mUrl = "https://cdn.example/other/app_1/cms/202105/ppt测试.ppt";
    /**
     * onCreate replaces this default with the fileUrl extra, which is null when the extra is
     * missing.
     */
    private String mFileUrl = mUrl;
    /**
     * Assigned only in the download listeners' onFinished; it stays null for images and for
     * downloads that have not finished.
     */
    private File mFile;
    private boolean mIsShare = false;
    private LinearLayout ll_back;
    private TextView tv_top_title;
    private TextView tv_right;
    private String mFileName = "";
    private ImageView ivCourseware;
    private NestedScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_tbs_file_service_page);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        mRelativeLayout = findViewById(R.id.X5TbsView);
        scrollView = findViewById(R.id.scrollView);
        ivCourseware = findViewById(R.id.ivCourseware);
        Intent intent = getIntent();
        mFileUrl = intent.getStringExtra("fileUrl");
        mIsShare = intent.getBooleanExtra("isShare", false);
        mFileName = intent.getStringExtra("fileName");
        // The share button is visible only when isShare is true; otherwise it is set to GONE.
        if (mIsShare) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("");
            Bitmap drawableBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_black);
            ImageSpan imgSpan = new ImageSpan(this, drawableBmp);
            SpannableString ss = new SpannableString("icon");
            // The span covers indices 0 to 4, the whole four-character placeholder, so the button
            // shows only the icon bitmap.
            ss.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_right.setText(ss);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mFileName)) {
            tv_top_title.setText(mFileName);
        }
        // This is a case-sensitive substring match anywhere in the URL: ".../a.png?x=1" goes to
        // Glide, while ".../a.PNG" takes the download path.
        if (mFileUrl.contains(".jpg") || mFileUrl.contains(".png")){
            scrollView.setVisibility(View.VISIBLE);
            // The same drawable is used as the placeholder while loading and as the error image if
            // the load fails.
            Glide.with(ivCourseware)
                    .load(mFileUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.icon_default7x3))
                    .apply(RequestOptions.errorOf(R.drawable.icon_default7x3))
                    .into(ivCourseware);
        }else {
            mRelativeLayout.setVisibility(View.VISIBLE);
            // The dialog opens before the download and is dismissed in onFinished, and also in
            // onCancel on the default branch.
            if (!TextUtils.isEmpty(mFileUrl)) {
                FileLoadingDialog.INSTANCE.showDialog();
                downLoadFile(mFileUrl);
            }
        }

    }

    public void displayFile(FileModel mfileModel) {
        // Passing this as the ReaderCallback sends reader events to onCallBackAction, which only
        // logs them.
        mTbsReaderView = new TbsReaderView(this, this);
        File file = new File(tbsReaderTemp);
        // mkdir creates only the last path level, so it depends on the external storage root
        // existing; a failure is only logged.
        if (!file.exists()) {
            Log.d("print", "文件不存在准备创建/TbsReaderTemp！！");
            boolean mkdir = file.mkdir();
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        }
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The bundle keys filePath and tempPath carry the downloaded file's path and the
        // TbsReaderTemp directory.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", mfileModel.getPath());
        bundle.putString("tempPath", tbsReaderTemp);
        // The type passed to preOpen comes from the fixed name "word.docx": lastIndexOf('.') is 4,
        // so getFileType returns "docx".
        mTbsReaderView.preOpen(getFileType("word.docx"), false);
        mTbsReaderView.openFile(bundle);
    }

    /**
     * Returns the text after the last dot, or "" for a null or empty name or one without a dot:
     * "report.final.pdf" gives "pdf", and "readme" gives "".
     */
    private String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + fileName);
        int i = fileName.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }
        fileName = fileName.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + fileName);
        return fileName;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {
        Log.i("触摸监听：", " ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when no reader was created (an image URL or an unfinished download), so the
        // reader is stopped only if it exists.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            mTbsReaderView.destroyDrawingCache();
        }
    }

    private void downLoadFile(String url) {
        DownloadManager downloadManager = new DownloadManager();
        // Only app id "16" saves into tbsReaderTemp under a name that does not collide with an
        // existing file; other ids call add without a directory or a name.
        switch (Configs.getAppId()) {
            case "16":
                // This branch needs the fileName extra, because checkFileNameSame calls
                // lastIndexOf on it.
                downloadManager.add(this, url, tbsReaderTemp, checkFileNameSame(mFileName), new DownloadListener() {
                    @Override
                    public void onProgress(float v) {
                    }

                    @Override
                    public void onFinished(File file) {
                        FileLoadingDialog.INSTANCE.disMiss();
                        // Keeping the file lets the share button work once the document is shown.
                        mFile = file;
                        FileModel mfileModel = new FileModel();
                        mfileModel.setPath(mFile.getPath());
                        displayFile(mfileModel);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                break;
            default:
                downloadManager.add(this, url, new DownloadListener() {
                    @Override
                    public void onProgress(float v) {
                    }

                    @Override
                    public void onFinished(File file) {
                        FileLoadingDialog.INSTANCE.disMiss();
                        mFile = file;
                        FileModel mfileModel = new FileModel();
                        mfileModel.setPath(mFile.getPath());
                        displayFile(mfileModel);
                    }

                    @Override
                    public void onCancel() {
                        FileLoadingDialog.INSTANCE.disMiss();
                    }

                    @Override
                    public void onPause() {
                    }
                });
                break;
        }

        // Both branches add the task and its listener first; download is then called with the same
        // url.
        downloadManager.download(url, false);

    }

    /**
     * If "a.pdf" exists in TbsReaderTemp, this tries "a(1).pdf", then "a(1)(1).pdf", recursing
     * until a name is free. Only that directory is checked.
     */
    private String checkFileNameSame(String fileName) {
        boolean isExists = FileUtils.isFileExists(tbsReaderTemp + "/" + fileName);
        if (isExists) {
            int index = fileName.lastIndexOf(".");
            // 无扩展名时在末尾追加序号
            if (index < 0) {
                index = fileName.length();
            }
            fileName = fileName.substring(0, index) + "(1)" + fileName.substring(index);
            fileName = checkFileNameSame(fileName);
        }
        return fileName;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            finish();
        } else if (i == R.id.tv_right) {
            // For images and unfinished downloads mFile is null, so the tap does nothing.
            if (mFile != null) {
                initShareSystem(mFile);
            }
        }

    }

    /**
     * 通过系统分享面板分享文件
     */
    private void initShareSystem(File file) {
        Uri uri = UriUtils.file2Uri(file);
        new ShareWay.ShareBuilder(this).addContentType("*/*")
                .addShareFileUri(uri)
                .forcedUseSystemChooser(true)
                .build().shareBySystem();
    }
}
