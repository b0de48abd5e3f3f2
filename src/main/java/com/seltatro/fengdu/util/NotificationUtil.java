/*
 * Shows one download progress notification and returns its manager, builder and id together in a
 * NotificationParameter. The caller updates progress by changing the builder and calling notify
 * again with the same id. Every call uses id 1001, so a second download replaces the first one's
 * notification rather than adding another. On Android 8 and later the channel is created before
 * notify, because notifications without a channel are not shown there.
 */
package com.seltatro.fengdu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.seltatro.fengdu.dataclass.NotificationParameter;

/** The progress notification of a download that left its dialog. */
public class NotificationUtil {

    /**
     * The builder posts to this same id, so the two values must stay equal or the notification
     * will not appear on Android 8 and later.
     */
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;
    private static final NotificationUtil INSTANCE = new NotificationUtil();

    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    /** Shows an empty download progress notification and returns what is needed to update it. */
    public NotificationParameter showNotificationInitialization(Context context) {
        NotificationParameter parameter = new NotificationParameter();
        parameter.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so calling this
            // for every download is harmless.
            parameter.manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // The small icon falls back to the system download icon when the app has none (icon 0).
        // setOnlyAlertOnce keeps later progress updates silent. The progress bar is determinate,
        // running from 0 up to a maximum of 100.
        parameter.builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_sys_download)
                .setContentTitle("下载")
                .setContentText("下载0%")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        parameter.notificationID = NOTIFICATION_ID;
        parameter.manager.notify(parameter.notificationID, parameter.builder.build());
        return parameter;
    }
}
