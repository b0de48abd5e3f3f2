/*
 * Turns a long-pressed image into an action. verifyQr fetches and decodes the image on a new
 * thread. It then posts the text through the main-thread handler to show, which opens a web page,
 * a dialog or a toast. Registering this object as a lifecycle observer lets onDestroy clear that
 * handler, so late results don't reach a screen that is gone.
 */
package com.teltavia.longclickvertifyqrcomponent;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.teltavia.basecomponet.service.longclickvertifyqrcomponent.VerifyQrCodeService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Recognises a QR code in a long-pressed picture: fetches the picture (web or data: address) off the
 * main thread, decodes it with zxing and acts on the text as the home screen does with a scan result:
 * a link opens in the web page screen, other text shows in the "扫描结果" dialog; without a code the
 * answer is a "未识别到二维码" toast. The observer drops the pending answers when the page is destroyed.
 */
public class VerifyQrCodeServiceImpl implements VerifyQrCodeService, LifecycleObserver {

    /**
     * One handler per instance; onDestroy clears only the results this instance has posted.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public LifecycleObserver getInstance() {
        // Returns itself so the caller can add it to a Lifecycle; without that, onDestroy is never
        // called.
        return this;
    }

    @Override
    public void verifyQr(final Context context, final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch and the decode run here, off the main thread. onDestroy does not stop
                // this thread; it only drops the result the thread posts.
                final String text = decode(imageUrl);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(context, text);
                    }
                });
            }
        }).start();
    }

    /** The text of the QR code in the picture at imageUrl; null if there is none or the picture can't be had. */
    private static String decode(String imageUrl) {
        try {
            // For a data: address only the part after the first comma is Base64-decoded. With no
            // comma, indexOf gives -1, so the whole address goes to the decoder.
            byte[] bytes = imageUrl.startsWith("data:")
                    ? Base64.decode(imageUrl.substring(imageUrl.indexOf(',') + 1), Base64.DEFAULT)
                    : new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute().body().bytes();
            // Bytes that are not an image give a null Bitmap; the NullPointerException that
            // follows lands in the catch and yields null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are turned into luminance, binarized and read as a QR code. zxing throws
            // when it finds no code, and that also ends in null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(Context context, String content) {
        if (content == null) {
            // Uses the application context, so the toast does not keep the caller's screen alive.
            Toast.makeText(context.getApplicationContext(), "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else if (content.startsWith("http://") || content.startsWith("https://")) {
            NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
            newListInfo.url = content.trim();
            WebViewIntentParam params = new WebViewIntentParam();
            // The top bar stays visible with the 扫一扫 title; its more button and the bottom bar are
            // hidden.
            params.isHideTop = false;
            params.isHideTopMore = true;
            params.isHideBottom = true;
            params.titleTop = "扫一扫";
            IntentManager.intentToX5WebView(context, params, newListInfo);
        } else {
            BaseTools.getInstance().alertDialog(context, "扫描结果", content);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
    }
}
