/*
 * Parses a JSON push message into a NotificationVO and, when it carries msg text, posts a
 * high-priority, insistent notification that opens FirstScreenActivity with the parsed object
 * attached. The constructor builds a Dagger service component from the application's AppComponent
 * to fill emriConfig. On Android O and later the channel is created before each notify, with the
 * same id and settings. Every notification uses id 0.
 */
package com.jalterix.attendemployee.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalterix.attendemployee.EmriApplication;
import com.jalterix.attendemployee.R;
import com.jalterix.attendemployee.activity.FirstScreenActivity;
import com.jalterix.attendemployee.di.component.DaggerServiceComponent;
import com.jalterix.attendemployee.model.NotificationVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import javax.inject.Inject;

/**
 * The notification will be show to the pilot/EMT using this class.
 */

public class NotificationHelper {

    private static final String TAG = "EmriFirebaseMsgService";
    private Context mContext;

    /**
     * NotificationHelper_MembersInjector fills this during the constructor, through the service
     * component.
     */
    @Inject
    EmriConfig emriConfig;

    /**
     * Injection runs inside the constructor, so the field is set before any method runs; the
     * context's application object must be an EmriApplication, or the cast throws.
     */
    public NotificationHelper(Context context) {
        mContext = context;
        DaggerServiceComponent.builder().appComponent(((EmriApplication) context.getApplicationContext()).getAppComponent()).build().inject(this);
    }

    /**
     * Shows a logout notification to the pilot/EMT built from the given JSON message.
     */
    public void sendNotificationToLogout(String messageBody) {
        // Date fields in the message are parsed with this text pattern. A null body makes fromJson
        // return null, which fails the check below, so nothing is shown.
        Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create();

        NotificationVO notificationVO = gson.fromJson(messageBody, NotificationVO.class);
        notificationVO = convertMessageToNotificationVO(messageBody, notificationVO);
        // Messages without msg text are dropped without any notification.
        if (notificationVO != null && notificationVO.getMsg() != null) {
            Intent intent = new Intent(mContext, FirstScreenActivity.class);
            intent.putExtra("notification", notificationVO);
            // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP reuses an
            // existing FirstScreenActivity and closes activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With the fixed request code 0 and FLAG_UPDATE_CURRENT, a new message replaces the
            // extras in the existing pending intent, so a tap opens the latest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                    0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Bundle extras = new Bundle();

            Uri soundUri = Uri.parse("android.resource://com.jalterix.pilotappup/raw/ambulance_siren");
            extras.putString("$custom_notification_sound$", soundUri.toString());
            // The channel id set here must match the channel created below, or on Android O and
            // later the notification is not posted.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.mipmap.ic_launcher_icon)
                            .setContentTitle("Attendance App")
                            .setContentText(notificationVO.getMsg())
                            .setAutoCancel(true)
                            .setExtras(extras)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSound(soundUri)
                            .setChannelId("EMRI_PILOT_NOTIFICATION_CAHNNEL")
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O the channel's sound and importance override the builder's, so the
            // sound URI is set on both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                NotificationChannel notificationChannel = NotificationChannelCreator.create("EMRI_PILOT_NOTIFICATION_CAHNNEL", "Pilot/EMT Attendance App", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Pilot/EMT Attendance App");
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(soundUri, audioAttributes);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = notificationBuilder.build();
            // FLAG_INSISTENT is added to the builder's flags (auto-cancel stays), and the sound
            // repeats until the user responds.
            notification.flags |= Notification.FLAG_INSISTENT;
            // The fixed id 0 means each new notification replaces the previous one.
            notificationManager.notify(0, notification);
        }

    }

    /**
     * Checks that the message is a JSON object; parse failures are only logged.
     */
    private NotificationVO convertMessageToNotificationVO(String messageBody, NotificationVO notificationVO) {
        // The parse result is discarded; a null or malformed body only produces a debug log.
        try {

            JsonParser parser = new JsonParser();
            parser.parse(messageBody).getAsJsonObject();

        } catch (Exception e) {
            Log.d(TAG, "Exception" + e);
        }


        return notificationVO;
    }


}
