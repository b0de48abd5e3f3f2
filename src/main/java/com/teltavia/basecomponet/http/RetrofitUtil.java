/*
 * Keeps one shared OkHttpClient and a Retrofit that is rebuilt only when the configured base URL
 * changes. createRequest makes service proxies from whichever Retrofit is current. post and
 * postWithExtraSuccessCode enqueue calls and route the outcome to HttpCallBack.onSuccess or
 * onFailed, using errorMessage and failureMessage, which LifeCall shares. The client's interceptor
 * passes every request through addCommonParams before it is sent.
 */
package com.teltavia.basecomponet.http;

import android.text.TextUtils;

import com.teltavia.basecomponet.config.Configs;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 入口: one Retrofit per base URL, the base URL being {@link Configs#getURL()} at the time
 * of the call, so a later Configs.setURL/setNetState takes effect on the next request.
 * Every form POST carries the common fields appId, token and sessionId unless the caller set them.
 */
public class RetrofitUtil {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    private static OkHttpClient sClient;

    public static synchronized Retrofit newInstance() {
        String baseUrl = Configs.getURL();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // A rebuilt Retrofit reuses the same client, so connections and the interceptor carry
        // over.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    // Callbacks on the main thread, also where Retrofit does not detect Android (a JVM under Robolectric).
                    .callbackExecutor(new java.util.concurrent.Executor() {
                        private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addCallAdapterFactory(new LifeCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    public static <T> T createRequest(Class<T> clazz) {
        // The proxy is bound to the Retrofit that is current at this moment, so a proxy kept
        // across a URL change keeps the old base URL.
        return newInstance().create(clazz);
    }

    /**
     * Success is an HTTP 2xx answer with a body; the caller reads the body's code itself.
     */
    public static <T> void post(Call<T> call, final HttpCallBack<T> callBack) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callBack == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailed(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A cancelled call reports nothing.
                if (callBack != null && !call.isCanceled()) {
                    callBack.onFailed(failureMessage(t));
                }
            }
        });
    }

    /**
     * Like post, but only a body whose code is 0 or extraSuccessCode counts as success; any other
     * code goes to onFailed with the server's message.
     */
    public static <T extends CustomResponse<?>> void postWithExtraSuccessCode(Call<T> call, final HttpCallBack<T> callBack, final int extraSuccessCode) {
        post(call, new HttpCallBack<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                T body = response.body();
                // post only reaches onSuccess with a non-null body, and callBack must be non-null.
                // For example, with extraSuccessCode 2, codes 0 and 2 succeed, while code 1 goes
                // to onFailed with the server's message.
                if (body.code == 0 || body.code == extraSuccessCode) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailed(body.getMessage());
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                callBack.onFailed(failedMsg);
            }
        });
    }

    static String errorMessage(Response<?> response) {
        if (response.isSuccessful()) {
            // Reached only for a 2xx answer without a body, since post and LifeCall call this for
            // that case too.
            return "服务器返回数据为空";
        }
        // An empty reason phrase, as HTTP/2 answers have, gives a message such as 请求失败(404).
        return TextUtils.isEmpty(response.message()) ? "请求失败(" + response.code() + ")" : response.message();
    }

    static String failureMessage(Throwable t) {
        if (t instanceof IOException) {
            // IOException covers a missing connection, timeouts and cancels alike, so all of them
            // get the same hint.
            return "网络连接失败，请检查网络";
        }
        return t.getMessage() == null ? t.toString() : t.getMessage();
    }

    /**
     * Synchronized so that two first calls cannot build two clients. The interceptor rewrites
     * every outgoing request through addCommonParams.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(addCommonParams(chain.request())))
                    .build();
        }
        return sClient;
    }

    private static Request addCommonParams(Request request) {
        // Only @FormUrlEncoded bodies are rewritten; GET requests, multipart and raw bodies pass
        // through unchanged.
        if (!(request.body() instanceof FormBody)) {
            return request;
        }
        FormBody old = (FormBody) request.body();
        Set<String> names = new HashSet<>();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < old.size(); i++) {
            names.add(old.name(i));
            // Copying the encoded names and values keeps them byte for byte, while names collects
            // the decoded names for the presence check.
            builder.addEncoded(old.encodedName(i), old.encodedValue(i));
        }
        // A caller's own field wins: a form that already has token=abc keeps it and gets no second
        // token.
        addIfAbsent(builder, names, "appId", Configs.getAppId());
        // No stored user (or no shell service yet) means a logged-out request: empty token and session.
        String token = "";
        String sessionId = "";
        try {
            token = Configs.getToken();
            sessionId = Configs.getSessionId();
        } catch (RuntimeException e) {
            token = "";
            sessionId = "";
        }
        addIfAbsent(builder, names, "token", token);
        addIfAbsent(builder, names, "sessionId", sessionId);
        // The request keeps its method, URL and headers and takes the rebuilt body.
        return request.newBuilder().method(request.method(), builder.build()).build();
    }

    private static void addIfAbsent(FormBody.Builder builder, Set<String> names, String name, String value) {
        if (!names.contains(name)) {
            // A null value goes out as an empty field, so the server still receives the name.
            builder.add(name, value == null ? "" : value);
        }
    }
}
