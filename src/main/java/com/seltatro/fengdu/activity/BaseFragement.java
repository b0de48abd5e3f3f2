package com.seltatro.fengdu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.util.RequestBuilder;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Base of the app's fragments. */
public class BaseFragement extends Fragment {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Shows msg while the fragment is attached; a reply that arrives after it left shows nothing. */
    public void showToast(String msg) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the fragment's one progress dialog, while it is attached. */
    public void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the request and waits for the answer (so never on the main thread), fills dataClass
     * from it and returns null, or returns what went wrong: the server's msg or a general text.
     */
    protected String requestDataAndGetErrorMsg(RequestBuilder.RequestObject requestObject, DataClass dataClass) {
        RequestBuilder.RequestAssembleData data = RequestBuilder.buildData(requestObject);
        Request.Builder request = new Request.Builder().url(data.url);
        if (data.formEncodingBuilder != null) {
            request.post(data.formEncodingBuilder.build());
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "获取数据失败";
            }
            dataClass.getDataClassFromStr(response.body().string());
        } catch (IOException | RuntimeException e) {
            return "获取数据失败";
        }
        if (dataClass.code != null && !"0".equals(dataClass.code)) {
            return dataClass.msg != null ? dataClass.msg : "获取数据失败";
        }
        return null;
    }
}
