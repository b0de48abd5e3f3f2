/*
 * Groups a notification manager, its builder and the notification's id in one mutable object.
 */
package com.seltatro.fengdu.dataclass;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

public class NotificationParameter {
    public NotificationManager manager;
    public NotificationCompat.Builder builder;
    public int notificationID;
}
