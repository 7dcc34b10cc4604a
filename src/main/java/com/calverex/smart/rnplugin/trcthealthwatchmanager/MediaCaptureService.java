/*
 * A started service that puts itself in the foreground as soon as it is created, posting a
 * notification with the app's launcher icon, name and recording text. onCreate calls
 * createNotification, which builds the notification, registers its channel and then calls
 * startForeground. onBind returns null, so the service can only be started, not bound.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.api.MicroContext;

public class MediaCaptureService extends Service {
    public static final String TAG = "MediaCaptureService";
    private final String NOTIFICATION_CHANNEL_ID = "MediaCaptureService_nofity";
    private final String NOTIFICATION_CHANNEL_NAME = "MediaCaptureService";
    private final String NOTIFICATION_CHANNEL_DESC = "MediaCaptureService";


    private int NOTIFICATION_ID = 1000;

    public void createNotification() {
        int version = Build.VERSION.SDK_INT;
        L.i(TAG, "notification: " + version);
        // 获取前台服务图标
        int resId =
                ThingUtil.getDrawableResId(ThingSmartSdk.getApplication(),
                        "ic_launcher", android.R.drawable.sym_def_app_icon);
        // 跳转
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0,
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The builder uses the same channel id that is registered below. The channel has to exist
        // by the time startForeground shows the notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // 图标
        mBuilder.setSmallIcon(resId);
        // The large icon is decoded from whichever resource id the lookup above returned.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), resId));
        // 标题
        mBuilder.setContentTitle(getApplicationContext().getString(R.string.app_name));
        // 内容
        mBuilder.setContentText(getApplicationContext().getString(R.string.pps_recording));
        // Tapping the notification opens the app's launcher activity through the immutable
        // PendingIntent above. FLAG_UPDATE_CURRENT updates an existing intent with request code 0
        // instead of adding a new one.
        mBuilder.setTicker(MicroContext.getApplication().getPackageName());
        // 关联PendingIntent
        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();


        // Android O 创建 NotificationChannel
        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        //设置描述
        mChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
        // Moves the service to the foreground and shows the notification under NOTIFICATION_ID.
        // This relies on the channel created just above.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The foreground notification is posted once per service instance here, not in
        // onStartCommand, so repeated start requests do not rebuild it.
        createNotification();
    }

    @RequiresApi(api = Build.VERSION_CODES.BASE)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
