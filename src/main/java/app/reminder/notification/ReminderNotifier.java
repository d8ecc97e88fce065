/*
 * Runs off the main thread for a ReminderJob. It loads the note by id and builds a high-priority
 * notification with a custom view that opens HomeActivity when tapped. The notification is posted
 * on the main looper through NotificationPoster, then the note's row is marked reminder_fired. If
 * no note has that id, it does nothing.
 */
package app.reminder.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;

import androidx.core.app.NotificationCompat;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

import common.util.AppUtils;
import com.framework.base.AppContext;

public final class ReminderNotifier implements Runnable {
	public final ReminderJob job;
	public final long noteId;

	public ReminderNotifier(ReminderJob job, long noteId) {
		this.job = job;
		this.noteId = noteId;
	}

	@Override
	public final void run() {
		// Fails fast with a NullPointerException when built without a job.
		Objects.requireNonNull(job);
		Note note = NoteDatabase.Holder.database.getNote(noteId);
		if (note != null) {
			// Index 0 holds the title and index 1 holds the content.
			Spanned[] texts = AppUtils.getTitleAndContent(note);
			String noteTitle = texts[0].toString();
			String noteContent = texts[1].toString();
			NotificationManager manager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// 在Android 8.0以上,需要设定channel的id，之前的版本为null
				// From 8.0 the channel, not the builder, carries the sound and vibration, and a channel
				// keeps what it was created with, so each ringtone and vibration choice has its own.
				String channelRing = AppUtils.getString("note_settings_preferences", "settings_ringtone", null);
				boolean channelVibrate = AppUtils.getBoolean("note_settings_preferences", "settings_notification_vibration", true);
				// With no ringtone and vibration on, the id is "NoteReminderJob". With no ringtone
				// and vibration off, it is "NoteReminderJob-false-null", because a null string
				// concatenates as "null".
				String channelId = TextUtils.isEmpty(channelRing) && channelVibrate ? "NoteReminderJob" : "NoteReminderJob-" + channelVibrate + "-" + channelRing;
				NotificationChannel channel = new NotificationChannel(channelId, "Channel-2", NotificationManager.IMPORTANCE_HIGH);
				channel.setSound(TextUtils.isEmpty(channelRing) ? null : Uri.parse(channelRing), Notification.AUDIO_ATTRIBUTES_DEFAULT);
				channel.enableVibration(channelVibrate);
				channel.setVibrationPattern(channelVibrate ? new long[]{500L, 500L} : null);
				manager.createNotificationChannel(channel);
				builder = new NotificationCompat.Builder(AppContext.context, channel.getId());
			} else {
				// Below Android 8.0 there is no channel, so the builder's own sound and vibration
				// settings further down are what apply.
				builder = new NotificationCompat.Builder(AppContext.context, (String) null);
			}
			// set content intent
			Intent intent = new Intent(AppContext.context, HomeActivity.class);
			// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
			// with SINGLE_TOP reuses an existing HomeActivity instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only the id is filled in, so the receiver gets a reference to the note rather than
			// its contents.
			Note extraNote = new Note();
			extraNote.id = noteId;
			intent.putExtra("note", (Parcelable) extraNote);
			intent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_NOTIFICATION_CLICK");
			// one request code per note
			PendingIntent launch = PendingIntent.getActivity(AppContext.context, note.id.intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews views = new RemoteViews(AppContext.context.getPackageName(), R.layout.note_reminder_notificatin_layout);
			// The title wins when present; if both title and content are empty, neither view is
			// made visible.
			if (!TextUtils.isEmpty(noteTitle)) {
				views.setViewVisibility(R.id.title, View.VISIBLE);
				views.setTextViewText(R.id.title, noteTitle);
			} else if (!TextUtils.isEmpty(noteContent)) {
				views.setViewVisibility(R.id.content, View.VISIBLE);
				views.setTextViewText(R.id.content, noteContent);
			}
			builder.setCustomContentView(views);
			builder.setAutoCancel(true);
			builder.setLights(Color.BLUE, 1000, 1000);
			builder.setSmallIcon(R.mipmap.icon_water_mark);
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder.setContentIntent(launch);

			// These builder settings matter only below 8.0; from 8.0 the channel's sound and
			// vibration govern.
			String ringUri = AppUtils.getString("note_settings_preferences", "settings_ringtone", null);
			if (!TextUtils.isEmpty(ringUri)) {
				builder.setSound(Uri.parse(ringUri));
			}
			if (AppUtils.getBoolean("note_settings_preferences", "settings_notification_vibration", true)) {
				builder.setVibrate(new long[]{500L, 500L});
			}
			Handler handler = new Handler(Looper.getMainLooper());
			// notify runs later on the main thread, so the database update below may happen before
			// the notification appears.
			handler.post(new NotificationPoster(manager, noteId, builder));
			AppUtils.logEvent("ReminderNotification");

			// Setting this flag records that the reminder went off; the row is matched by note_id.
			ContentValues values = new ContentValues();
			values.put("reminder_fired", Boolean.TRUE);
			SQLiteDatabase db = NoteDatabase.Holder.database.openDatabase(true);
			Objects.requireNonNull(db);
			db.update(
					"table_notes",
					values,
					"note_id = ?",
					new String[]{String.valueOf(note.id)});
		}
	}
}
