/*
 * Shows one app-wide notice dialog whose text and button target depend on a type: 1 for an expired
 * or replaced login, 2 for a password that must be reset. showDialog runs on the single instance
 * under the class lock, fills the text fields and builds a dialog only when none is marked as
 * showing. The isShowing flag stays true until disMiss clears it, so repeated calls do not stack
 * dialogs. Type 1 also wipes the stored login data every time it is requested. The dialog is
 * hosted by whichever activity is on top of the stack at call time.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.firstpage.ForgetPasswordActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;

/**
 * 单例提示弹窗，根据类型选择需要导航到的页面
 */
public class SingletonDialogJava {
    private SingletonDialogJava() {
    }

    /**
     * Read again when the button is clicked, so navigation follows the type of the latest
     * showDialog call.
     */
    private int mType;
    //实例化一个线程安全的单例模式
    private static SingletonDialogJava mSingletonDialogJava = null;
    private TDialog dialog;
    private String infoTitle = "";
    private String infoContent = "";
    private String infoClick = "";

    /**
     * Set once a dialog is shown and cleared only by disMiss; showDialog checks it so that it does
     * not build a second dialog.
     */
    public boolean isShowing;
    private UserClass userClass;

    private Intent intent = null;

    /**
     * Creates the instance on first use; the class lock makes concurrent first calls share one
     * object.
     */
    public static SingletonDialogJava getInstance() {
        synchronized (SingletonDialogJava.class) {
            if (mSingletonDialogJava == null) {
                mSingletonDialogJava = new SingletonDialogJava();
            }

        }
        return mSingletonDialogJava;
    }


    public void showDialog(final int type) {
        synchronized (SingletonDialogJava.class) {
            // The user row with id 1 is loaded on every call; only type 1 changes it.
            userClass = new UserDao(ActivityUtils.getTopActivity()).queryForId(1);
            //     获取activity栈顶部
            Activity topActivity = ActivityUtils.getTopActivity();
            mType = type;
            switch (mType) {
                case 1:
                    // SpanUtils applies the colour and font size, but toString keeps only the
                    // characters, so the dialog receives plain text.
                    infoTitle = new SpanUtils()
                            .append("温馨提示")
                            .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                            .setFontSize(16, true)
                            .create().toString();
                    infoContent = new SpanUtils()
                            .append("您的账号登录已过期或已在其他地方登录，请重新登录")
                            .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                            .setFontSize(16, true)
                            .create().toString();
                    infoClick = "立即登录";
                    //等于1登录页
                    //等于2忘记密码页

                    userClass.token = "".trim();
                    userClass.nickname = "".trim();
                    userClass.is_login = 0;
                    userClass.telephone = "".trim();


                    new UserDao(topActivity).update(userClass);

                    break;
                case 2:
                    infoTitle = new SpanUtils()
                            .append("温馨提示")
                            .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                            .setFontSize(16, true)
                            .create().toString();
                    infoContent = new SpanUtils()
                            .append("检测到您的密码强度过低，为了保证您的账户安全，您需要重新设置6-20位包含字母和数字的密码。")
                            .setForegroundColor(ContextCompat.getColor(topActivity, R.color.all_c3))
                            .setFontSize(16, true)
                            .create().toString();
                    infoClick = "立即修改";

                    break;
            }
            // When a dialog is already marked as showing, nothing new is built, and the texts set
            // above are not bound to the visible dialog.
            if (isShowing) {
                return;
            } else {
                // The top activity must be a BaseActivity, because its fragment manager hosts the
                // dialog; otherwise the cast throws.
                dialog = new TDialog.Builder(((BaseActivity) topActivity).getSupportFragmentManager())
                        .setLayoutRes(R.layout.item_deltopic_note)
                        .setScreenWidthAspect(topActivity, 0.96f)
                        .setGravity(Gravity.CENTER)
                        .setCancelableOutside(false)
                        .setDialogAnimationRes(R.style.dialog_fragment_bottom_anim)
                        .addOnClickListener(R.id.tvNewsNoteOk)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Every key is consumed, including back, so with outside touches
                                // also disabled neither key presses nor taps outside close the
                                // dialog.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return true;
                            }
                        })
                        .setOnBindViewListener(new OnBindViewListener() {
                            @Override
                            public void bindView(BindViewHolder viewHolder) {
                                // Binding uses the fields as they were when this dialog was built:
                                // content, title and button text, with the cancel button hidden.
                                viewHolder.setTextColor(R.id.tvNewsNoteOk, topActivity.getResources().getColor(R.color.all_c6));
                                viewHolder.setTextColor(R.id.tvNewsNoteCancel, topActivity.getResources().getColor(R.color.all_c6));

                                viewHolder.setText(R.id.tvRedHint, infoContent);
                                viewHolder.setText(R.id.tvNewsNoteTitle, infoTitle);
                                viewHolder.setText(R.id.tvNewsNoteOk, infoClick);
                                viewHolder.setVisibility(R.id.tvNewsNoteCancel, View.GONE);
                            }
                        })
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                dialog = tDialog;
                                // Only the OK button is registered for clicks. It opens the login
                                // page for type 1 with request code 10001, or the reset page for
                                // type 2 with its title passed as the extra "str". This handler
                                // does not dismiss the dialog itself.
                                if (view.getId() == R.id.tvNewsNoteOk) {
                                    switch (mType) {
                                        case 1:
                                            intent = new Intent(topActivity, LoginActivity.class);
                                            topActivity.startActivityForResult(intent, 10001);
                                            break;
                                        case 2:
                                            intent = new Intent(topActivity, ForgetPasswordActivity.class);
                                            intent.putExtra("str", "重设密码");
                                            topActivity.startActivity(intent);
                                            break;
                                    }
                                }
                            }
                        })
                        .create();
                if (!isShowing) {
                    dialog.show();
                }
                isShowing = true;
            }
        }
    }

    /**
     * 隐藏dialog
     */
    public void disMiss() {
        // Needs a dialog already created by showDialog, since the field is null before that. The
        // flag is cleared first so that the next showDialog builds a fresh dialog.
        isShowing = false;
        dialog.dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        return isShowing;
    }
}
