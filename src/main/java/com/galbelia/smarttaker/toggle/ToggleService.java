/*
 * Runs as a foreground service whose ongoing notification shows a custom row of buttons. Home,
 * add, camera, voice and setting each open HomeActivity with an extra naming the button, and close
 * opens ToggleCloseConfirmActivity. onStartCommand rebuilds the notification on every start and
 * posts it through startForeground under id 101010, which onDestroy then cancels. Bound clients
 * get a binder whose toggle() starts this same service in the foreground, which in turn reaches
 * onStartCommand.
 */
package com.galbelia.smarttaker.toggle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import common.util.AppUtils;

import app.toggle.IToggleService;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

public class ToggleService extends Service {
  public static final int startFlags = 0;

  /**
   * 允许用户的应用的组件启动服务
   * notification vibration lights flag設定
   * PendingIntent 設定
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Lights, vibration and sound are all disabled on the channel. Re-creating it on each start
      // does no harm because the id stays "Toggle".
      NotificationChannel channel = new NotificationChannel("Toggle", "Channel-3", NotificationManager.IMPORTANCE_DEFAULT);
      channel.enableLights(false);
      channel.enableVibration(false);
      channel.setSound(null, null);
      notificationManager.createNotificationChannel(channel);
      builder = new NotificationCompat.Builder(this, channel.getId());
    } else {
      // Before API 26 there are no channels, so no channel id is given.
      builder = new NotificationCompat.Builder(this, (String) null);
    }

    Intent notificationIntent = new Intent(this, HomeActivity.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Tapping the notification body outside the buttons opens HomeActivity; request code 101010
    // keeps it apart from the button intents.
    PendingIntent  mainContentIntent = PendingIntent.getActivity(this, 101010, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    RemoteViews toggleView = new RemoteViews(getPackageName(), R.layout.note_toggle_layout);
    toggleView.setInt(R.id.background, "setBackgroundColor", getResources().getColor(R.color.toggle_background));
    Intent homeIntent = new Intent(this, HomeActivity.class);
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    homeIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_TOGGLE_HOME_CLICK");
    // Setting the intent's own URI as its data makes each button's intent differ under
    // Intent.filterEquals. The URI carries the extra, so home and add never share a PendingIntent
    // even though both target HomeActivity.
    homeIntent.setData(Uri.parse(homeIntent.toUri(Intent.URI_INTENT_SCHEME)));
    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same request code and intent,
    // so each start issues fresh ones. Every button has its own request code, from 101011 to
    // 101016.
    PendingIntent homePendingIntent = PendingIntent.getActivity(this, 101011, homeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    toggleView.setOnClickPendingIntent(R.id.home_layout, homePendingIntent);
    Intent addIntent = new Intent(this, HomeActivity.class);
    addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    addIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_TOGGLE_ADD_CLICK");
    addIntent.setData(Uri.parse(addIntent.toUri(Intent.URI_INTENT_SCHEME)));
    PendingIntent addPendingIntent = PendingIntent.getActivity(this, 101012, addIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    // The vector icon is rendered to a bitmap through AppUtils and set on the remote view as a
    // bitmap.
    toggleView.setImageViewBitmap(R.id.add, AppUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.widget_add, null)));
    toggleView.setOnClickPendingIntent(R.id.add_layout, addPendingIntent);
    Intent cameraIntent = new Intent(this, HomeActivity.class);
    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    cameraIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_TOGGLE_CAMERA_CLICK");
    cameraIntent.setData(Uri.parse(cameraIntent.toUri(Intent.URI_INTENT_SCHEME)));
    PendingIntent cameraPendingIntent = PendingIntent.getActivity(this, 101013, cameraIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    toggleView.setImageViewBitmap(R.id.camera, AppUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.widget_camera, null)));
    toggleView.setOnClickPendingIntent(R.id.camera_layout, cameraPendingIntent);

    Intent voiceIntent = new Intent(this, HomeActivity.class);
    voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    voiceIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_TOGGLE_RECORD_CLICK");
    voiceIntent.setData(Uri.parse(voiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
    PendingIntent voicePendingIntent = PendingIntent.getActivity(this, 101015, voiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    toggleView.setImageViewBitmap(R.id.voice, AppUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.ic_voice, null)));
    toggleView.setOnClickPendingIntent(R.id.voice_layout, voicePendingIntent);

    Intent settingIntent = new Intent(this, HomeActivity.class);
    settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    settingIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_TOGGLE_SETTING_CLICK");
    settingIntent.setData(Uri.parse(settingIntent.toUri(Intent.URI_INTENT_SCHEME)));
    PendingIntent settingPendingIntent = PendingIntent.getActivity(this, 101014, settingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    toggleView.setImageViewBitmap(R.id.setting, AppUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.toggle_setting, null)));
    toggleView.setOnClickPendingIntent(R.id.setting_layout, settingPendingIntent);

    Intent closeToggleIntent = new Intent(this, ToggleCloseConfirmActivity.class);
    // NO_HISTORY keeps the confirm screen off the back stack once the user leaves it.
    closeToggleIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    closeToggleIntent.setData(Uri.parse(closeToggleIntent.toUri(Intent.URI_INTENT_SCHEME)));
    PendingIntent closeToggleIntentPendingIntent = PendingIntent.getActivity(this, 101016, closeToggleIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    toggleView.setImageViewBitmap(R.id.close, AppUtils.drawableToBitmap(VectorDrawableCompat.create(getResources(), R.drawable.toggle_close, null)));
    toggleView.setOnClickPendingIntent(R.id.close_layout, closeToggleIntentPendingIntent);

    builder.setCustomContentView(toggleView);
    builder.setAutoCancel(true);
    // Ongoing keeps the notification from being swiped away. The null sound, the lights with zero
    // on/off times and the single-zero vibration keep it silent on versions before API 26, where
    // the channel settings do not apply.
    builder.setOngoing(true);
    builder.setSmallIcon(R.mipmap.icon_water_mark);
    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    builder.setSound(null);
    builder.setLights(Color.RED, 0, 0);
    builder.setVibrate(new long[] {0});
    builder.setContentIntent(mainContentIntent);
    Notification notification = builder.build();

    //启动前台服务
    startForeground(101010, notification);
    // START_STICKY asks the system to recreate the service after it is killed, which calls
    // onStartCommand again and reposts the notification.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Each bind hands out a new stub; its only operation restarts this service in the foreground.
    return new IToggleService.Stub() {
      @Override
      public void toggle() {
        // startForegroundService needs API 26, and only the provider's API 26+ path binds. The
        // resulting onStartCommand calls startForeground as that start requires.
        ToggleService.this.startForegroundService(new Intent(ToggleService.this, ToggleService.class));
      }
    };
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  /**
   * 服务销毁时的回调
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the foreground notification, then also cancels it by the same id 101010 that
    // onStartCommand used.
    stopForeground(true);
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      notificationManager.cancel(101010);
    }
  }
}
