// Stand-in for the QR recognition component's service (the maker's long-press QR module with its
// decoder, not in the tree; no QR decoding library is served). Each picture asked about is recorded;
// with nothing to decode it, the answer is the one the recogniser gives for a picture without a
// code: a "未识别到二维码" toast. The observer drops the pending answers when the page is destroyed.
package com.teltavia.longclickvertifyqrcomponent;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teltavia.basecomponet.service.longclickvertifyqrcomponent.VerifyQrCodeService;

import java.util.ArrayList;
import java.util.List;

public class VerifyQrCodeServiceImpl implements VerifyQrCodeService, LifecycleObserver {

    private static final List<String> REQUESTS = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    /** A copy of the picture addresses asked about so far, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(REQUESTS);
    }

    @Override
    public LifecycleObserver getInstance() {
        return this;
    }

    @Override
    public void verifyQr(final Context context, String imageUrl) {
        synchronized (VerifyQrCodeServiceImpl.class) {
            REQUESTS.add(imageUrl);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
    }
}
