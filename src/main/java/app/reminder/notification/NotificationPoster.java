package app.reminder.notification;

import android.app.NotificationManager;

import b.i.b.o;

public final class NotificationPoster implements Runnable {
	public final NotificationManager manager;
	public final long noteId;
	public final o builder;

	public NotificationPoster(NotificationManager manager, long noteId, o builder) {
		this.manager = manager;
		this.noteId = noteId;
		this.builder = builder;
	}

	@Override
	public final void run() {
		// The id is noteId truncated to int, so ids that differ only above 32 bits replace each
		// other.
		manager.notify(Long.valueOf(noteId).intValue(), builder.a());
	}
}
