/*
 * Responds to a broadcast by reading the intent's "notification" string extra and passing it to
 * sendNotificationToLogout on a NotificationHelper built for the receiving context.
 */
package com.jalterix.attendemployee.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalterix.attendemployee.util.NotificationHelper;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper helper = new NotificationHelper(context);
        helper.sendNotificationToLogout(intent.getStringExtra("notification"));
    }
}
