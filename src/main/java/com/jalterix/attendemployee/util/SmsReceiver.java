package com.jalterix.attendemployee.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives SMS broadcasts; nothing in the app registers it yet. */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
