/*
 * Lets the user add photos either by taking one with the camera or by picking several from a local
 * picker activity, then uploads every picked image at once and passes the server's returned URLs
 * to the JavaScript bridge. mListPicture holds the picked paths in order, with an "add"
 * placeholder at the end while the count is under the limit stored in SPreferencesmyy under
 * Configs.UPDATE_PHOTO_NUM. callBackTackPhoto reads the static mCamerPath written by takePhoto, so
 * takePhoto must run first. Both result callbacks change the same mListPicture, so one instance
 * must handle every result. Each callback then runs dealPictureJs, which encodes each real path
 * with ImageFactory.bitmapToString, joins the results with commas and posts them through
 * uploadImgBatch.
 */
package com.seltatro.fengdu.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seltatro.fengdu.activity.ReadLocalImageActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UploadImgBatchDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.BottomDiaogThreeButton;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 工具类
 */

public class UpPictureUtils {

    /**
     * Static, so it is shared by every instance; takePhoto sets it to a timestamped path and
     * callBackTackPhoto adds it to the list after the camera returns.
     */
    public static String mCamerPath = "";// 拍照时获取到的图片路径
    // 建议sdcard/myimage目录 便于记录图片目录
    private ArrayList<String> mListPicture = new ArrayList<String>();// 记录上传的照片地址

    /**
     * Rebuilt from empty on every dealPictureJs call, so each upload sends the whole current list,
     * not just the newest picture.
     */
    private String uploadPictureStr = "";// 要上传的所有照片转换成的base64字符串

    /**
     * Set again by each result callback before the upload starts; the success handler calls into
     * it.
     */
    private JavascriptInterfaceUtils javascriptInterfaceUtils;

    /**
     * Replaced, not appended to, by the picker's "selectorpicture" list on each picker result.
     */
    private ArrayList<String> mListPictureAddTemp = new ArrayList<>();// 选择照片的返回值

    /**
     * Gets one empty string per photo added.
     */
    private ArrayList<String> mListPicturedescribe = new ArrayList<>();// 图片的描述说明

    // 选择哪张图片，0==第一张，1==第二章，2==第三张，以此类推
    private final static int TAKE_PICTURE = 0;
    /**
     * The picker is actually started with the literal code 1010 and the camera with TAKE_PICTURE +
     * 1011 = 1011.
     */
    private final static int CHOOSEPICTURE = 1000;// 相册
    /**
     * Permission request codes let the permission result tell the camera request apart from the
     * storage request.
     */
    private final static int CAMER_REQUEST_CODE = 101;// 相机权限
    private final static int ACCESS_COARSE_LOCATION_CODE = 102;// 定位权限
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;// 存储权限

    /**
     * 调用对皮上拍照和相册选择功能
     *
     * @param mContext
     * @param pictureNum
     */
    public void choicePhoto(final Context mContext, final int pictureNum) {
// 底部选择弹出框
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton((Activity) mContext);
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Button button1 = (Button) dialog.getButton1();
        Button button2 = (Button) dialog.getButton2();
        Button button3 = (Button) dialog.getButton3();
        Button buttonCancel = (Button) dialog.getButtonCancel();

        // Only "拍照" and "从相册中选取" are shown; cancelling goes through the dialog's own cancel
        // button.
        button3.setVisibility(View.GONE);
        button1.setText("拍照");
        button2.setText("从相册中选取");
        button3.setText("取消");

        button1.setTextColor(Color.parseColor("#666666"));
        button2.setTextColor(Color.parseColor("#666666"));
        button3.setTextColor(Color.parseColor("#666666"));
        buttonCancel.setTextColor(Color.parseColor("#999999"));

        // The camera needs CAMERA and then WRITE_EXTERNAL_STORAGE; each tap requests at most one
        // missing permission and leaves the dialog open, so the user must tap again after
        // granting.
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures, including a context that is not an Activity, are printed and
                // swallowed.
                try {
                    // 没有相机权限
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(mContext,
                            android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        android.support.v4.app.ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{android.Manifest.permission.CAMERA},
                                CAMER_REQUEST_CODE);

                        // 有相机权限，判断有没有存储权限
                    } else {
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            android.support.v4.app.ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            takePhoto(mContext);
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The album option needs only storage permission.
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(
                            mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        android.support.v4.app.ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        // nummax is how many more pictures the picker may return; e.g. pictureNum
                        // 9 and a list of 3 photos plus "add" (size 4) gives 9 + 1 - 4 = 6, that
                        // is 9 minus the 3 real photos.
                        int nummax = 1;
                        if (mListPicture != null
                                && mListPicture.size() > 0
                                && mListPicture.size() < 9) {
                            nummax = pictureNum + 1 - mListPicture.size();

                        } else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")) {
                            // 只剩最后一个空位，nummax保持为1
                        } else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")) {
                            Toast.makeText(mContext, "当前已经选择了9张照片", Toast.LENGTH_LONG);
                            return;
                        } else {
                            // An empty list allows the full pictureNum.
                            nummax = pictureNum;

                        }

                        // callBackChoicePicture later reads the chosen paths from the result's
                        // "selectorpicture" extra.
                        Intent intent1 = new Intent(mContext, ReadLocalImageActivity.class);
                        intent1.putExtra("picNum", nummax);
                        ((Activity) mContext).startActivityForResult(intent1, 1010);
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

    /**
     * 拍摄照片
     *
     * @param context
     */
    public void takePhoto(Context context) {

        // The capture intent writes the full-size image to the EXTRA_OUTPUT URI, so the result
        // intent is not needed to find it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // E.g. <external storage>/myimage/<current millis>.jpg.
        mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/"
                + System.currentTimeMillis() + ".jpg";

        File file = new File(mCamerPath);
        // Creates the myimage folder when the file is absent; if a file already has that name, it
        // is deleted so the camera writes a fresh one.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();// 创建文件夹
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = Uri.fromFile(file);
        }

        // 调用拍照处理结果在onActivityResult中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity) context).startActivityForResult(intent, TAKE_PICTURE + 1011);
    }

    /**
     * @param context
     * @param data
     * @param mJavascriptInterface
     */
    public void callBackTackPhoto(Context context, Intent data, JavascriptInterfaceUtils mJavascriptInterface) {
        this.javascriptInterfaceUtils = mJavascriptInterface;
        // 现将图片压缩成base64再次语言H5交互

        int upMaxPhotoNum = (int) SPreferencesmyy.getData(context, Configs.UPDATE_PHOTO_NUM, 0);
        // 确保最后一张不是add图片
        if (mListPicture.size() > 0
                && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1))
                && mListPicture.get(mListPicture.size() - 1).equals("add")) {
            // The trailing "add" is removed so the new photo is placed before it; it is appended
            // again below while there is still room.
            mListPicture.remove(mListPicture.size() - 1);
        }

        // E.g. limit 3 and list [a, b, add]: remove "add" to get size 2, 2 > 2 is false, add c to
        // get size 3, and 3 < 3 is false, so no placeholder. With the default limit 0 the test is
        // size > -1, which is always true.
        if (mListPicture.size() > upMaxPhotoNum - 1) {// 判断最多上传几张,如果大于允许的限制不允许继续添加
            BaseTools.getInstance().showToast(context,
                    "最多允许添加" + upMaxPhotoNum + "张图片");
        } else {
            mListPicture.add(mCamerPath);// 拍照的时候直接可以获取图片地址
            mListPicturedescribe.add("");
            if (mListPicture.size() < upMaxPhotoNum) {
                mListPicture.add("add");
            }
        }
        // Runs even when the limit was hit, so the unchanged list is uploaded again.
        dealPictureJs(mListPicture, context);

    }

    /**
     * 图片选择回调，data里有选择了得图片路径的集合
     *
     * @param context
     * @param data
     * @param mJavascriptInterface
     */
    public void callBackChoicePicture(Context context, Intent data, JavascriptInterfaceUtils mJavascriptInterface) {
        this.javascriptInterfaceUtils = mJavascriptInterface;
        int upMaxPhotoNum = (int) SPreferencesmyy.getData(context, Configs.UPDATE_PHOTO_NUM, 0);

        // Uses <= because a full list holds exactly the limit with no placeholder.
        if (mListPicture.size() <= upMaxPhotoNum) {// 判断最多上传几张,如果大于允许的限制不允许继续添加
            mListPictureAddTemp.clear();

            // 确保最后一张不是add要清除掉add

            if (mListPicture.size() > 0) {
                // A list of exactly 9 may be full with no placeholder, so the last entry is
                // removed only if it is "add". For any other size, the last entry is likewise
                // removed only if it is the "add" placeholder.
                if (mListPicture.size() == 9) {
                    if (mListPicture.get(mListPicture.size() - 1)
                            .equals("add")) {
                        // 删除最后一个add图片
                        mListPicture.remove(mListPicture.size() - 1);
                    }
                } else if (mListPicture.get(mListPicture.size() - 1)
                        .equals("add")) {
                    // delete操作时后面肯定不会接上add图片
                    mListPicture.remove(mListPicture.size() - 1);

                }
            }

            mListPictureAddTemp = data
                    .getStringArrayListExtra("selectorpicture");

            //当前总计加起来小于最大
            if (mListPicture.size() + mListPictureAddTemp.size() < upMaxPhotoNum) {
                mListPicture.addAll(data
                        .getStringArrayListExtra("selectorpicture"));
                mListPicture.add("add");

            }
            //相加的总数=最大
            else if (mListPicture.size() + mListPictureAddTemp.size() == upMaxPhotoNum) {
                // Exactly full, so no placeholder is appended.
                mListPicture.addAll(data
                        .getStringArrayListExtra("selectorpicture"));
            }
            // 已经显示的图片数量+获取到的图片数量大于最大数量，但是已有数量小于最大数量
            else if (mListPicture.size() + mListPictureAddTemp.size() > upMaxPhotoNum
                    && mListPicture.size() < upMaxPhotoNum) {
                // E.g. limit 9, 7 in the list, 4 picked: canPutMore is 2, so the first 2 picked
                // paths are copied, the rest are dropped, and no placeholder is added.
                int canPutMore = upMaxPhotoNum - mListPicture.size();
                if (mListPictureAddTemp.size() > canPutMore) {
                    for (int i = 0; i < canPutMore; i++) {
                        mListPicture.add(mListPictureAddTemp.get(i));

                    }
                } else if (mListPictureAddTemp.size() < canPutMore) {
                    for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                        mListPicture.add(mListPictureAddTemp.get(i));
                    }

                }

            }

            // Adds an empty description for each of the first mListPictureAddTemp.size() entries
            // of mListPicture that is a real path.
            for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                if (!TextUtils.isEmpty(mListPicture.get(i))
                        && !mListPicture.get(i).equals("add")) {
                    mListPicturedescribe.add("");
                }
            }
            // An empty pick skips the upload.
            if (mListPictureAddTemp.size() > 0) {
                dealPictureJs(mListPicture, context);
            }

        } else {
            if (mListPicture.size() > 0) {
                BaseTools.getInstance().showToast(context,
                        "最多允许添加" + upMaxPhotoNum + "张图片");
            }
        }
    }

    /**
     * 处理图片，变成base64js
     *
     * @param listPicture
     */
    private void dealPictureJs(ArrayList<String> listPicture, Context context) {

        // Entries that are empty or "add" are skipped; e.g. [a, b, add] becomes enc(a) + "," +
        // enc(b).
        if (listPicture.size() >= 1) {
            uploadPictureStr = "";
            for (int i = 0; i < listPicture.size(); i++) {
                // 当该图片地址为空或者为add的情况，不作图片base64转换
                if (i == 0
                        && !TextUtils.isEmpty(listPicture.get(i))
                        && !listPicture.get(i).equals("add")) {
                    uploadPictureStr = ImageFactory.bitmapToString(listPicture.get(i));
                } else {
                    if (!TextUtils.isEmpty(listPicture.get(i))
                            && !listPicture.get(i).equals("add")) {
                        uploadPictureStr = uploadPictureStr
                                + ","
                                + ImageFactory.bitmapToString(listPicture.get(i));
                    }
                }
            }
        } else {

            // An empty list still uploads, sending an empty "pics" value.
            uploadPictureStr = "";
        }
        // 执行完现在上传base64图片
        try {
            // 执行上传
            uploadImgBatch(uploadPictureStr, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param uploadPictureStr
     */
    private void uploadImgBatch(String uploadPictureStr, Context context) {
        // Posts the joined strings as "pics", with Configs.appId and isCompress "1", to Net.URL +
        // "my/uploadImgBatch.html".
        RequestParams params = new RequestParams(Net.URL + "my/uploadImgBatch.html");
        params.addBodyParameter("pics", uploadPictureStr);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("isCompress", "1");
        try {
            // HttpsUtils prepares the params for HTTPS before the post.
            params = HttpsUtils.setXtuilsHttps(params);
            // The callback keeps the context so it can show toasts.
            x.http().post(params, new callBackUpataPicture(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * xutils图片上传回调类
     */
    private class callBackUpataPicture extends MainCallBack {
        private Context mContext;

        public callBackUpataPicture(Context context) {
            this.mContext = context;
        }

        /**
         * Parses the response into UploadImgBatchDataClass and passes data.maxUrls to the JS
         * bridge; a parse error or a null field shows "数据解析错误" instead.
         */
        @Override
        public void onMySuccess(String result) {
            try {

                UploadImgBatchDataClass uploadImgBatchDataClass = new UploadImgBatchDataClass();
                uploadImgBatchDataClass.getDataClassFromStr(result);
                javascriptInterfaceUtils.updatePicturecallbackFn(uploadImgBatchDataClass.data.maxUrls);


            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(mContext, "数据解析错误");
            }

        }

        @Override

        public void onWaiting() {
            BaseTools.getInstance().showToast(mContext, "正在上传图片，请稍后...");
        }

        @Override
        public void onStarted() {
            //doNothing
        }

        /**
         * Any request error shows the Configs.INTENT_ERROR message.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            //doNothing
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

            //doNothing
        }
    }
}
