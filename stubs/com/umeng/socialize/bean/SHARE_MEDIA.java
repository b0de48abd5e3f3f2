// Stand-in for Umeng social share's platform enum (com.umeng.socialize.bean.SHARE_MEDIA), not served.
// Only the platforms the app shares to or logs in with; toString() is the constant name, which the
// app compares against ("QQ", "WEIXIN", "SINA").
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
