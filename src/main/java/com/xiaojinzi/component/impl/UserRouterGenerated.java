/*
 * Registers the pages of the "user" module with the router by mapping each route path to the
 * activity it opens and to the page interceptors attached to it. getHost supplies the module host,
 * and initMap fills the inherited routerBeanMap, which holds none of these routes until initMap
 * has run. Every entry is built the same way: a fresh RouterBean gets a readable description, a
 * target activity class and a list of PageInterceptorBean, and is then stored under a path of the
 * form "user/<name>". Several paths open the same activity with different interceptor lists, so
 * the path a caller uses decides which interceptors apply.
 */
package com.xiaojinzi.component.impl;

import com.teltavia.basecomponet.routerinterceptor.LoginInterceptor;
import com.teltavia.basecomponet.routerinterceptor.LoginTypeInterceptor;
import com.seltatro.fengdu.activity.firstpage.ForgetPasswordActivity;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.teltavia.usercomponent.messagebox.MessageBoxActivity;
import com.seltatro.fengdu.activity.AuthenticatedActivity;
import com.seltatro.fengdu.activity.BindThirdAccountActivity;
import com.seltatro.fengdu.activity.firstpage.ChangPassWordActivity;
import com.seltatro.fengdu.activity.firstpage.ChangPhoneNumActivity;
import com.seltatro.fengdu.activity.firstpage.ChangeEmailActivity;
import com.seltatro.fengdu.activity.firstpage.ChangeNameActivity;
import com.seltatro.fengdu.activity.AlterAuthenticatedActivity;
import com.seltatro.fengdu.activity.ShareAppActivity;
import com.seltatro.fengdu.activity.firstpage.MyInfoActivity;
import com.seltatro.fengdu.activity.firstpage.RegisterActivity;
import com.seltatro.fengdu.activity.firstpage.RegisteredInOtherAppActivity;
import com.seltatro.fengdu.activity.firstpage.ChangPhoneNumCodeActivity;
import com.seltatro.fengdu.activity.firstpage.SettingActivity;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * Final module router whose whole state is the map it inherits and fills in initMap; nothing else
 * is stored.
 */
public final class UserRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        // Host string for this module; every key put in initMap starts with this same "user"
        // followed by a slash.
        return "user";
    }

    @Override
    public void initMap() {
        // Runs the parent's setup before any entry is added, so the puts below land in whatever
        // state the parent leaves routerBeanMap in.
        super.initMap();
        // One local is reused for every entry, but each block assigns a new RouterBean before
        // filling it, so no two map values share an object.
        RouterBean routerBean = null;

        routerBean = new RouterBean();
        routerBean.setDesc("邀请码邀请好友");
        routerBean.setTargetClass(ShareAppActivity.class);
        // The list capacity matches the number of interceptors added next: 1 here, 0 where none
        // follow.
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // Attaches LoginInterceptor with first argument 0, so this invite page carries a login
        // interceptor while pages such as the settings page below carry none.
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginInterceptor.class));
        // Keys are full paths, host plus name in lowercase; each key in this method is distinct,
        // so no put replaces an earlier entry.
        routerBeanMap.put("user/user.invitefriendactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("注册验证码校验页面");
        routerBean.setTargetClass(RegisterActivity.class);
        // Pages without interceptors still get an empty list rather than null, so code reading
        // getPageInterceptors can iterate without a null check.
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.registverifyactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("用户的设置页面");
        routerBean.setTargetClass(SettingActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.settingactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("修改昵称页面");
        routerBean.setTargetClass(ChangeNameActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.changenicknameactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("用户编辑信息页面");
        routerBean.setTargetClass(MyInfoActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginInterceptor.class));
        routerBeanMap.put("user/user.userinfoactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("修改密码页面");
        routerBean.setTargetClass(ChangPassWordActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.modifypasswordactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("实名认证展示界面");
        routerBean.setTargetClass(AlterAuthenticatedActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.showrealnameactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("消息盒子activity");
        routerBean.setTargetClass(MessageBoxActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // This key is stored exactly as written, with no dot after "user", and a lookup must use
        // that exact string to reach it.
        routerBeanMap.put("user/usermessage_box_activity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("注册过的用户点击注册下一步的是跳转的页面");
        routerBean.setTargetClass(RegisteredInOtherAppActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.registeduserloginactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("绑定社交账号页面");
        routerBean.setTargetClass(BindThirdAccountActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.bindthirdaccountactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("修改邮箱界面");
        routerBean.setTargetClass(ChangeEmailActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.changeemailactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("绑定手机号码页面");
        routerBean.setTargetClass(ChangPhoneNumCodeActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.bindphoneaccountactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("实名认证-编辑页面  （便民--行政审批模块）");
        routerBean.setTargetClass(AuthenticatedActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginInterceptor.class));
        routerBeanMap.put("user/user.authenticatededitactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("我的消息列表页面");
        // MessageBoxActivity is also the target of the message box path above, which has no
        // interceptor; reaching it through this path adds the LoginInterceptor.
        routerBean.setTargetClass(MessageBoxActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginInterceptor.class));
        routerBeanMap.put("user/user.mymessageactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("注册页面");
        // Same target class as the registration verification path, with no interceptors; the two
        // paths differ only in key and description.
        routerBean.setTargetClass(RegisterActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.registactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("用户组件登录界面");
        routerBean.setTargetClass(LoginActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // The login page is the only entry given LoginTypeInterceptor instead of LoginInterceptor.
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginTypeInterceptor.class));
        routerBeanMap.put("user/user.loginactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("忘记密码页面");
        routerBean.setTargetClass(ForgetPasswordActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.forgetpwdactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("更改绑定手机的页面");
        routerBean.setTargetClass(ChangPhoneNumActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // Changing the bound phone number requires the login interceptor, while the bind phone
        // path above opens its page without one.
        routerBean.getPageInterceptors().add(new PageInterceptorBean(0, LoginInterceptor.class));
        routerBeanMap.put("user/user.changebindphoneaccountactivity", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("更换手机号  验证短信验证码页面");
        // Last entry, and the second path to ChangPhoneNumCodeActivity; like the bind phone path,
        // it has an empty interceptor list, so both reach the same page with the same checks.
        routerBean.setTargetClass(ChangPhoneNumCodeActivity.class);
        routerBean.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put("user/user.changebindphonecodeactivity", routerBean);
    }

}
