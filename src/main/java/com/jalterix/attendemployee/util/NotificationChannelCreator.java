/*
 * Builds a NotificationChannel from an id, display name and importance, passing all three straight
 * to its constructor.
 */
package com.jalterix.attendemployee.util;

import android.app.NotificationChannel;

public final class NotificationChannelCreator {
    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
