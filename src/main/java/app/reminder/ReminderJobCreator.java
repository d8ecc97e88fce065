package app.reminder;

import app.reminder.notification.ReminderJob;
import c.f.a.a.b_2;
import c.f.a.a.e_2;

public class ReminderJobCreator implements e_2 {
	@Override
	public b_2 a(String tag) {
		// Only "NoteReminder" yields a job; any other tag returns null.
		switch (tag) {
			case "NoteReminder":
				return new ReminderJob();
			default:
				return null;
		}
	}
}
