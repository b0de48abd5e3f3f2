/*
 * Wraps a Retrofit Call so that its answer reaches the caller only while the page that asked is
 * alive. findOwner walks the context's wrapper chain to a LifecycleOwner, and bindCancel registers
 * an observer that cancels the call on ON_DESTROY. Each callback removes that observer once the
 * answer arrives. request reports through HttpCallBack and drops cancelled calls silently, while
 * asyncRequest suspends and returns the raw Response. The toast switch is read when the answer
 * arrives, so it must be set before the call finishes.
 */
package com.teltavia.basecomponet.http

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.ContextWrapper
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A Retrofit call bound to the life of a page: when the context (or the activity it wraps) is a
 * LifecycleOwner, the call is cancelled once that owner is destroyed and its callback is not run.
 * Request interfaces declare it as their return type; RetrofitUtil installs the adapter.
 */
class LifeCall<T>(private val call: Call<T>) {

    private var showRemoteErrorMsgToast = false

    /**
     * When true, a failed call or a body whose code is not 0 shows the server's message as a toast
     * before the callback runs.
     */
    fun isShowRemoteErrorMsgToast(show: Boolean): LifeCall<T> {
        showRemoteErrorMsgToast = show
        return this
    }

    /**
     * The same switch for Java callers that set it as a plain setter.
     */
    fun setShowRemoteErrorMsg(show: Boolean) {
        showRemoteErrorMsgToast = show
    }

    /**
     * Runs the call in the background and hands the result to callBack on the main thread.
     * Success means an HTTP 2xx answer with a body; anything else goes to onFailed.
     */
    @JvmOverloads
    fun request(httpCallBack: HttpCallBack<*>?, context: Context? = null) {
        // Callers declare the body type with their own nullability (e.g. CustomResponse<X?> for a
        // LifeCall<CustomResponse<X>>); the body handed over is the one this call parsed.
        @Suppress("UNCHECKED_CAST")
        val callBack = httpCallBack as HttpCallBack<T>?
        val owner = findOwner(context)
        // An owner that is already destroyed gets no request and no callback at all.
        if (owner != null && owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val observer = owner?.let { bindCancel(it) }
        call.enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) {
                // The observer is removed first, so the owner's lifecycle no longer references a
                // finished call.
                observer?.let { owner?.lifecycle?.removeObserver(it) }
                // A call cancelled by ON_DESTROY ends here without a toast or a callback.
                if (c.isCanceled) return
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()
                    // A 2xx answer whose CustomResponse code is nonzero still goes to onSuccess.
                    // The toast only shows the server's message, and only when that message is not
                    // empty.
                    if (showRemoteErrorMsgToast && body is CustomResponse<*> && body.code != 0 && body.getMessage().isNotEmpty()) {
                        ToastUtils.showShort(body.getMessage())
                    }
                    callBack?.onSuccess(response)
                } else {
                    val msg = RetrofitUtil.errorMessage(response)
                    if (showRemoteErrorMsgToast) ToastUtils.showShort(msg)
                    callBack?.onFailed(msg)
                }
            }

            override fun onFailure(c: Call<T>, t: Throwable) {
                observer?.let { owner?.lifecycle?.removeObserver(it) }
                if (c.isCanceled) return
                val msg = RetrofitUtil.failureMessage(t)
                if (showRemoteErrorMsgToast) ToastUtils.showShort(msg)
                callBack?.onFailed(msg)
            }
        })
    }

    /**
     * Coroutine form: suspends until the answer arrives and returns the Retrofit Response as is,
     * so the caller checks isSuccessful and the body's code. Network errors are thrown.
     */
    suspend fun asyncRequest(context: Context?): Response<T> {
        val owner = findOwner(context)
        val observer = owner?.let { bindCancel(it) }
        // invokeOnCancellation ties the other direction: cancelling the coroutine cancels the HTTP
        // call. The call's later failure then no longer resumes the already-cancelled
        // continuation.
        return suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback<T> {
                override fun onResponse(c: Call<T>, response: Response<T>) {
                    observer?.let { owner?.lifecycle?.removeObserver(it) }
                    cont.resume(response)
                }

                override fun onFailure(c: Call<T>, t: Throwable) {
                    observer?.let { owner?.lifecycle?.removeObserver(it) }
                    // Every failure surfaces as an IOException, and other throwables are wrapped
                    // with their message and cause, so callers catch one type. A cancel from
                    // ON_DESTROY also ends up here.
                    cont.resumeWithException(if (t is IOException) t else IOException(t.message, t))
                }
            })
        }
    }

    /**
     * The observer reacts only to ON_DESTROY, and its only action is cancel. The callbacks remove
     * it once the call ends.
     */
    private fun bindCancel(owner: LifecycleOwner): GenericLifecycleObserver {
        val observer = GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) call.cancel()
        }
        owner.lifecycle.addObserver(observer)
        return observer
    }

    /**
     * Unwraps ContextWrapper layers; for example, a ContextThemeWrapper around an activity returns
     * the activity. A chain with no LifecycleOwner, such as the application context, gives null,
     * and the call then runs unbound.
     */
    private fun findOwner(context: Context?): LifecycleOwner? {
        var ctx = context
        while (ctx != null) {
            if (ctx is LifecycleOwner) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }
}
