/*
 * Posts the user-tip notification, which opens HomeActivity, using a note count read from the
 * database. On Android O and later, it first creates a channel with no lights, vibration or sound.
 * The text shows either a fixed message or, at random, one that includes the count. After posting,
 * it records the notify time in PREF_FILE_USER_TIP and logs an analytics event. If the count query
 * fails or there is no NotificationManager, nothing is posted and nothing is recorded.
 */
package app.usertip.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.lifecycle.sort.NoteDatabase;

import common.util.AppUtils;
import com.framework.base.AppContext;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.job.usertip.UserTipWorker;

import java.util.Objects;

public final class UserTipNotifier implements Runnable {
    public final UserTipWorker worker;

    public UserTipNotifier(UserTipWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        // Throws NullPointerException when the notifier was built without a worker.
        Objects.requireNonNull(worker);
        int noteCount;
        try {
            noteCount = NoteDatabase.Holder.database.listNotesByFilter(false).size();
        } catch (Exception exception) {
            // Without a note count, no notification is shown and no time is recorded.
            return;
        }
        NotificationManager manager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so running this each time
                // keeps the same "UserTipWorker" channel.
                NotificationChannel channel = new NotificationChannel("UserTipWorker", "Channel-1",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(AppContext.context, channel.getId());
            } else {
                // Before O there are no channels, so the channel id is null.
                builder = new NotificationCompat.Builder(AppContext.context, (String) null);
            }
            Intent intent = new Intent(AppContext.context, HomeActivity.class);
            // SINGLE_TOP together with CLEAR_TOP reuses an existing HomeActivity and closes the
            // screens above it, and the extra tells it the launch came from this notification.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_NOTIFICATION_USER_TIP_CLICK");
            // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and
            // its extras are replaced each time.
            PendingIntent contentIntent = PendingIntent.getActivity(AppContext.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews views = new RemoteViews(AppContext.context.getPackageName(),
                    R.layout.user_tip_notification_layout);
            // RemoteViews calls setBackgroundColor on the background view by name, using the value
            // Color.WHITE.
            views.setInt(R.id.background, "setBackgroundColor", Color.WHITE);
            String description = AppContext.context.getString(R.string.user_tip_description_1);
            // With more than one note, half of the time the count-based text is shown instead.
            views.setTextViewText(R.id.description,
                    noteCount > 1 && Math.random() >= 0.5
                            ? AppContext.context.getString(R.string.user_tip_description_2, noteCount)
                            : description);
            builder.setCustomContentView(views);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setSmallIcon(R.mipmap.icon_water_mark);
            builder.setSound(null);
            builder.setVibrate(new long[]{0L});
            builder.setContentIntent(contentIntent);
            // The id is fixed, so each run replaces the earlier tip instead of adding another one.
            manager.notify(10010, builder.build());
            AppUtils.putLong("PREF_FILE_USER_TIP", "PREF_KEY_LAST_NOTIFY_TIME", System.currentTimeMillis());
            AppUtils.logEvent("UserTipNotification");
        }
    }
}
