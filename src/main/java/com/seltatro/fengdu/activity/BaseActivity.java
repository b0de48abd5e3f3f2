package com.seltatro.fengdu.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.interfacer.OnCloseInterfaceCallBack;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the app's screens: view injection by {@link ID}, toasts, a progress dialog, the common
 * title bar (back button and title) and a fling gesture subclasses may handle.
 */
public class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener {

    /**
     * Marks a View field to be filled after setContentView with the view whose id has this name,
     * e.g. {@code @ID("tv_title") TextView title;}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ID {
        String value();
    }

    protected BaseActivity mContext;
    protected BaseActivity activity;
    /** Arguments of the request a subclass is building. */
    protected Map<String, String> mParams;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    /** Fills every {@link ID} field of this class and its superclasses with the view of that id name. */
    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ID id = field.getAnnotation(ID.class);
                if (id == null) {
                    continue;
                }
                int resId = getResources().getIdentifier(id.value(), "id", getPackageName());
                if (resId == 0) {
                    throw new IllegalStateException("no view id named " + id.value() + " for " + c.getSimpleName() + "." + field.getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(this, findViewById(resId));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Fills the View fields of a list row's holder from the row: each field gets the view whose
     * id has the field's name (a field without such a view is left as it is).
     */
    public static void initComponents(Context context, View root, Object holder) {
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int resId = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                View view = resId == 0 ? null : root.findViewById(resId);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** The view of this id in the content view (findViewById). */
    public View viewById(int id) {
        return findViewById(id);
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean strIsEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Sets the visibility of every view given. */
    public void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    // ---- progress dialog ----

    public void showProgressDialog() {
        showProgressDialog("加载中...", true);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog("加载中...", cancelable);
    }

    /** Shows (or updates) the screen's one progress dialog with msg. */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- the common title bar (llCommonTitleBack / ivCommonTitleBack, tvCommonTitle) ----

    /** Shows the title bar's back button; it closes the screen. */
    public void setLeftClick() {
        setLeftClick(new OnCloseInterfaceCallBack() {
            @Override
            public void onFinishListener() {
                finish();
            }
        });
    }

    /** Shows the title bar's back button; it calls callBack instead of closing the screen. */
    public void setLeftClick(final OnCloseInterfaceCallBack callBack) {
        View back = findViewById(R.id.llCommonTitleBack);
        if (back == null) {
            back = findViewById(R.id.ivCommonTitleBack);
        }
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onFinishListener();
                }
            });
        }
    }

    /** setTitle also shows the title in the title bar, if the screen has one. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        View titleView = findViewById(R.id.tvCommonTitle);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    // ---- GestureDetector.OnGestureListener: nothing is handled unless a subclass overrides it ----

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
