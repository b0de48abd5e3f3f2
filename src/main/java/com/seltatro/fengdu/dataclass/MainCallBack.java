/*
 * Base callback for xUtils string requests. It parses each success body as AllBackData and
 * intercepts one reply code by showing the shared dialog. Every other parsed reply goes to
 * onMySuccess. The remaining hooks are empty, so errors, cancellation and progress are ignored
 * unless a subclass overrides them.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.Gson;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.view.SingletonDialogJava;

import org.xutils.common.Callback;

public abstract class MainCallBack implements Callback.ProgressCallback<String> {

    @Override
    public void onSuccess(String result) {
        // Gson returns null for an empty body, which skips both branches below; malformed JSON
        // throws instead.
        AllBackData allBackData = new Gson().fromJson(result, AllBackData.class);

        if (allBackData != null) {
            // 当没有进入登录状态的时候
            if (allBackData.code == -101000134) {
                SingletonDialogJava.getInstance().showDialog(1);
            } else {
                onMySuccess(result);
            }
        }
    }

    /**
     * Receives the raw string, not the parsed object, so a subclass parses it again into its own
     * type.
     */
    public abstract void onMySuccess(String result);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }


    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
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
}
