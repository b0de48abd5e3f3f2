/*
 * updateAPP reads the stored release row, compares its version number with the installed
 * versionCode, and builds the dialog only when the row is newer and has a download url. The
 * dialog's button hands the same row to download, which queues the package with DownloadManager
 * and returns at once. Both version reads fall back to 0, so a broken install or an unreadable
 * minimum version never blocks the check.
 */
package com.seltatro.fengdu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltatro.fengdu.dataclass.AppClass;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Offers the newer release the server announced at start (kept in AppClass row 1): a dialog with
 * its notes; "立即更新" downloads the package through the system download manager, whose
 * notification then installs it. Below the release's minimum version the update cannot be put off.
 */
public class UpdataAPP {

    /**
     * Used for the database, the package manager, the dialog and the download service; a null or
     * finishing activity makes updateAPP do nothing.
     */
    private final Activity activity;
    /** Also tell the user when the app is up to date (the settings screen's "check for updates"). */
    private final boolean showNoUpdate;

    public UpdataAPP(Activity activity, boolean showNoUpdate) {
        this.activity = activity;
        this.showNoUpdate = showNoUpdate;
    }

    public void updateAPP() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppClass release = null;
        // A failed query leaves release null, which is handled below as "no update".
        try {
            release = DatabaseHelper.getHelper(activity).getDao(AppClass.class).queryForId(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int current = currentVersionCode();
        // Three ways of "nothing to offer": no stored row, a version not above the installed one
        // (e.g. 12 against 12), or no url to download from.
        if (release == null || release.vesionNo <= current || TextUtils.isEmpty(release.url)) {
            if (showNoUpdate) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The click listener can only capture a final local, hence the copy.
        final AppClass newRelease = release;
        // Forced when the installed version is below the release minimum: minVersion "10" with
        // installed 9 is forced; an empty or non-numeric minVersion parses to 0 and is never
        // forced.
        boolean forced = parseInt(release.minVersion) > current;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (release.viewVersion == null ? "" : release.viewVersion))
                .setMessage(release.updateContext)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(newRelease);
                    }
                });
        // Without the negative button, and with cancel disabled above, the dialog can only be left
        // by updating.
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private void download(AppClass release) {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        // The release name, or "update" when it is empty, becomes both the notification title and
        // the file name, e.g. "fengdu.apk".
        String name = (TextUtils.isEmpty(release.name) ? "update" : release.name) + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(release.url))
                .setTitle(name)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name);
        dm.enqueue(request);
        Toast.makeText(activity, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
    }

    /**
     * A failed lookup returns 0, so any stored release with a positive version counts as newer.
     */
    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Null throws a NullPointerException inside the try, which the RuntimeException catch turns
     * into 0 like any unparsable text.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
