/*
 * Android service that keeps itself in the foreground with a notification built by
 * NotificationBuilderProvider, and rebuilds that notification when a NotificationEvent is posted
 * on the event bus. onCreate registers the service with the bus and onDestroy unregisters it, so
 * events reach it only while it is alive. onStartCommand and the event handler both go through
 * showForegroundNotification. On Android O and later, that method also creates a low-importance
 * channel when the built notification has none.
 */
package com.pelvivel.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pelvivel.weather.StringDecoder;
import com.pelvivel.weather.WeatherApp;
import com.pelvivel.weather.core.ext.EventBusExt;
import com.pelvivel.weather.event.NotificationEvent;

import org.greenrobot.eventbus.Subscribe;

public class NotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusExt.registerEventBus(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        super.onDestroy();
        EventBusExt.unregisterEventBus(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        // Returns the superclass result, so restart-after-kill behaviour is Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showForegroundNotification() {
        // From Android O a notification needs a channel. When the shared builder has none, a
        // channel is registered, its id is set on that same shared builder and the notification is
        // built again, so later builds carry the channel too.
        Notification notification = NotificationBuilderProvider.INSTANCE.getBuilder().build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notification.getChannelId() == null) {
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) WeatherApp.instance.getSystemService(StringDecoder.decode(""));
                notificationManager.createNotificationChannel(channel);
                NotificationBuilderProvider.INSTANCE.getBuilder().setChannelId(StringDecoder.decode(""));
                notification = NotificationBuilderProvider.INSTANCE.getBuilder().build();
            }
        }
        // The fixed id 100 makes each call replace the same notification instead of adding
        // another.
        startForeground(100, notification);
    }

    @Subscribe
    public void sendNotification(NotificationEvent event) {
        showForegroundNotification();
    }

}
