/*
 * Posts an already configured notification, using the note id as the notification id so that a
 * repeat for the same note replaces the earlier one.
 */
package app.reminder.notification;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

public final class NotificationPoster implements Runnable {
	public final NotificationManager manager;
	public final long noteId;
	public final NotificationCompat.Builder builder;

	public NotificationPoster(NotificationManager manager, long noteId, NotificationCompat.Builder builder) {
		this.manager = manager;
		this.noteId = noteId;
		this.builder = builder;
	}

	@Override
	public final void run() {
		// The long id is narrowed to int, so ids beyond int range wrap; for example, 4294967301
		// becomes 5.
		manager.notify((int) noteId, builder.build());
	}
}
