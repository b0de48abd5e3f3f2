/*
 * Hands an address to an installed map app through a geo: intent, after checking that some app can
 * handle the intent.
 */
package com.teltavia.basecomponet.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 地图导航
 */
public class MapUtil {

    /**
     * Opens the address in whichever map app handles geo: links; tells the user when none is
     * installed.
     */
    public static void openMapApp(String address) {
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort("地址为空，无法导航");
            return;
        }
        // The geo URI form "0,0?q=" is a search by text, so the map app looks the address up
        // itself; Uri.encode escapes spaces and symbols in the address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        // NEW_TASK is required when the application context starts the activity below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(Utils.getApp().getPackageManager()) == null) {
            ToastUtils.showShort("请先安装地图应用");
            return;
        }
        if (ActivityUtils.getTopActivity() != null) {
            ActivityUtils.getTopActivity().startActivity(intent);
        } else {
            Utils.getApp().startActivity(intent);
        }
    }
}
