/*
 * Each call takes the application context, creates the high-importance common channel, builds an
 * auto-cancelling notification from the bean's title and content, adds a tap action only when the
 * bean carries an intent, and posts it under the bean's id.
 */
package com.calverex.smart.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.thingmodule_annotation.ThingService;
import com.dalrolia.sevenTech.R;

/** Posts the app's local notifications on the common channel; a tap opens the bean's intent. */
@ThingService("com.calverex.smart.api.PushCenterService")
public class PushCenterServiceImpl extends PushCenterService {
    private static final String CHANNEL_ID = "thing_common";

    @Override
    public void showNotificaion(NotificationBean bean) {
        Context context = MicroContext.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs on every call; creating a channel whose id already exists adds no second
        // channel, and the system keeps the importance the user chose.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_center_channel), NotificationManager.IMPORTANCE_HIGH));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setAutoCancel(true);
        if (bean.getIntent() != null) {
            // The bean's id is the request code, so beans with different ids get separate
            // PendingIntents, and FLAG_UPDATE_CURRENT puts the newest extras into a matching one.
            builder.setContentIntent(PendingIntent.getActivity(context, bean.getId(), bean.getIntent(),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Posting again with an id that is still shown replaces that notification.
        manager.notify(bean.getId(), builder.build());
    }
}
