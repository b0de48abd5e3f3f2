// Stand-in for the pay component's service (the maker's payment module with the payment SDKs, not
// in the tree). No payment channel can be reached here: each request is recorded and answered as a
// payment the user did not complete: the page's callback gets {"payType":..,"code":"-1","msg":"未支付"}.
package com.teltavia.paycomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavia.basecomponet.service.paycomponent.PayComponentService;
import com.teltavia.x5webviewcomponent.XHLJavascriptInterfaceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PayComponentServiceImpl implements PayComponentService {

    /** One payment asked for. */
    public static final class PayRequest {
        public final int payType;
        public final String orderInfo;
        public final String callback;

        PayRequest(int payType, String orderInfo, String callback) {
            this.payType = payType;
            this.orderInfo = orderInfo;
            this.callback = callback;
        }
    }

    private static final List<PayRequest> REQUESTS = new ArrayList<>();

    /** A copy of the payments asked for so far, oldest first. */
    public static synchronized List<PayRequest> requests() {
        return new ArrayList<>(REQUESTS);
    }

    @Override
    public void doPayUtils(final Object jsInterface, Context context, int payType, String orderInfo, final String callback) {
        synchronized (PayComponentServiceImpl.class) {
            REQUESTS.add(new PayRequest(payType, orderInfo, callback));
        }
        final String result;
        try {
            result = new JSONObject().put("payType", payType).put("code", "-1").put("msg", "未支付").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (jsInterface instanceof XHLJavascriptInterfaceUtils) {
                    ((XHLJavascriptInterfaceUtils) jsInterface).payCallbackFn(callback, result);
                }
            }
        });
    }
}
