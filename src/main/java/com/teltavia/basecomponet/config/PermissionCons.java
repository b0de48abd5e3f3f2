/*
 * Groups Android permission names into one array per feature, so a single request can pass the
 * whole group. WRITE_EXTERNAL_STORAGE appears in both the storage and audio arrays.
 */
package com.teltavia.basecomponet.config;

import android.Manifest;

public class PermissionCons {

    /**
     * final fixes only the array reference; writing to an element would change it for every later
     * user.
     */
    public static final String[] CAMERA_PERMISSION_ARR = new String[]{
            Manifest.permission.CAMERA};

    public static final String[] STORAGE_PERMISSION_ARR = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] LOCATION_PERMISSION_ARR = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] PHONE_STATUS_PERMISSION_ARR = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    public static final String[] WIFI_STATUS_PERMISSION_ARR = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE};

    //录音需要外部存储权限
    public static final String[] AUDIO_PERMISSION_ARR = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
