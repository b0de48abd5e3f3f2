/*
 * Runs HTTP work on one shared OkHttp client and hands results back on the main thread. It offers
 * four kinds of work: a JSON GET, a signed POST whose reply is parsed into a DataClass, a file
 * download, and an image download that saves the picture into the gallery. The download with a
 * progress dialog switches to a notification once the user dismisses the dialog. The public
 * methods' callbacks report through the private send helpers, which post to a main-looper Handler
 * and call error or success, then finish, on the caller's interface, doing nothing when it is
 * null. The client and Handler are built once in the private constructor, and every call reuses
 * them through the singleton.
 */
package com.seltatro.fengdu.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.NotificationParameter;
import com.seltatro.fengdu.interfacer.GetDataFromServerCallBackInterface;
import com.seltatro.fengdu.view.SingletonDialogJava;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestDataAndGetNoteMsg {
    /**
     * Volatile so that, under double-checked locking, another thread never sees a reference to an
     * object whose constructor has not finished.
     */
    private static volatile RequestDataAndGetNoteMsg instance;

    /**
     * One client for all requests, so connections and threads are pooled across calls.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper because OkHttp runs callbacks on its own worker threads, and caller
     * callbacks usually touch UI.
     */
    private Handler mDelivery;
    /**
     * Written on the main thread by the dialog's dismiss listener and read on OkHttp's worker
     * thread inside the download loop; volatile so the loop sees the new value without locking.
     */
    volatile NotificationParameter notificationParameter = null;

    private RequestDataAndGetNoteMsg() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each get 30 seconds, and a failed connection is retried by the
        // client.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();

        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static RequestDataAndGetNoteMsg getInstance() {
        if (instance == null) {
            synchronized (RequestDataAndGetNoteMsg.class) {
                if (instance == null) {
                    instance = new RequestDataAndGetNoteMsg();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads imgUrl, decodes it to a Bitmap, writes it as JPEG at quality 100 to filePath plus
     * the URL's last path segment, then registers it with MediaStore and requests a media scan.
     * Success carries only that file name, not the full path.
     */
    public void saveImageToGallery(final Context context, final String imgUrl, final String filePath, final GetDataFromServerCallBackInterface getDataFromServerCallBackInferface) {
        Request request = new Request.Builder()
                .url(imgUrl)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //下载失败
                sendFailedStringCallback(getDataFromServerCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // decodeStream returns null when the bytes are not a decodable image; compress
                    // then throws inside the inner try, which reports failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    File file = new File(filePath);
                    // mkdirs also creates missing parent folders; if it cannot, the
                    // FileOutputStream below throws and the failure is reported there.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String fileName = getFileName(imgUrl);
                    File dir = new File(file, fileName);
                    try {
                        fos = new FileOutputStream(dir);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // no picture was decoded or written: nothing to add to the gallery
                        sendFailedStringCallback(getDataFromServerCallBackInferface);
                        return;
                    }
                    // A MediaStore failure is only logged: the JPEG is already on disk, so the
                    // method still goes on to report success.
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), dir.getAbsolutePath(), fileName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //保存图片后发送广播通知更新数据库
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    // The name is recomputed from the URL; callers join it with filePath
                    // themselves to reach the file.
                    sendSuccessResultCallback(getFileName(imgUrl), getDataFromServerCallBackInferface);
                } catch (Exception e) {
                    // Catches anything else thrown while reading the body or creating the folder,
                    // such as a missing body.
                    sendFailedStringCallback(getDataFromServerCallBackInferface);
                } finally {
                    // Close errors are swallowed so they cannot follow a callback that has already
                    // been posted.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    private void getAsyn() {
        final Request request = new Request.Builder()
                .url("www.baidu.com")
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * Builds the URL from requestObject via RequestBuilder.build, parses any 2xx body into
     * dataClass and passes the raw body plus dataClass to success. No server code is checked here,
     * unlike the POST path. dataClass is dereferenced without a null check, so callers must pass
     * one.
     */
    public void getDataFromServerGet(String connectUrl, RequestBuilder.RequestObject requestObject, final GetDataFromServerCallBackInterface postGetDataCallBackInferface, final DataClass dataClass) {
        final String url = RequestBuilder.build(requestObject, connectUrl);
        Request request = new Request.Builder()
                .url(url)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so it can be read only once;
                    // here it is read before the status is known.
                    String str = response.body().string();
                    if (response != null && response.isSuccessful()) {
                        dataClass.getDataClassFromStr(str);
                        sendSuccessResultCallback(str, dataClass, postGetDataCallBackInferface);
                    } else {
                        sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    }
                } catch (IOException e) {
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    // A body that is not valid JSON for dataClass ends as a failure, using
                    // dataClass.msg if parsing had already filled it.
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                }
            }
        });
    }

    /**
     * Signs and sends a request described by requestObject, then maps the parsed server code to
     * success, failure or the special dialog. Example: map {b=2, a=1}, time 1000 gives result
     * "a=1&b=2&" and inner r "a=1&t=1000". The string hashed is "a=1&b=2&t=1000&ciphertext=" +
     * MD5("a=1&t=1000"), and the header sign is the MD5 of that.
     */
    private void getDataFromServerPost(RequestBuilder.RequestObject requestObject, final GetDataFromServerCallBackInterface postGetDataCallBackInferface, final DataClass dataClass) {
        final RequestBuilder.RequestAssembleData requestAssembleData = RequestBuilder.buildData(requestObject);
        // The same millisecond value goes into the signature and the "t" header, so both sides
        // hash identical text.
        final String time = String.valueOf(System.currentTimeMillis());
        // Stays empty when there is no parameter map, so the sign header is then sent empty.
        String sign = "";
        if (requestObject.map != null) {
            // A TreeMap orders keys alphabetically, which fixes the order of pairs in the signed
            // string whatever order the caller's map uses.
            TreeMap<String, Object> map = new TreeMap<String, Object>();
            for (String s : requestObject.map.keySet()) {
                map.put(s, requestObject.map.get(s));
            }
            String result = "";
            for (String s : map.keySet()) {
                // String.valueOf turns a null value into "null", which is not empty, so null
                // values still appear as "key=null&".
                if (!TextUtils.isEmpty(String.valueOf(map.get(s)))) {
                    result += s + "=" + map.get(s) + "&";
                }
            }
            String r = "";
            // With zero or one entries r stays empty, so the ciphertext part becomes the MD5 of an
            // empty string.
            if (map.size() > 1) {
                // Only the alphabetically first key contributes to the inner hash, and only when
                // its value is non-null and non-empty.
                if (map.get(map.firstKey()) != null && !TextUtils.isEmpty(map.get(map.firstKey()).toString())) {
                    r += map.firstKey() + "=" + map.get(map.firstKey()) + "&";
                }
                r += "t=" + time;
            }
            r = result + "t=" + time + "&ciphertext=" + BaseTools.getInstance().getMD5(r);
            r = BaseTools.getInstance().getMD5(r);
            // These two entries are overwritten with the stored session values only after the
            // signature has been computed from the caller's values.
            if (requestObject.map.containsKey("sessionId")) {
                requestObject.map.put("sessionId", Configs.getUserInfo().getSessionId() == null ? "" : Configs.getUserInfo().getSessionId());
            }
            if (requestObject.map.containsKey("token")) {
                requestObject.map.put("token", Configs.getUserInfo().getToken() == null ? "" : Configs.getUserInfo().getToken());
            }
            sign = r;
        }
        Request request;
        // With no form builder the request keeps OkHttp's default GET method; otherwise the form
        // body is POSTed. The headers are the same in both branches.
        if (requestAssembleData.formEncodingBuilder == null) {
            request = new Request.Builder()
                    .url(requestAssembleData.url)
                    .addHeader("t", time)
                    .addHeader("sign", sign)
                    .addHeader("appId", Configs.appId)
                    .addHeader("C_T", "1")
                    .addHeader("C_V", String.valueOf(2035))
                    .build();
        } else {
            request = new Request.Builder()
                    .url(requestAssembleData.url)
                    .addHeader("t", time)
                    .addHeader("sign", sign)
                    .addHeader("appId", Configs.appId)
                    .addHeader("C_T", "1")
                    .addHeader("C_V", String.valueOf(2035))
                    .post(requestAssembleData.formEncodingBuilder.build())
                    .build();
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Non-2xx replies fail without parsing, so the error text is whatever msg
                    // dataClass already held, or the default message.
                    if (response != null && response.isSuccessful()) {
                        String str = response.body().string();
                        if (dataClass != null) {
                            dataClass.getDataClassFromStr(str);
                        }
                        // without a data class there is no code to read: the answered request is a success
                        int code = dataClass == null ? 0 : -1;
                        // A numeric code replaces -1; an empty or non-numeric code keeps -1 and
                        // ends as failure. Examples: "0" or "5" give success, "-3" gives failure,
                        // and a null dataClass gives 0 and so success.
                        if (dataClass != null && !TextUtils.isEmpty(dataClass.code)) {
                            try {
                                code = Integer.parseInt(dataClass.code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // special server code: show the user dialog and only finish the callback
                        if (code == -101000134) {
                            SingletonDialogJava.getInstance().showDialog(1);
                            // Only finish is called in this case, so the caller gets neither
                            // success nor error.
                            sendFinishCallback(postGetDataCallBackInferface);
                        } else if (code >= 0) {
                            sendSuccessResultCallback(str, dataClass, postGetDataCallBackInferface);
                        } else {
                            sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                        }
                    } else {
                        sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    }
                } catch (IOException e) {
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                }
            }
        });
    }

    /**
     * Default download folder, computed on the first call of the short overload and reused after
     * that.
     */
    private String saveDir = "";

    /**
     * Downloads into the app's image folder on external storage with no callback, so the outcome
     * is dropped by the send helpers.
     */
    public void downloadFileAsyn(final Context context, final String url) {
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + Configs.APPSAVEADDRESS + "/image";
        }
        downloadFileAsyn(context, url, saveDir, null);
    }

    /**
     * Streams the body in 2 KB chunks to saveDir plus the URL's last path segment, creating the
     * folder if needed; success carries the file's absolute path.
     */
    public void downloadFileAsyn(final Context context, final String url, final String saveDir, final GetDataFromServerCallBackInterface getDataFromServerCallBackInferface) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sendFailedStringCallback(getDataFromServerCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File outFile = new File(saveDir, getFileName(url));
                    int total = (int) response.body().contentLength();
                    BaseTools.getInstance().convertFileSizeInt(total);
                    fos = new FileOutputStream(outFile);
                    // read returns -1 only at end of stream, and each write copies just the len
                    // bytes actually read.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    //如果下载文件成功，第一个参数为文件的绝对路径
                    sendSuccessResultCallback(outFile.getAbsolutePath(), getDataFromServerCallBackInferface);
                } catch (IOException e) {
                    sendFailedStringCallback(getDataFromServerCallBackInferface);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Same download as downloadFileAsyn, plus a horizontal progress dialog. It creates and shows
     * the dialog on the calling thread, so it must be called on the main thread with a context
     * that can show dialogs. If the dialog cannot be shown, the error is logged and the download
     * runs without progress display.
     */
    public void getDownloadFileAsyn(final Context context, final String url, final String saveDir, final GetDataFromServerCallBackInterface getDataFromServerCallBackInferface) {
        Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        // 通过Dialog实例化进度条ProgressDialog
        ProgressDialog pBar = null;
        try {
            pBar = new ProgressDialog(context);
            pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pBar.setTitle("正在下载");
            pBar.setMessage("请稍候...");
            pBar.setProgress(0);
            // Placeholder text only; each chunk below replaces it with sizes in the chosen units.
            pBar.setProgressNumberFormat("%1d Mb/%2d Mb");
            pBar.show();
            // Once the user dismisses the dialog, a notification is created, and the download loop
            // reports progress there instead.
            pBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notificationParameter = NotificationUtil.getInstance().showNotificationInitialization(context);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Final copy so the anonymous callback can capture it; it is null when building the dialog
        // failed.
        final ProgressDialog pBar2 = pBar;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sendFailedStringCallback(getDataFromServerCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String totalUnit = "B";
                String currentUnit = "B";
                int total = -1;
                try {
                    is = response.body().byteStream();
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File outFile = new File(saveDir, getFileName(url));
                    // 设置进度条最大值为文件总大小
                    total = (int) response.body().contentLength();
                    int current = 0;
                    float totalSize = BaseTools.getInstance().convertFileSizeInt(total);
                    // Picks the unit label from the byte count using 2^30, 2^20 and 2^10 as
                    // thresholds; for example 5,000,000 bytes gives "Mb".
                    if (total >= 1073741824L) {
                        totalUnit = "Gb";
                    } else if (total >= 1048576L) {
                        totalUnit = "Mb";
                    } else if (total >= 1024L) {
                        totalUnit = "Kb";
                    }
                    if (pBar2 != null) {
                        // Max and progress are both raw byte counts, so the bar fills as current
                        // over total.
                        pBar2.setMax((total));
                    }
                    fos = new FileOutputStream(outFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        // Reset each chunk so the label is recomputed from the running byte count.
                        currentUnit = "B";
                        if (current >= 1073741824L) {
                            currentUnit = "Gb";
                        } else if (current >= 1048576L) {
                            currentUnit = "Mb";
                        } else if (current >= 1024L) {
                            currentUnit = "Kb";
                        }
                        // While the dialog is visible it gets the progress; after a dismissal the
                        // notification, if one was created, gets it instead.
                        if (pBar2 != null && pBar2.isShowing()) {
                            pBar2.setProgress(current);
                            pBar2.setProgressNumberFormat(String.format("%.2f" + currentUnit + "/%.2f" + totalUnit, BaseTools.getInstance().convertFileSizeInt(current), totalSize));
                        } else {
                            if (notificationParameter != null) {
                                notificationParameter.builder.setContentTitle("下载");
                                notificationParameter.builder.setProgress(total, current, false);
                                notificationParameter.manager.notify(notificationParameter.notificationID, notificationParameter.builder.build());
                                // Percentage of current over total, rounded half up; for example
                                // 512,000 of 2,048,000 bytes gives 25. This text is set after
                                // notify, so it first appears with the next chunk's notify.
                                notificationParameter.builder.setContentText("下载" + new BigDecimal((float) current / total * 100).setScale(0, BigDecimal.ROUND_HALF_UP) + "%");
                            }
                        }
                    }
                    // Closes whichever progress display is in use before reporting success.
                    if (pBar2 != null && pBar2.isShowing()) {
                        pBar2.dismiss();
                    } else if (notificationParameter != null) {
                        notificationParameter.manager.cancel(notificationParameter.notificationID);
                    }
                    fos.flush();
                    //如果下载文件成功，第一个参数为文件的绝对路径
                    sendSuccessResultCallback(outFile.getAbsolutePath(), getDataFromServerCallBackInferface);
                } catch (IOException e) {
                    sendFailedStringCallback(getDataFromServerCallBackInferface);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    private String getFileName(String url) {
        int separatorIndex = url.lastIndexOf("/");
        String path = (separatorIndex < 0) ? url : url.substring(separatorIndex + 1, url.length());
        return path;
    }

    /**
     * Posts to the main thread, then calls success with the body and parsed object, followed by
     * finish; a null callback makes it a no-op.
     */
    private void sendSuccessResultCallback(final String response, final DataClass dc, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.success(response, dc);
                    postGetDataCallBackInferface.finish();
                }

            }
        });
    }

    /**
     * Variant for downloads: the first argument is a path or file name, and no parsed object is
     * passed.
     */
    private void sendSuccessResultCallback(final String filePath, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.success(filePath, null);
                    postGetDataCallBackInferface.finish();
                }

            }
        });
    }

    /**
     * Reports the fixed text "error" and then finish, for paths that have no DataClass.
     */
    private void sendFailedStringCallback(final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.error("error");
                    postGetDataCallBackInferface.finish();
                }

            }
        });
    }

    /**
     * Prefers the server's msg from dc and falls back to a fixed failure text when dc is null or
     * its msg is empty.
     */
    private void sendFailedStringCallback(final DataClass dc, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    if (dc != null && !TextUtils.isEmpty(dc.msg)) {
                        postGetDataCallBackInferface.error(dc.msg);
                    } else {
                        postGetDataCallBackInferface.error("获取数据失败");
                    }
                    postGetDataCallBackInferface.finish();
                }

            }
        });
    }


    /**
     * Public entry for the signed request, whose reply is parsed into dataClass.
     */
    public void postAsynGetData(RequestBuilder.RequestObject requestObject, GetDataFromServerCallBackInterface getDataFromServerCallBackInferface, DataClass dataClass) {
        getDataFromServerPost(requestObject, getDataFromServerCallBackInferface, dataClass);
    }

    /**
     * Without a DataClass the code is taken as 0, so any 2xx reply counts as success and success
     * receives a null object.
     */
    public void postAsynGetData(RequestBuilder.RequestObject requestObject, GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        getDataFromServerPost(requestObject, postGetDataCallBackInferface, null);
    }

    /**
     * Posts only finish, used when the special server code has already been handled by showing the
     * dialog.
     */
    private void sendFinishCallback(final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }
}
